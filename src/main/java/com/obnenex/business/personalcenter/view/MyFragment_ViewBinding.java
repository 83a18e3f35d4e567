/*
 * Binds the views of MyFragment's layout to the fragment's fields and routes clicks on twenty
 * views to the fragment's single onClick method. The constructor looks up each view by resource id
 * and stores the required ones in the fragment. For each clickable view it attaches a debouncing
 * listener and keeps the view in a field of this class. unbind reverses this by clearing the
 * fragment's fields and detaching every listener, and it may run only once per construction. The
 * base binding handles the base fragment's own views before and after this class's work.
 */
package com.obnenex.business.personalcenter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;
import com.obnenex.ui.view.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared at the start of unbind, so a null value means the bindings
   * have already been released.
   */
  private MyFragment target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener later; none of these
   * fields is read anywhere else.
   */
  private View headClickView;
  private View singClickView;
  private View threadCountClickView;
  private View followCountClickView;
  private View fansCountClickView;
  private View gossipRecordsClickView;
  private View threadRowView;
  private View essenceRowView;
  private View collectionRowView;
  private View settingsView;
  private View threadTextView;
  private View followTextView;
  private View fansTextView;
  private View feedbackView;
  private View browseHistoryView;
  private View blackListView;
  private View myLayoutView;
  private View adView;
  private View memberView;
  private View buyLongbiView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and its error message quotes the
    // description string, so the string only names what was expected.
    view = Utils.findRequiredView(source, R.id.my_head_civ, "field 'myHeadCiv' and method 'onClick'");
    // castView checks the found view against the given class and fails with the same kind of
    // described error on a mismatch, rather than with a bare ClassCastException later.
    target.myHeadCiv = Utils.castView(view, R.id.my_head_civ, "field 'myHeadCiv'", CircleImageView.class);
    headClickView = view;
    // The debouncing listener ignores a click that comes in before the previous debounced click
    // has been re-enabled on the next main-loop pass, so a fast double tap on any of these views
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same onClick, so the fragment must tell clicks apart by the
        // view it is given. The listener closes over the constructor parameter, not the field, so
        // clearing the field does not release the fragment.
        target.onClick(v);
      }
    });
    // These views are only assigned to fields and get no listener, so this class keeps no
    // reference to them and unbind only nulls the fragment's fields.
    target.myNameTv = Utils.findRequiredViewAsType(source, R.id.my_name_tv, "field 'myNameTv'", TextView.class);
    target.myMoneyTv = Utils.findRequiredViewAsType(source, R.id.my_money_tv, "field 'myMoneyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_sing_tv, "field 'userSingTv' and method 'onClick'");
    target.userSingTv = Utils.castView(view, R.id.user_sing_tv, "field 'userSingTv'", TextView.class);
    singClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_thread_count_tv, "field 'myThreadCountTv' and method 'onClick'");
    target.myThreadCountTv = Utils.castView(view, R.id.my_thread_count_tv, "field 'myThreadCountTv'", TextView.class);
    threadCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_follo_count_tv, "field 'myFolloCountTv' and method 'onClick'");
    target.myFolloCountTv = Utils.castView(view, R.id.my_follo_count_tv, "field 'myFolloCountTv'", TextView.class);
    followCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fans_count_tv, "field 'myFansCountTv' and method 'onClick'");
    target.myFansCountTv = Utils.castView(view, R.id.my_fans_count_tv, "field 'myFansCountTv'", TextView.class);
    fansCountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_gossip_records_tv, "field 'mMyGossipRecordsTv' and method 'onClick'");
    target.mMyGossipRecordsTv = Utils.castView(view, R.id.my_gossip_records_tv, "field 'mMyGossipRecordsTv'", TextView.class);
    gossipRecordsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myThreadCountTvp = Utils.findRequiredViewAsType(source, R.id.my_thread_count_tvp, "field 'myThreadCountTvp'", TextViewPlus.class);
    target.myEssenceCountTvp = Utils.findRequiredViewAsType(source, R.id.my_essence_count_tvp, "field 'myEssenceCountTvp'", TextViewPlus.class);
    target.myGenderIv = Utils.findRequiredViewAsType(source, R.id.my_gender_iv, "field 'myGenderIv'", ImageView.class);
    // These views are only click targets: the fragment has no field for them, so the view is kept
    // here alone.
    view = Utils.findRequiredView(source, R.id.my_thread_rl, "method 'onClick'");
    threadRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_essence_rl, "method 'onClick'");
    essenceRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_collection_rl, "method 'onClick'");
    collectionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_settion_tvp, "method 'onClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_thread_text_tv, "method 'onClick'");
    threadTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_follo_text_tv, "method 'onClick'");
    followTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fans_text_tv, "method 'onClick'");
    fansTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_feedback_tvp, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.browse_history_tvp, "method 'onClick'");
    browseHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.black_list_tvp, "method 'onClick'");
    blackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_ll, "method 'onClick'");
    myLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_ad_tvp, "method 'onClick'");
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_member_tvp, "method 'onClick'");
    memberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_buylongbi_tvp, "method 'onClick'");
    buyLongbiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second call finds the field already null and throws instead of silently repeating the
    // teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so even if a later step fails, a further unbind
    // call is still rejected.
    this.target = null;

    // Nulling these lets the fragment object outlive its view hierarchy without holding the old
    // views.
    target.myHeadCiv = null;
    target.myNameTv = null;
    target.myMoneyTv = null;
    target.userSingTv = null;
    target.myThreadCountTv = null;
    target.myFolloCountTv = null;
    target.myFansCountTv = null;
    target.mMyGossipRecordsTv = null;
    target.myThreadCountTvp = null;
    target.myEssenceCountTvp = null;
    target.myGenderIv = null;

    // Each listener holds the fragment through its captured constructor parameter, so removing it
    // is what cuts the link from the views back to the fragment; the view field is then dropped.
    headClickView.setOnClickListener(null);
    headClickView = null;
    singClickView.setOnClickListener(null);
    singClickView = null;
    threadCountClickView.setOnClickListener(null);
    threadCountClickView = null;
    followCountClickView.setOnClickListener(null);
    followCountClickView = null;
    fansCountClickView.setOnClickListener(null);
    fansCountClickView = null;
    gossipRecordsClickView.setOnClickListener(null);
    gossipRecordsClickView = null;
    threadRowView.setOnClickListener(null);
    threadRowView = null;
    essenceRowView.setOnClickListener(null);
    essenceRowView = null;
    collectionRowView.setOnClickListener(null);
    collectionRowView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    threadTextView.setOnClickListener(null);
    threadTextView = null;
    followTextView.setOnClickListener(null);
    followTextView = null;
    fansTextView.setOnClickListener(null);
    fansTextView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    browseHistoryView.setOnClickListener(null);
    browseHistoryView = null;
    blackListView.setOnClickListener(null);
    blackListView = null;
    myLayoutView.setOnClickListener(null);
    myLayoutView = null;
    adView.setOnClickListener(null);
    adView = null;
    memberView.setOnClickListener(null);
    memberView = null;
    buyLongbiView.setOnClickListener(null);
    buyLongbiView = null;

    // The base binding is released last, after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
