/*
 * Reads the stored browse history, a JSON array held in shared preferences, and shows it as a list
 * of strings, or shows the empty state when nothing is stored.
 */
package com.obnenex.business.user.presenter;

import com.google.gson.Gson;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.business.user.view.BrowseHistoryContract;
import com.obnenex.business.user.view.FollowedNamesView;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;

import java.util.ArrayList;

public class BrowseHistoryPresenter extends Presenter<FollowedNamesView> implements
    BrowseHistoryContract {

  public void loadBrowseHistory() {
    if (!isViewAttached()) {return;}
    // The view is cast to AbstractBaseFragment to get its activity, so the view must be such a
    // fragment or the cast throws.
    String records = SharedPrefsUtils
        .getString2(((AbstractBaseFragment) getView()).getActivity(), "obnenex_xml_base",
            "new_browse_history", "");
    if (AppUtils.isValidString(records)) {
      // The raw ArrayList type lets Gson build the list directly from the stored JSON array.
      ArrayList<String> browseHistories = new Gson().fromJson(records, ArrayList.class);
      getView().showBrowseHistory(browseHistories);
    } else {
      getView().showEmpty();
    }
  }
}
