/*
 * View callbacks for search: the shared MessageView methods plus receiving a SearchBean result.
 */
package com.obnenex.business.search.contract;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.SearchBean;

public interface SearchView extends MessageView {

    void showResults(SearchBean data);
}
