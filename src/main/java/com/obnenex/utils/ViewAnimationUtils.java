/*
 * Slides a view in or out along one edge with a 500 ms TranslateAnimation whose values are
 * fractions of the view's own size. type picks the edge: 0 left, 1 right, 2 top, 3 bottom. The
 * show path starts the view one size away on that side and moves it to 0; the hide path moves it
 * from 0 to that side. A call that matches the view's current visibility returns early, so
 * repeated show or hide calls do not restart the animation.
 */
package com.obnenex.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ViewAnimationUtils {
    /**
     * 滑动显示或隐藏View
     *
     * @param view     需要切换的view
     * @param show     是否切换到显示状态
     * @param type     动画类型
     */
    public static void animateSlide(final View view, boolean show, int type) {

        // A type outside 0..3 leaves every value at 0, so the view appears or disappears with no
        // visible motion.
        float fromXValue = 0F, toXValue = 0F, fromYValue = 0F, toYValue = 0F;
        float showFromXValue = 0F, showToXValue = 0F, showFromYValue = 0F, showToYValue = 0F;
        // Values are relative to the view's size. For example, -1 on X is one full width to the
        // left, so a 300 px wide view of type 0 hides by sliding to x = -300.
        switch (type) {
            case 0:
                fromXValue = 0F;
                toXValue = -1F;
                fromYValue = 0F;
                toYValue = 0F;

                showFromXValue = -1F;
                showToXValue = 0F;
                showFromYValue = 0F;
                showToYValue = 0F;
                break;
            case 1:
                fromXValue = 0F;
                toXValue = 1F;
                fromYValue = 0F;
                toYValue = 0F;

                showFromXValue = 1F;
                showToXValue = 0F;
                showFromYValue = 0F;
                showToYValue = 0F;
                break;
            case 2:
                fromXValue = 0F;
                toXValue = 0F;
                fromYValue = 0F;
                toYValue = -1F;

                showFromXValue = 0F;
                showToXValue = 0F;
                showFromYValue = -1F;
                showToYValue = 0F;
                break;
            case 3:
                fromXValue = 0F;
                toXValue = 0F;
                fromYValue = 0F;
                toYValue = 1F;

                showFromXValue = 0F;
                showToXValue = 0F;
                showFromYValue = 1F;
                showToYValue = 0F;
                break;
        }

        if (show) {
            // Only VISIBLE counts as shown; INVISIBLE and GONE views both take the slide-in path.
            if (view.getVisibility() == View.VISIBLE) return;
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, showFromXValue,
                    Animation.RELATIVE_TO_SELF, showToXValue,
                    Animation.RELATIVE_TO_SELF, showFromYValue,
                    Animation.RELATIVE_TO_SELF, showToYValue);
            anim.setDuration(500);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility changes to VISIBLE only once the animation starts.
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
            // Clears any running animation first, so a half-finished slide does not continue into
            // the new one.
            view.clearAnimation();
            view.startAnimation(anim);
        } else {
            // Only GONE counts as hidden; an INVISIBLE view still runs the hide path.
            if (view.getVisibility() == View.GONE) return;
            // Visibility becomes GONE before the slide-out animation is started, and nothing
            // restores it afterwards.
            view.setVisibility(View.GONE);
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, fromXValue,
                    Animation.RELATIVE_TO_SELF, toXValue,
                    Animation.RELATIVE_TO_SELF, fromYValue,
                    Animation.RELATIVE_TO_SELF, toYValue);
            anim.setDuration(500);
            view.clearAnimation();
            view.startAnimation(anim);
        }
    }
}
