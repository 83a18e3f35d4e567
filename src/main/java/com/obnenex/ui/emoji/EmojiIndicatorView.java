/*
 * Shows a horizontal row of page-indicator dots, each an ImageView centered in a fixed-size square
 * RelativeLayout. createDots builds the row with the first dot selected, setPageCount builds it on
 * the first call and later hides or shows dots, and switchPage animates the selection from one dot
 * to another. All three share the imageViews list, so createDots or setPageCount must run before
 * switchPage indexes into it.
 */
package com.obnenex.ui.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import com.obnenex.R;
import com.obnenex.utils.AppUtils;

import java.util.ArrayList;

public class EmojiIndicatorView extends LinearLayout {
	private ArrayList<ImageView> imageViews;
	private Bitmap normalBitmap, selectedBitmap;
	private AnimatorSet showAnimator, hideAnimator;
	/**
	 * dotSizeDp is converted to pixels once in the constructor, and dotSize is the side of each
	 * dot's square container.
	 */
	private int dotSizeDp = 16, dotSize;
	private Context context;
	public EmojiIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		dotSize = AppUtils.dpToPx(dotSizeDp);
		// Both bitmaps are decoded once and shared by every dot, and switchPage swaps between
		// them.
		selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_select);
		normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_nomal);
	}
	public EmojiIndicatorView(Context context){
		this(context, null);
	}
	
	public void createDots(int count){
		imageViews = new ArrayList<ImageView>();
		// Clearing the old children and replacing the list keeps list indices matched to the
		// rebuilt dots on repeated calls.
		this.removeAllViews();
		for (int i = 0; i < count; i++) {
			RelativeLayout relativeLayout = new RelativeLayout(context);
			// The container is fixed at dotSize while the image wraps its content and is centered,
			// so scaling an image does not move its neighbours.
			LinearLayout.LayoutParams relativeLp = new LinearLayout.LayoutParams(dotSize,dotSize);
			RelativeLayout.LayoutParams imageViewLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView imageView = new ImageView(context);
			if (i == 0) {
				imageView.setImageBitmap(selectedBitmap);
				relativeLayout.addView(imageView,imageViewLp);
			}else {
				imageView.setImageBitmap(normalBitmap);
				relativeLayout.addView(imageView,imageViewLp);
			}
			this.addView(relativeLayout,relativeLp);
			imageViews.add(imageView);
		}
	}
	
	public void setPageCount(int count){
		// The first call creates the dots.
		if (imageViews == null) {
			createDots(count);
			return;
		}
		// Later calls act only when count does not exceed the dots already built: with 5 dots and
		// count 3, indices 3 and 4 are hidden and 0 to 2 are shown.
		if (count <= imageViews.size()) {
			for (int i = 0; i < imageViews.size(); i++) {
				if (i >= count) {
					// The parent container is hidden too, so the whole dotSize slot collapses
					// under GONE.
					imageViews.get(i).setVisibility(View.GONE);
					((View)(imageViews.get(i)).getParent()).setVisibility(View.GONE);
				}else {
					imageViews.get(i).setVisibility(View.VISIBLE);
					((View)(imageViews.get(i)).getParent()).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void switchPage(int oldIndex, int index) {
		final ImageView oldImage, newImage;
		boolean showOnly =false;
		// Negative or equal indices both become 0, so the call just pulses the first dot.
		if (oldIndex < 0|| index < 0 || index == oldIndex) {
			index = oldIndex = 0;
		}
		if (oldIndex < 0) {
			oldIndex = 0;
			index = oldIndex;
			showOnly = true;
		}
		oldImage = imageViews.get(oldIndex);
		newImage = imageViews.get(index);
		ObjectAnimator oldImageViewX = ObjectAnimator.ofFloat(oldImage, "scaleX", 1,0.25f);
		ObjectAnimator oldImageViewY = ObjectAnimator.ofFloat(oldImage, "scaleY", 1,0.25f);
		// A running set is cancelled before it is replaced, so two animations never drive the same
		// dot at once.
		if (hideAnimator != null && hideAnimator.isRunning()) {
			hideAnimator.cancel();
			hideAnimator = null;
		}
		hideAnimator = new AnimatorSet();
		hideAnimator.play(oldImageViewX).with(oldImageViewY);
		hideAnimator.setDuration(100);
		
		ObjectAnimator newImageViewX = ObjectAnimator.ofFloat(newImage, "scaleX",0.25f, 1);
		ObjectAnimator newImageViewY = ObjectAnimator.ofFloat(newImage, "scaleY",0.25f, 1);
		if (showAnimator != null && showAnimator.isRunning()) {
			showAnimator.cancel();
			showAnimator = null;
		}
		showAnimator = new AnimatorSet();
		showAnimator.play(newImageViewX).with(newImageViewY);
		showAnimator.setDuration(100);
		
		if (showOnly) {
			showAnimator.start();
			return;
		}
		
		// When the old dot has shrunk to a quarter, it gets the normal bitmap and is scaled back
		// to 1. Only then does the new dot get the selected bitmap and grow from 0.25 to 1, so the
		// two 100 ms halves run one after the other.
		oldImageViewX.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				oldImage.setImageBitmap(normalBitmap);
				ObjectAnimator restoreX = ObjectAnimator.ofFloat(oldImage, "scaleX", 1);
				ObjectAnimator restoreY = ObjectAnimator.ofFloat(oldImage, "scaleY", 1);
				AnimatorSet restoreSet = new AnimatorSet();
				restoreSet.play(restoreX).with(restoreY);
				restoreSet.start();
				
				newImage.setImageBitmap(selectedBitmap);
				showAnimator.start();
				
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		hideAnimator.start();
	}

}
