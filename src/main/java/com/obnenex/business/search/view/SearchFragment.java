/*
 * Runs a keyword search screen. Typed text or a tapped history entry goes through search, which
 * rebuilds the sort options, saves the keyword to the stored history, and hands off to
 * searchWithSelectedSort. That method maps the spinner's choice to a URL suffix for startSearch,
 * which resets the int cursor and the results and asks SearchPresenter for the first page.
 * showResults appends each page and stores the next cursor, and load-more keeps asking while that
 * cursor is nonzero. A text watcher switches the right-hand button between search and cancel, and
 * onClick acts on its label.
 */
package com.obnenex.business.search.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.SearchAdapter;
import com.obnenex.adapter.SearchHistoryAdapter;
import com.obnenex.base.AbstractNoTitleBaseFragment;
import com.obnenex.business.search.contract.SearchView;
import com.obnenex.business.search.util.SearchTextUtils;
import com.obnenex.business.search.presenter.SearchPresenter;
import com.obnenex.service.bean.SearchBean;
import com.obnenex.ui.view.EditTextPlus;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.obnenex.utils.activity.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends AbstractNoTitleBaseFragment<SearchPresenter> implements SearchView, TextView.OnEditorActionListener, SearchAdapter.OnSearchFollowListener {

    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.search_sp)
    Spinner mSearchSp;
    @BindView(R.id.search_content_etp)
    EditTextPlus searchContentEtp;
    @BindView(R.id.search_clear_iv)
    ImageView searchClearIv;
    @BindView(R.id.search_return_tv)
    TextView searchReturnTv;
    @BindView(R.id.search_tips_tv)
    TextView searchTipsTv;
    @BindView(R.id.search_history_rv)
    RecyclerView searchHistoryRv;
    @BindView(R.id.search_history_rl)
    RelativeLayout searchHistoryRl;
    @BindView(R.id.search_list_msv)
    MultipleStatusView searchListMsv;
    @BindView(R.id.search_history_clear_tvp)
    TextViewPlus searchHistoryClearTvp;
    private SearchPresenter presenter;

    /**
     * Result rows shared with resultAdapter; each new search clears them and each page appends to
     * them.
     */
    private ArrayList<SearchBean.DataBean> results = new ArrayList<>();
    /**
     * Keywords, newest first, shared with historyAdapter and written out by saveHistory.
     */
    private ArrayList<String> history = new ArrayList<>();
    private String searchUrl;
    /**
     * Paging cursor: 0 is sent for a new search, and a 0 returned by the server ends load-more.
     */
    private int nextTime;
    private SearchAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;
    private ArrayAdapter<String> sortAdapter;

    // Puts the current keyword first, drops its older duplicates and stores the history joined by ";;".
    private void saveHistory() {
        history.add(0, searchContentEtp.getText().toString());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < history.size(); i++) {
            // Removing at i and then stepping back keeps the scan on the entry that moved into
            // slot i; slot 0 is skipped because it holds the keyword just added. For history [x,
            // a, y] and keyword a, the list becomes [a, x, y] and the stored string is "a;;x;;y".
            if (i != 0 && (searchContentEtp.getText().toString()).equals(history.get(i))) {
                history.remove(i);
                i--;
                continue;
            }
            // The separator follows every entry except the one at the current last index.
            if (i != history.size() - 1) {
                builder.append(history.get(i)).append(";;");
            } else {
                builder.append(history.get(i));
            }
        }
        SharedPrefsUtils.putString(getActivity(), "obnenex_xml_base", "search_history", builder.toString());
    }

    public static SearchFragment newInstance() {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_fragment;
    }

    /**
     * updateSortOptions starts the request first; then the keyword is saved and the tips and
     * history panels give way to the result view. Invalid text only shows a toast and changes
     * nothing.
     */
    private void search() {
        String keyword = searchContentEtp.getText().toString();
        if (AppUtils.isValidString(keyword)) {
            updateSortOptions(keyword);
            saveHistory();
            historyAdapter.notifyDataSetChanged();
            hideSoftInput();
            searchTipsTv.setVisibility(View.GONE);
            searchHistoryRl.setVisibility(View.GONE);
            searchListMsv.setVisibility(View.VISIBLE);
        } else {
            AppUtils.showToast("请输入搜索内容");
        }
    }

    /**
     * Sort options shown in the spinner: relevance always; for keywords starting
     * with @ or # only fans count besides it, otherwise heat and post time.
     */
    final ArrayList<String> sortOptions = new ArrayList<>();

    private void updateSortOptions(String keyword) {
        sortOptions.clear();
        sortOptions.add("按相关度排序");
        if (keyword.startsWith("@") || keyword.startsWith("#")) {
            sortOptions.add("按粉丝数排序");
        } else {
            sortOptions.add("按热度排序");
            sortOptions.add("按发贴时间排序");
        }
        sortAdapter.notifyDataSetChanged();
        searchWithSelectedSort(keyword);
    }

    /**
     * The spinner's selection decides the suffix: relevance adds none, fans or heat add "/hot",
     * and post time adds "/time". If the selection cannot be read the method returns, and with
     * nothing selected no branch matches, so no search starts.
     */
    private void searchWithSelectedSort(String keyword) {
        String selectedItem;
        try {
            selectedItem = (String) mSearchSp.getSelectedItem();
        } catch (Exception e) {
            return;
        }
        if ("按相关度排序".equals(selectedItem)) {
            startSearch(keyword, "");
        } else if ("按粉丝数排序".equals(selectedItem) || "按热度排序".equals(selectedItem)) {
            startSearch(keyword, "/hot");
        } else if ("按发贴时间排序".equals(selectedItem)) {
            startSearch(keyword, "/time");
        }
    }

    @Override
    protected void initViews() {
        searchTipsTv.setText(SearchTextUtils.getSearchTips());
        // Reassigns history, so the history adapter must be built after this, as onLazyInitView does.
        history = SearchTextUtils.getSearchHistory(ActivityUtils.getActivityKey(getActivity()));

        sortAdapter = new ArrayAdapter<>(getActivity(), R.layout.search_spinner, sortOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSearchSp.setAdapter(sortAdapter);
        // Picking a sort option reruns the search for the current text with the new order.
        mSearchSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                searchWithSelectedSort(searchContentEtp.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @OnClick({R.id.search_clear_iv, R.id.search_return_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear_iv:
                searchContentEtp.setText("");
                searchTipsTv.setVisibility(View.VISIBLE);
                searchHistoryRl.setVisibility(View.VISIBLE);
                searchListMsv.setVisibility(View.GONE);
                break;
            case R.id.search_return_tv:
                // The label, set by the text watcher in onLazyInitView, decides whether the button
                // searches or closes the screen.
                if ("搜索".equals(searchReturnTv.getText().toString())) {
                    search();
                } else {
                    hideSoftInput();
                    popBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_ACTION_UNSPECIFIED is accepted too, so an editor action without a specific id also
        // searches.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            search();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    protected List<SearchPresenter> createPresenters() {
        List<SearchPresenter> presenters = new ArrayList<>();
        presenter = new SearchPresenter();
        presenters.add(presenter);
        return presenters;
    }

    private void startSearch(String keyword, String sortSuffix) {
        // For example, keyword "cat" sorted by post time gives "search/cat/time".
        searchUrl = "search/" + keyword + sortSuffix;
        // Resetting to 0 also marks the next showResults as a new search, which scrolls the list
        // to the top.
        nextTime = 0;
        results.clear();
        searchListMsv.showLoading();
        presenter.loadResults(searchUrl, nextTime);
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        searchContentEtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Valid text makes the button read search and shows the clear icon; otherwise it
                // reads cancel, and the icon is hidden but keeps its space.
                if (AppUtils.isValidString(searchContentEtp.getText().toString())) {
                    searchReturnTv.setText("搜索");
                    searchClearIv.setVisibility(View.VISIBLE);
                } else {
                    searchReturnTv.setText("取消");
                    searchClearIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        searchContentEtp.setOnEditorActionListener(this);

        resultAdapter = new SearchAdapter(R.layout.search_list_item, results);
        resultAdapter.setListener(this);
        mContentView.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        mContentView.setAdapter(resultAdapter);
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more requests a page only while the cursor is nonzero; at 0 the list has ended.
                if (nextTime != 0) {
                    presenter.loadResults(searchUrl, nextTime);
                } else {
                    resultAdapter.loadMoreEnd();
                }
            }
        }, mContentView);

        searchHistoryRv.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));
        // Wraps the list that initViews assigned to history.
        historyAdapter = new SearchHistoryAdapter(R.layout.search_history_item, history);
        // Clearing empties the same list the adapter shows and stores an empty string under the
        // history key.
        searchHistoryClearTvp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                history.clear();
                historyAdapter.notifyDataSetChanged();
                SharedPrefsUtils.putString(getActivity(), "obnenex_xml_base", "search_history", "");
            }
        });
        searchHistoryRv.setAdapter(historyAdapter);
        searchHistoryRv.addItemDecoration(new ListDividerDecoration(MainApp.getInstance(), LinearLayoutManager.VERTICAL, AppUtils.dpToPx(2.0F), getResources().getColor(R.color.translucent_bg)));
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // setText runs the text watcher at once, so the button label is updated before
                // search reads the field.
                searchContentEtp.setText(history.get(position));
                search();
            }
        });
    }

    @Override
    public void showResults(SearchBean result) {
        searchListMsv.showContent();
        List<SearchBean.DataBean> resultBeans = result.getData();
        // A null or empty page ends load-more but keeps the rows already listed.
        if (resultBeans != null && resultBeans.size() > 0) {
            results.addAll(resultBeans);
            resultAdapter.setNewData(results);
        } else {
            resultAdapter.loadMoreEnd();
        }
        // A cursor of 0 was sent for a new search, whose list starts at the top.
        boolean newSearch = nextTime == 0;
        nextTime = result.getNexttime();
        // With no rows the empty state shows; otherwise only a first page scrolls to the top, and
        // later pages keep the scroll position.
        if (results.size() == 0) {
            searchListMsv.showEmpty();
        } else {
            if (newSearch) {
                mContentView.scrollToPosition(0);
            }
        }
    }

    @Override
    public void showContent() {
        searchListMsv.showContent();
    }

    @Override
    public void showEmpty() {
        searchListMsv.showEmpty();
    }

    @Override
    public void showError() {
        searchListMsv.showError();
    }

    @Override
    public void onFollowClick(String prefix, String id, TextView followBut) {
        presenter.follow(prefix, id, followBut);
    }

}
