package com.obnenex.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ViewAnimationUtils {
    /**
     * 滑动显示或隐藏View
     *
     * @param view     需要切换的view
     * @param isIntent 是否切换到显示状态
     * @param type     动画类型
     */
    public static void animateSlide(final View view, boolean isIntent, int type) {

        float fromXType = 0F, toXType = 0F, fromYType = 0F, toYType = 0F;
        float showFromXType = 0F, showToXType = 0F, showFromYType = 0F, showToYType = 0F;
        switch (type) {
            case 0:
                fromXType = 0F;
                // Offsets are fractions of the view's own size, so -1 moves it one full width to
                // the left.
                toXType = -1F;
                fromYType = 0F;
                toYType = 0F;

                showFromXType = -1F;
                showToXType = 0F;
                showFromYType = 0F;
                showToYType = 0F;
                break;
            case 1:
                fromXType = 0F;
                toXType = 1F;
                fromYType = 0F;
                toYType = 0F;

                showFromXType = 1F;
                showToXType = 0F;
                showFromYType = 0F;
                showToYType = 0F;
                break;
            case 2:
                fromXType = 0F;
                toXType = 0F;
                fromYType = 0F;
                toYType = -1F;

                showFromXType = 0F;
                showToXType = 0F;
                showFromYType = -1F;
                showToYType = 0F;
                break;
            case 3:
                fromXType = 0F;
                toXType = 0F;
                fromYType = 0F;
                toYType = 1F;

                showFromXType = 0F;
                showToXType = 0F;
                showFromYType = 1F;
                showToYType = 0F;
                break;
        }

        if (isIntent) {
            // Already visible views are left alone, so repeated show calls do not restart the
            // slide.
            if (view.getVisibility() == View.VISIBLE) return;
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, showFromXType,
                    Animation.RELATIVE_TO_SELF, showToXType,
                    Animation.RELATIVE_TO_SELF, showFromYType,
                    Animation.RELATIVE_TO_SELF, showToYType);
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility changes at animation start so the view is drawn while it slides
                    // in.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.invalidate();
                }
            });
            view.clearAnimation();
            view.startAnimation(anim);
        } else {
            if (view.getVisibility() == View.GONE) return;
            // The view is set GONE before the slide-out animation starts; startAnimation is still
            // called on the gone view.
            view.setVisibility(View.GONE);
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, fromXType,
                    Animation.RELATIVE_TO_SELF, toXType,
                    Animation.RELATIVE_TO_SELF, fromYType,
                    Animation.RELATIVE_TO_SELF, toYType);
            anim.setDuration(500);
            view.clearAnimation();
            view.startAnimation(anim);
        }
    }
}
