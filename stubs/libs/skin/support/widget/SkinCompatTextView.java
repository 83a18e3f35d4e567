// Replacement for Android-skin-support's SkinCompatTextView (not served): a TextView whose
// background and text colour resources follow the current skin.
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatTextView extends TextView implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;
    private int textColorResId;

    public SkinCompatTextView(Context context) {
        this(context, null);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor}, defStyleAttr, 0);
        textColorResId = a.getResourceId(0, 0);
        a.recycle();
        if (!SkinCompatResources.getSkinName().isEmpty()) {
            applyTextColor();
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    private void applyTextColor() {
        if (textColorResId != 0 && "color".equals(getResources().getResourceTypeName(textColorResId))) {
            setTextColor(getResources().getColorStateList(
                    SkinCompatResources.getTargetResId(getContext(), textColorResId), getContext().getTheme()));
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
        // Only the text colour and background follow the skin here; skin-support's own
        // SkinCompatTextView also re-skins the hint colour and the compound drawables through its
        // text helper.
        applyTextColor();
    }
}
