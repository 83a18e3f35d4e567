/*
 * Wires SearchFragment's ButterKnife fields and click handlers. The constructor looks up each
 * required view by id in the fragment's view and assigns it to its field. For the clear icon and
 * the search/cancel button it also installs a DebouncingOnClickListener that forwards to
 * target.onClick. Those two views are kept in fields so that unbind can remove their listeners
 * after nulling every bound field, then hand off to the base binding.
 */
package com.obnenex.business.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.obnenex.R;
import com.obnenex.base.AbstractNoTitleBaseFragment_ViewBinding;
import com.obnenex.ui.view.EditTextPlus;
import com.obnenex.ui.view.TextViewPlus;

public class SearchFragment_ViewBinding extends AbstractNoTitleBaseFragment_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already released.
   */
  private SearchFragment target;

  private View clearView;

  private View returnView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    target.searchContentEtp = Utils.findRequiredViewAsType(source, R.id.search_content_etp, "field 'searchContentEtp'", EditTextPlus.class);
    View view;
    // The view is first found untyped because it serves both as a View for the listener and,
    // through castView, as the ImageView field.
    view = Utils.findRequiredView(source, R.id.search_clear_iv, "field 'searchClearIv' and method 'onClick'");
    target.searchClearIv = Utils.castView(view, R.id.search_clear_iv, "field 'searchClearIv'", ImageView.class);
    clearView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_return_tv, "field 'searchReturnTv' and method 'onClick'");
    target.searchReturnTv = Utils.castView(view, R.id.search_return_tv, "field 'searchReturnTv'", TextView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.searchTipsTv = Utils.findRequiredViewAsType(source, R.id.search_tips_tv, "field 'searchTipsTv'", TextView.class);
    target.searchHistoryRv = Utils.findRequiredViewAsType(source, R.id.search_history_rv, "field 'searchHistoryRv'", RecyclerView.class);
    target.searchHistoryRl = Utils.findRequiredViewAsType(source, R.id.search_history_rl, "field 'searchHistoryRl'", RelativeLayout.class);
    target.searchListMsv = Utils.findRequiredViewAsType(source, R.id.search_list_msv, "field 'searchListMsv'", MultipleStatusView.class);
    target.searchHistoryClearTvp = Utils.findRequiredViewAsType(source, R.id.search_history_clear_tvp, "field 'searchHistoryClearTvp'", TextViewPlus.class);
    target.mSearchSp = Utils.findRequiredViewAsType(source, R.id.search_sp, "field 'mSearchSp'", Spinner.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Unbinding twice throws, since the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.searchContentEtp = null;
    target.searchClearIv = null;
    target.searchReturnTv = null;
    target.searchTipsTv = null;
    target.searchHistoryRv = null;
    target.searchHistoryRl = null;
    target.searchListMsv = null;
    target.searchHistoryClearTvp = null;
    target.mSearchSp = null;

    // Listeners are detached before the references are dropped, so these views stop holding the
    // fragment through the handlers, which capture target.
    clearView.setOnClickListener(null);
    clearView = null;
    returnView.setOnClickListener(null);
    returnView = null;

    super.unbind();
  }
}
