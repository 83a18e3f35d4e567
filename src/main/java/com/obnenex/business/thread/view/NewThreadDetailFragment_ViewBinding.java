/*
 * Binds the thread detail fragment's views from its inflated layout and sends the bottom bar's
 * clicks to it. The constructor looks up each required view, stores four of them in the fragment's
 * fields and attaches a debouncing click listener to seven views, all of which call the fragment's
 * single onClick with the clicked view. The binding keeps its own reference to each clicked view
 * so that unbind can detach the listeners later. Construction must run on the UI thread, and
 * unbind may run only once per instance, after which the fragment's bound fields are null.
 */
package com.obnenex.business.thread.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class NewThreadDetailFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  /**
   * Held only between construction and unbind; a null value marks the bindings as cleared.
   */
  private NewThreadDetailFragment target;

  /**
   * Kept so unbind can remove this view's listener; the other view fields below serve the same
   * purpose for their views.
   */
  private View viewThreadBottomPage;

  private View viewThreadBottomLouIbt;

  private View viewThreadBottomPreviousIbt;

  private View viewThreadBottomNextIbt;

  private View viewThreadBottomCommentIbt;

  private View viewThreadBottomMoreIbt;

  private View viewThreadBottomReturnIbt;

  @UiThread
  public NewThreadDetailFragment_ViewBinding(final NewThreadDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing or mistyped view throws here with the field named in the message, so the layout
    // and the fragment must stay in step.
    target.mThreadRv = Utils.findRequiredViewAsType(source, R.id.thread_rv, "field 'mThreadRv'", FastScrollRecyclerView.class);
    View view;
    // One lookup serves both the field and the listener, which is why the description names both.
    view = Utils.findRequiredView(source, R.id.thread_bottom_page, "field 'mThreadBottomPage' and method 'onClick'");
    target.mThreadBottomPage = Utils.castView(view, R.id.thread_bottom_page, "field 'mThreadBottomPage'", TextView.class);
    viewThreadBottomPage = view;
    // Rapid repeat clicks are dropped before they reach the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mThreadBottomRl = Utils.findRequiredViewAsType(source, R.id.thread_bottom_rl, "field 'mThreadBottomRl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.thread_bottom_lou_ibt, "field 'mThreadBottomLouIbt' and method 'onClick'");
    target.mThreadBottomLouIbt = Utils.castView(view, R.id.thread_bottom_lou_ibt, "field 'mThreadBottomLouIbt'", ImageButton.class);
    viewThreadBottomLouIbt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These five buttons have no fragment field; only their listener is bound, so the fragment
    // sees them only as the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.thread_bottom_previous_ibt, "method 'onClick'");
    viewThreadBottomPreviousIbt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thread_bottom_next_ibt, "method 'onClick'");
    viewThreadBottomNextIbt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thread_bottom_comment_ibt, "method 'onClick'");
    viewThreadBottomCommentIbt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thread_bottom_more_ibt, "method 'onClick'");
    viewThreadBottomMoreIbt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thread_bottom_return_ibt, "method 'onClick'");
    viewThreadBottomReturnIbt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    NewThreadDetailFragment target = this.target;
    // Calling unbind twice fails here instead of reaching the already cleared view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that any later call hits the check above.
    this.target = null;

    target.mThreadRv = null;
    target.mThreadBottomPage = null;
    target.mThreadBottomRl = null;
    target.mThreadBottomLouIbt = null;

    // The anonymous listeners capture the fragment, so detaching them keeps the views from holding
    // the fragment reachable.
    viewThreadBottomPage.setOnClickListener(null);
    viewThreadBottomPage = null;
    viewThreadBottomLouIbt.setOnClickListener(null);
    viewThreadBottomLouIbt = null;
    viewThreadBottomPreviousIbt.setOnClickListener(null);
    viewThreadBottomPreviousIbt = null;
    viewThreadBottomNextIbt.setOnClickListener(null);
    viewThreadBottomNextIbt = null;
    viewThreadBottomCommentIbt.setOnClickListener(null);
    viewThreadBottomCommentIbt = null;
    viewThreadBottomMoreIbt.setOnClickListener(null);
    viewThreadBottomMoreIbt = null;
    viewThreadBottomReturnIbt.setOnClickListener(null);
    viewThreadBottomReturnIbt = null;

    // The base binding clears its own state last, after this subclass's fields and listeners.
    super.unbind();
  }
}
