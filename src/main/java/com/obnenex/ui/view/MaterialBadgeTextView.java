/*
 * Draws a count badge as a TextView with a shadowed background in the badge color: a circle for
 * one character, a rounded rectangle for longer text. The background is rebuilt from the current
 * text and size whenever the view is resized or the color changes. Callers set a number, which is
 * clamped to "0" through "99+", or switch to a small plain dot. Dot mode shrinks the layout to a
 * fixed size. It stays in force until non-empty text arrives, and onTextChanged then restores
 * wrap_content.
 */
package com.obnenex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obnenex.R;

public class MaterialBadgeTextView extends TextView {
    /**
     * Fill color of the badge shape; setBackgroundColor stores it here instead of passing it to
     * the view.
     */
    private int badgeColor;
    private float density;
    private int shadowRadius;
    private int shadowDy;
    private int shadowDx;

    /**
     * Extra side padding taken from the text size; BadgeDrawable also pulls its rectangle in by
     * this amount.
     */
    private int horizontalInset;

    private int padding;
    /**
     * Set by dot mode so the next non-empty text restores wrap_content sizing.
     */
    private boolean pendingWrap;

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Sizes derive from screen density. At density 3, shadowRadius is 10 (10.5 truncated),
     * shadowDy is 5 and padding is 20. A 42 px text size gives diff 31.5 and an inset of 15, so
     * each side has 35 px of padding.
     */
    private void init(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        density = getContext().getResources().getDisplayMetrics().density;
        shadowRadius = (int) (3.5f * density);
        shadowDy = (int) (1.75f * density);
        shadowDx = (int) (density * 0.0f);
        padding = shadowRadius * 2;
        float textSize = getTextSize();
        float diff = Math.abs(textSize - textSize / 4);
        horizontalInset = (int) (diff / 2);
        setPadding(padding + horizontalInset, padding, padding + horizontalInset, padding);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialBadgeTextView);
        // The badge color is white when absent.
        this.badgeColor = ta.getColor(R.styleable.MaterialBadgeTextView_mbtv_backgroundColor, Color.WHITE);
        ta.getColor(R.styleable.MaterialBadgeTextView_mbtv_border_color, 0);
        ta.getDimension(R.styleable.MaterialBadgeTextView_mbtv_border_width, 0.0f);
        ta.getFloat(R.styleable.MaterialBadgeTextView_mbtv_border_alpha, 1.0f);
        ta.getInt(R.styleable.MaterialBadgeTextView_mbtv_type, 0);
        ta.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawBadgeBackground(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        String textMsg = text == null ? "" : text.toString().trim();
        if (pendingWrap && !"".equals(textMsg)) {
            ViewGroup.LayoutParams lps = getLayoutParams();
            lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lps.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(lps);
            pendingWrap = false;
        }
    }

    /**
     * Runs only with a real size, so a call before layout does nothing until onSizeChanged comes
     * back with the measured size.
     */
    private void drawBadgeBackground(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        CharSequence text = getText();
        if (text == null) {
            return;
        }
        if (text.length() == 1) {
            //set an oval background when the string is one char length
            int size = Math.max(w, h);
            // The circle is shrunk by one shadow radius on each side so the shadow fits. For w=60,
            // h=50 and shadowRadius 10, size is 40: a fill radius of 20 and a shadow ring of
            // radius 30.
            ShadowOvalShape shape = new ShadowOvalShape(shadowRadius, size - 2 * shadowRadius);
            ShapeDrawable drawable = new ShapeDrawable(shape);
            // Puts the view on a software layer so the paint's shadow layer is drawn, which
            // hardware acceleration skips for shapes on older releases.
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, drawable.getPaint());
            drawable.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, 0x55000000);
            drawable.getPaint().setColor(badgeColor);
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(drawable);
            } else {
                setBackground(drawable);
            }
        } else if (text.length() > 1) {
            //set a round rect background when the string is more char length
            BadgeDrawable drawable = new BadgeDrawable();
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, drawable.getPaint());
            drawable.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, 0x55000000);
            drawable.getPaint().setColor(badgeColor);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(drawable);
            } else {
                setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.badgeColor = color;
        drawBadgeBackground(getWidth(), getHeight());
    }

    /**
     * change to a mode that only shows a small dot in the badge color
     */
    public void setHighLightMode(boolean showPoint) {
        // Calls setText("") further down, which reaches onTextChanged with empty text, so
        // wrap_content waits for the next real text.
        pendingWrap = true;
        ViewGroup.LayoutParams lps = getLayoutParams();
        // Makes the dot 8 dp square; the margins below apply only inside a FrameLayout when
        // showPoint is true.
        lps.width = dpToPx(getContext(), 8);
        lps.height = lps.width;
        if (showPoint && lps instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flps = (FrameLayout.LayoutParams) lps;
            flps.topMargin = dpToPx(getContext(), 8);
            flps.rightMargin = dpToPx(getContext(), 8);
        }
        setLayoutParams(lps);
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, drawable.getPaint());
        drawable.getPaint().setColor(badgeColor);
        drawable.getPaint().setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(drawable);
        } else {
            setBackgroundDrawable(drawable);
        }
        setText("");
        setVisibility(VISIBLE);
    }

    /**
     * This overload hides the badge at zero or below; the String overload keeps it shown.
     */
    public void setBadgeCount(int number) {
        updateBadgeCount(number, true);
    }

    public void setBadgeCount(String number) {
        parseBadgeCount(number, false);
    }

    /**
     * Text that cannot be parsed leaves value at -1, so the call is ignored. A literal "-1" is
     * ignored the same way.
     */
    public void parseBadgeCount(String text, boolean hideWhenZero) {
        int value = -1;
        try {
            value = Integer.parseInt(text);
        } catch (Exception ignored) {

        }
        if (value != -1) {
            updateBadgeCount(value, hideWhenZero);
        }
    }

    /**
     * 5 shows "5", 150 shows "99+", and -3 shows "0".
     */
    public void updateBadgeCount(int number, boolean hideWhenZero) {
        if (number > 0 && number <= 99) {
            setText(String.valueOf(number));
            setVisibility(VISIBLE);
        } else if (number > 99) {
            setText("99+");
            setVisibility(VISIBLE);
        } else if (number <= 0) {
            setText("0");
            if (hideWhenZero) {
                // When hideWhenZero is true, zero or negative counts hide the badge.
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Draws a soft ring using a radial gradient from translucent black to transparent, then the
     * filled circle on top, both centered on the view.
     */
    private class ShadowOvalShape extends OvalShape{
        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();

        private int size;

        public ShadowOvalShape(int shadowRadius, int size){
            // Writes into the outer view's field, so the shadow ring uses the radius given here.
            MaterialBadgeTextView.this.shadowRadius = shadowRadius;
            this.size = size;

            gradient = new RadialGradient(this.size / 2, this.size / 2,
                    MaterialBadgeTextView.this.shadowRadius, new int[] { 0x55000000, Color.TRANSPARENT }, null,
                    Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = MaterialBadgeTextView.this.getWidth();
            final int viewHeight = MaterialBadgeTextView.this.getHeight();
            // The shadow circle extends shadowRadius past the fill circle drawn next with the
            // drawable's paint.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, size / 2 + shadowRadius,
                    shadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, size / 2, paint);
        }
    }

    /**
     * Rounds to the nearest pixel, so 8 dp at density 2.75 gives 22.5, truncated to 22. If the
     * resources cannot be read, dp is used as pixels.
     */
    public static int dpToPx(Context context, float dp) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            return (int) (dp + 0.5f);
        }
    }

    /**
     * Rounded-rectangle background for text of two or more characters, drawn inside the bounds
     * trimmed in setBounds.
     */
    class BadgeDrawable extends Drawable{
        private final Paint paint;
        private RectF bounds;

        public BadgeDrawable() {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        public Paint getPaint() {
            return paint;
        }

        @Override
        public void draw(Canvas canvas) {
            // The corner radius is 40% of the smaller of bounds.bottom and bounds.right. With
            // right 100 and bottom 50 that is 20.
            float roundSize = (float)((bounds.bottom) * 0.4);
            if(bounds.right < bounds.bottom) {
                roundSize = (float)((bounds.right) * 0.4);
            }
            canvas.drawRoundRect(bounds, roundSize, roundSize, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSPARENT;
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);
            if (bounds == null) {
                bounds = new RectF(left + horizontalInset, top + shadowRadius + 4, right - horizontalInset, bottom - shadowRadius - 4);
            } else {
                bounds.set(left + horizontalInset, top + shadowRadius + 4, right - horizontalInset, bottom - shadowRadius - 4);
            }
        }
    }
}
