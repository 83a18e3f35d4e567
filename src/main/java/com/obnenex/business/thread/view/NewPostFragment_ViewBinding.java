/*
 * Binds NewPostFragment's view fields and click handling to its inflated layout. The constructor
 * looks up each required view by id, stores it in the fragment's fields, and gives each clickable
 * view a debouncing listener that forwards to the fragment's single onClick. unbind reverses this
 * by nulling the fragment's fields and each listener so the layout no longer refers to the
 * fragment, and it may run only once.
 */
package com.obnenex.business.thread.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;
import com.obnenex.ui.knife.KnifeText;
import com.obnenex.ui.view.TextViewPlus;

/**
 * Extends the base binding so the base fragment's own views are bound by super and released by
 * super.unbind.
 */
public class NewPostFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared in unbind; null marks the bindings as already released.
   */
  private NewPostFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View viewSelectSectionTv;

  private View viewTypeface;

  private View viewEmoji;

  private View viewBold;

  private View viewLink;

  private View viewItalic;

  private View viewUnderline;

  private View viewStrikethrough;

  private View viewBullet;

  private View viewQuote;

  private View viewImg;

  private View viewUndo;

  private View viewRedo;

  @UiThread
  public NewPostFragment_ViewBinding(final NewPostFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPostTitleEt = Utils.findRequiredViewAsType(source, R.id.post_title_et, "field 'mPostTitleEt'", EditText.class);
    target.mPostll2 = Utils.findRequiredViewAsType(source, R.id.post_ll2, "field 'mPostll2'", LinearLayout.class);
    target.mPostKnife = Utils.findRequiredViewAsType(source, R.id.post_knife, "field 'mPostKnife'", KnifeText.class);
    view = Utils.findRequiredView(source, R.id.select_section_tv, "field 'mSelectSectionTv' and method 'onClick'");
    target.mSelectSectionTv = Utils.castView(view, R.id.select_section_tv, "field 'mSelectSectionTv'", TextViewPlus.class);
    viewSelectSectionTv = view;
    // DebouncingOnClickListener ignores further bound clicks until the main thread runs its posted
    // reset, so two quick taps act once instead of, say, opening two section pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPostLl = Utils.findRequiredViewAsType(source, R.id.post_ll, "field 'mPostLl'", LinearLayout.class);
    target.mPostRl = Utils.findRequiredViewAsType(source, R.id.post_rl, "field 'mPostRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.typeface, "field 'mTypeface' and method 'onClick'");
    target.mTypeface = Utils.castView(view, R.id.typeface, "field 'mTypeface'", ImageButton.class);
    viewTypeface = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Buttons without a field are looked up only to attach the shared handler.
    view = Utils.findRequiredView(source, R.id.emoji, "method 'onClick'");
    viewEmoji = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bold, "method 'onClick'");
    viewBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.link, "method 'onClick'");
    viewLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.italic, "method 'onClick'");
    viewItalic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.underline, "method 'onClick'");
    viewUnderline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.strikethrough, "method 'onClick'");
    viewStrikethrough = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bullet, "method 'onClick'");
    viewBullet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.quote, "method 'onClick'");
    viewQuote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "method 'onClick'");
    viewImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.undo, "method 'onClick'");
    viewUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redo, "method 'onClick'");
    viewRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewPostFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPostTitleEt = null;
    target.mPostll2 = null;
    target.mPostKnife = null;
    target.mSelectSectionTv = null;
    target.mPostLl = null;
    target.mPostRl = null;
    target.mTypeface = null;

    // With its listener removed, a released view can no longer call into the fragment.
    viewSelectSectionTv.setOnClickListener(null);
    viewSelectSectionTv = null;
    viewTypeface.setOnClickListener(null);
    viewTypeface = null;
    viewEmoji.setOnClickListener(null);
    viewEmoji = null;
    viewBold.setOnClickListener(null);
    viewBold = null;
    viewLink.setOnClickListener(null);
    viewLink = null;
    viewItalic.setOnClickListener(null);
    viewItalic = null;
    viewUnderline.setOnClickListener(null);
    viewUnderline = null;
    viewStrikethrough.setOnClickListener(null);
    viewStrikethrough = null;
    viewBullet.setOnClickListener(null);
    viewBullet = null;
    viewQuote.setOnClickListener(null);
    viewQuote = null;
    viewImg.setOnClickListener(null);
    viewImg = null;
    viewUndo.setOnClickListener(null);
    viewUndo = null;
    viewRedo.setOnClickListener(null);
    viewRedo = null;

    super.unbind();
  }
}
