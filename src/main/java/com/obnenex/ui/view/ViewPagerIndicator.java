package com.obnenex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.obnenex.R;
import com.obnenex.utils.AppUtils;

import com.obnenex.utils.log.LogUtils;

import skin.support.content.res.SkinCompatResources;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * tab 指示器
 */
public class ViewPagerIndicator extends LinearLayout implements SkinCompatSupportable {
    /**
     * Holds a color resource id, not a color; it is resolved through SkinCompatResources.getColor each time it is drawn
     * so skin changes take effect.
     */
    private
    @ColorRes
    int indicatorColor = R.color.colorPrimary;
    private int textColor = R.color.base_small_font_color;

    private ViewPager viewPager;
    private Paint indicatorPaint = new Paint();
    private float indicatorOffset;
    /**
     * Fixed 25dp underline; moveIndicator centres it with a 10dp offset rather than half this
     * width.
     */
    private int indicatorWidth = AppUtils.dpToPx(25.0F);
    private String[] titles;

    private int tabCount;
    private int currentPosition;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }


    private SkinCompatBackgroundHelper skinHelper;

    /**
     * Each tab gets weight 1 out of a weight sum equal to the title count, so tabs share the width
     * equally.
     */
    private void populateTabs() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int count = titles.length;
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            TextViewPlus textView = new TextViewPlus(getContext());
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(SkinCompatResources.getColor(getContext(), textColor));
            textView.setText(titles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setLayoutParams(params);
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewPager == null) {
                        return;
                    }
                    // Each tab opens its own page.
                    switch (position) {
                        case 0:
                            viewPager.setCurrentItem(0);
                            break;
                        case 1:
                            viewPager.setCurrentItem(1);
                            break;
                        case 2:
                            viewPager.setCurrentItem(2);
                            break;
                        case 3:
                            viewPager.setCurrentItem(3);
                            break;
                        case 4:
                            viewPager.setCurrentItem(4);
                            break;
                        default:
                            viewPager.setCurrentItem(position);
                            break;
                    }
                }
            });
            addView(textView);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // The line is drawn 2px above the bottom edge, after the children, so it sits over the tab
        // text.
        canvas.translate(indicatorOffset, getHeight() - 2);
        canvas.drawLine(0, 0, indicatorWidth, 0, indicatorPaint);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        super.setBackgroundResource(resId);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resId);
        }
    }

    /**
     * Takes a color resource id, and only later highlightTab or applySkin() calls pick it up; the paint
     * keeps its old color until applySkin() runs.
     */
    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.ViewPagerIndicator, defStyleAttr, 0);
        // Without these attributes both ids keep their defaults.
        if (array.hasValue(R.styleable.ViewPagerIndicator_indicator_color)) {
            indicatorColor = array.getResourceId(R.styleable.ViewPagerIndicator_indicator_color, R.color.colorPrimary);
        }
        if (array.hasValue(R.styleable.ViewPagerIndicator_indicator_text_color)) {
            textColor = array.getResourceId(R.styleable.ViewPagerIndicator_indicator_text_color, R.color.base_small_font_color);
        }
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        indicatorPaint.setColor(SkinCompatResources.getColor(getContext(), indicatorColor));
        indicatorPaint.setStrokeWidth(AppUtils.dpToPx(3.0F));
    }

    /**
     * titles must not be null. Tabs are rebuilt and the count taken from this array.
     */
    public void setupWithTitles(final String[] titles, ViewPager viewPager) {
        this.titles = titles;
        this.tabCount = titles.length;
        this.viewPager = viewPager;
        populateTabs();
    }

    /**
     * percent is the page scroll fraction 0..1. Example: width 1000px and 4 tabs give 250px tabs;
     * at position 1 and 0.5 the offset is 375 plus (125 - 10dp).
     */
    public void moveIndicator(int position, float percent) {
        this.currentPosition = position;
        if (tabCount == 0) {
            return;
        }
        // Division uses ints, so up to tabCount-1 pixels of the width are dropped.
        int width = getWidth() / tabCount;
        int offsetX = (getWidth() / tabCount / 2) - AppUtils.dpToPx(10.0F);
        indicatorOffset = (width * (percent + position) + offsetX);
        highlightTab(SkinCompatResources.getColor(getContext(), indicatorColor), position);
        invalidate();
    }

    /**
     * Assumes every child up to tabCount is a TextView, as built by populateTabs; the selected tab
     * also gets larger text, 16sp against 14sp.
     */
    public void highlightTab(int color, int currentPosition) {
        for (int i = 0; i < tabCount; i++) {
            if (i == currentPosition) {
                TextView textView = (TextView) getChildAt(i);
                textView.setTextColor(color);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                TextView textView = (TextView) getChildAt(i);
                textView.setTextColor(SkinCompatResources.getColor(getContext(), textColor));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
    }

    @Override
    public void applySkin() {
        if (indicatorPaint != null) {
            indicatorPaint.setColor(SkinCompatResources.getColor(getContext(), indicatorColor));
        }
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
        highlightTab(SkinCompatResources.getColor(getContext(), indicatorColor), currentPosition);
        invalidate();
        LogUtils.log("applySkin");
    }
}
