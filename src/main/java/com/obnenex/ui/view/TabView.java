package com.obnenex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.obnenex.R;

import skin.support.content.res.SkinCompatResources;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * drawable 必须传入 根据是否 selected 设置不同icon资源
 */
public class TabView extends FrameLayout implements SkinCompatSupportable {

    /**
     * Both icon ids must be valid because setIconState loads one right away during init.
     */
    private @DrawableRes int selectedIconRes;
    private @DrawableRes int normalIconRes;
    private ImageView iconView;
    private TextView titleView;
    private TextView badgeView;

    private boolean selected = false;

    private int tabPosition = -1;

    public TabView(Context context, @DrawableRes int selectIcon, int normalIcon, CharSequence title) {
        this(context, null, selectIcon, normalIcon, title)
                ;

    }

    private void init(Context context, int selectIcon, int normalIcon, CharSequence title) {
        this.selectedIconRes = selectIcon;
        this.normalIconRes = normalIcon;
        // A themed borderless ripple is used as the tab's background.
        TypedArray a = context.obtainStyledAttributes(
                new int[]{R.attr.selectableItemBackgroundBorderless});
        Drawable selectedItemDrawable = a.getDrawable(0);
        setBackgroundDrawable(selectedItemDrawable);
        a.recycle();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;

        layout.setLayoutParams(lp);

        iconView = new ImageView(context);
        setIconState(false);
        layout.addView(iconView);
        titleView = new TextView(context);
        titleView.setText(title);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        titleView.setTextSize(10);
        titleView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.base_small_font_color));
        titleView.setLayoutParams(lp2);
        layout.addView(titleView);
        addView(layout);

        // The badge is centred on the tab, then pushed right by 17dp and up by 14dp so it sits
        // near the icon's top right corner.
        int size = dpToPx(context, 20);
        int paddingH = dpToPx(context, 5);
        badgeView = new TextView(context);
        badgeView.setBackgroundResource(R.drawable.bg_msg_bubble);
        badgeView.setMinWidth(size);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setPadding(paddingH, 0, paddingH, 0);
        badgeView.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
        params.gravity = Gravity.CENTER;
        params.leftMargin = dpToPx(context, 17);
        params.bottomMargin = dpToPx(context, 14);

        badgeView.setLayoutParams(params);
        badgeView.setVisibility(GONE);
        addView(badgeView);
    }

    /**
     * The selected icon is 25dp and the normal icon 20dp; new LayoutParams replace the old ones
     * each time so the size switches.
     */
    private void setIconState(boolean selected) {
        if (selected) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            iconView.setImageDrawable(SkinCompatResources.getDrawable(getContext(), selectedIconRes));
            iconView.setLayoutParams(params);
        } else {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            iconView.setImageDrawable(SkinCompatResources.getDrawable(getContext(), normalIconRes));
            iconView.setLayoutParams(params);
        }

    }

    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * Reverses setUnreadCount: an empty badge gives 0, "99+" gives 99 and text that won't parse
     * also gives 0.
     */
    public int getUnreadCount() {
        int count = 0;
        if (TextUtils.isEmpty(badgeView.getText())) {
            return 0;
        } else if (badgeView.getText().toString().equals("99+")) {
            return 99;
        } else {
            try {
                // The hidden badge still holds "0" after setUnreadCount(0), which parses back to
                // 0.
                count = Integer.valueOf(badgeView.getText().toString());
            } catch (Exception ignored) {
            }
        }
        return count;
    }

    private SkinCompatBackgroundHelper skinHelper;

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        super.setBackgroundResource(resId);
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resId);
        }
    }

    /**
     * Stores the state so applySkin() can reapply the matching icon and title color after a skin change.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        if (selected) {
            setIconState(true);
            titleView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
        } else {
            setIconState(false);
            titleView.setTextColor(SkinCompatResources.getColor(getContext(), R.color.base_small_font_color));
        }
    }

    /**
     * Position 0 selects itself, so the first tab starts selected without a separate call.
     */
    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
        if (tabPosition == 0) {
            setSelected(true);
        }
    }

    /**
     * Negative counts are treated as 0 and hide the badge; anything over 99 shows as "99+".
     */
    public void setUnreadCount(int count) {
        if (count <= 0)
            count = 0;
        if (count == 0) {
            badgeView.setText(String.valueOf(count));
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            if (count > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(count));
            }
        }
    }

    public TabView(Context context, AttributeSet attrs, int selectIcon, int normalIcon, CharSequence title) {
        this(context, attrs, 0, selectIcon, normalIcon, title);
    }

    /**
     * The skin helper is created before init because init calls setBackgroundDrawable while
     * setting up the ripple.
     */
    public TabView(Context context, AttributeSet attrs, int defStyleAttr, int selectIcon, int normalIcon,
                   CharSequence title) {
        super(context, attrs, defStyleAttr);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, defStyleAttr);
        init(context, selectIcon, normalIcon, title);
    }

    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
        setSelected(selected);
        invalidate();
    }
}
