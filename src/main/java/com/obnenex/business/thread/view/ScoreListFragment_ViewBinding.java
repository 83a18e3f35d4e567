/*
 * Binds the score list's RecyclerView into the fragment and clears it on unbind; a missing view
 * throws during construction and a second unbind throws IllegalStateException.
 */
package com.obnenex.business.thread.view;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class ScoreListFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private ScoreListFragment target;

  @UiThread
  public ScoreListFragment_ViewBinding(ScoreListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mScoreListRv = Utils.findRequiredViewAsType(source, R.id.score_list_rv, "field 'mScoreListRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScoreListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes any repeat call fail at the check above.
    this.target = null;

    target.mScoreListRv = null;

    super.unbind();
  }
}
