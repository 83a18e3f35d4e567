/*
 * Lets the user search by keyword, keeps a search history and shows paged results with a choice of
 * sort order. A search starts from the keyboard's search action, the return button while it reads
 * search, or a tapped history entry; each goes through startSearch, which saves the keyword to
 * history and rebuilds the sort spinner. Results load only when the spinner reports a selection:
 * that handler sets searchUrl, resets nextTime and empties resultList, then calls loadResults.
 * loadResults fetches one page and showResults appends it and stores the next cursor. Load-more
 * keeps calling loadResults until nextTime is 0, and answers for an older url or cursor are
 * discarded.
 */
package com.obnenex.ui.fragment.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.SearchHistoryAdapter;
import com.obnenex.adapter.SearchResultAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.SearchBean;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.ui.view.EditTextPlus;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFragment extends BaseFragment implements TextView.OnEditorActionListener {


    @BindView(R.id.search_clear_iv)
    ImageView searchClearIv;
    @BindView(R.id.search_content_etp)
    EditTextPlus searchContentEtp;
    @BindView(R.id.search_return_tv)
    TextView searchReturnTv;
    @BindView(R.id.search_ll)
    LinearLayout searchLl;
    @BindView(R.id.content_view)
    RecyclerView mContentView;
    @BindView(R.id.search_list_msv)
    MultipleStatusView searchListMsv;
    @BindView(R.id.search_tips_tv)
    TextView searchTipsTv;
    @BindView(R.id.search_history_clear_tvp)
    TextViewPlus searchHistoryClearTvp;
    @BindView(R.id.search_history_tv)
    TextView searchHistoryTv;
    @BindView(R.id.search_history_rv)
    RecyclerView searchHistoryRv;
    @BindView(R.id.search_history_rl)
    RelativeLayout searchHistoryRl;
    @BindView(R.id.search_sp)
    Spinner mSearchSp;
    @BindView(R.id.search_rl)
    RelativeLayout mSearchRl;

    /**
     * Set in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    private SearchResultAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Paging cursor: reset to 0 when a sort option is chosen, then replaced by each page's
     * getNexttime value; loadResults also uses it to tell whether an answer is stale.
     */
    private int nextTime;
    /**
     * Shared with resultAdapter, so it is cleared and appended in place rather than replaced.
     */
    private ArrayList<SearchBean.DataBean> resultList = new ArrayList<>();// 搜索结果集合
    /**
     * Loaded from preferences in initViews and handed to historyAdapter, which shows this same
     * list; saveSearchHistory and the clear button change it in place.
     */
    private ArrayList<String> historyList = new ArrayList<>();// 搜索历史集合
    private String searchUrl;// 搜索请求路径,按排序方式拼接

    public SearchFragment() {
        // Required empty public constructor
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        SpannableString tipsSpanS = new SpannableString("温馨提示:找某用户输入“@用户名”、搜某位面输入“#位面名”");// 搜索提示语中的“@用户名”和“#位面名”标红
        // The offsets are character indices into the literal above, end exclusive, so editing the
        // tip text means recounting them.
        tipsSpanS.setSpan(new ForegroundColorSpan(Color.RED), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsSpanS.setSpan(new ForegroundColorSpan(Color.RED), 24, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        searchTipsTv.setText(tipsSpanS);

        String history = PrefsUtils.getString(getActivity(), "obnenex_xml_name", "search_history", "");// 拿出已经保存的搜索记录以 ;;分割
        if (CommonUtils.isNotEmpty(history)) {
            // String.split drops trailing empty strings, so a stored value ending in the separator
            // gives no blank entry.
            List<String> items = Arrays.asList(history.split(";;"));
            // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and
            // saveSearchHistory adds and removes entries; the history adapter in initData is built
            // from historyList, so this replacement has to happen before it.
            historyList = new ArrayList<>(items);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        searchContentEtp.addTextChangedListener(new TextWatcher() { // 监听输入框中的文字,改变返回按钮的文字和清除按钮的显示
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtils.isNotEmpty(searchContentEtp.getText().toString())) {
                    searchReturnTv.setText("搜索");
                    searchClearIv.setVisibility(View.VISIBLE);
                } else {
                    searchReturnTv.setText("取消");
                    searchClearIv.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchContentEtp.setOnEditorActionListener(this);// 软键盘右下角的搜索提交
        resultAdapter = new SearchResultAdapter(this, R.layout.search_list_item, resultList);
        mContentView.setLayoutManager(new LinearLayoutManager(MainApp.getAppContext()));
        mContentView.setAdapter(resultAdapter);
        // Passing mContentView lets the adapter ask for the next page as the list is scrolled
        // toward its end.
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A nextTime of 0 means the server sent no further page, so load-more ends until a
                // new sort choice resets paging.
                if (nextTime != 0) {
                    loadResults();
                } else {
                    resultAdapter.loadMoreEnd();
                }
            }
        }, mContentView);

        searchHistoryRv.setLayoutManager(new LinearLayoutManager(MainApp.getAppContext()));
        historyAdapter = new SearchHistoryAdapter(R.layout.search_history_item, historyList);
        searchHistoryClearTvp.setOnClickListener(new View.OnClickListener() {// 删除历史记录
            @Override
            public void onClick(View v) {
                // Cleared in place so historyAdapter, which holds this list, shows it empty; the
                // stored value is also emptied so initViews loads nothing next time.
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                PrefsUtils.putString(getActivity(), "obnenex_xml_name", "search_history", "");
            }
        });
        searchHistoryRv.setAdapter(historyAdapter);
        searchHistoryRv.addItemDecoration(new DividerItemDecoration(MainApp.getAppContext(), LinearLayoutManager.VERTICAL,
                CommonUtils.dp2px(2f), getResources().getColor(R.color.translucent_bg)));
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {// 点击历史记录,填入关键字并开始搜索
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Setting the text also runs the TextWatcher, so the return button switches to the
                // search label before startSearch reads the field.
                searchContentEtp.setText(historyList.get(position));
                startSearch();
            }
        });
    }

    /**
     * Requests one page for the current searchUrl; nextTime is the paging cursor, 0 for the first
     * page, and the current time is passed as an extra parameter. An answer that comes after a new
     * search or sort choice has changed the url or the cursor belongs to the old query and is
     * dropped.
     */
    private void loadResults() {
        // url and cursor are captured at request time; the callbacks compare them with the fields
        // to tell whether a newer search or page has started meanwhile.
        final String url = searchUrl;
        final int cursor = nextTime;
        addSubscription(ApiService.getInstance().search(url,
                System.currentTimeMillis(), cursor).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchBean>() {
                    // Holds the last emitted page so it is shown only once the stream completes.
                    private SearchBean result;

                    @Override
                    public void onNext(SearchBean bean) {
                        result = bean;
                    }

                    @Override
                    public void onCompleted() {
                        if (result != null && url.equals(searchUrl) && cursor == nextTime) {
                            showResults(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!url.equals(searchUrl) || cursor != nextTime) {
                            return;
                        }
                        CommonUtils.showToast("搜索失败,请重试");
                        // A failed first page shows the error view; a failed later page marks
                        // load-more as failed.
                        if (resultList.size() == 0) {
                            searchListMsv.showError();
                        } else {
                            resultAdapter.loadMoreFail();
                        }
                    }
                }));
    }

    private void showResults(SearchBean bean) {
        searchListMsv.showContent();// 显示内容布局
        // An empty or missing page ends load-more, but the cursor below is still read from the
        // answer.
        List<SearchBean.DataBean> data = bean.getData();
        if (data != null && data.size() > 0) {
            resultList.addAll(data);
            resultAdapter.setNewData(resultList);
        } else {
            resultAdapter.loadMoreEnd();
        }
        // Example: a first page with 20 items and nexttime 1500 makes the next load-more request
        // use cursor 1500; a later page with nexttime 0 makes load-more end.
        nextTime = bean.getNexttime();
        // Checked after appending, so the empty view shows only when no page so far has had items.
        if (resultList.size() == 0) {
            searchListMsv.showEmpty();
        } else if (nextTime == 0) {// nextTime返回是数字还是0,判断
            mContentView.scrollToPosition(0);
        }

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle b) {
        super.onFragmentResult(requestCode, resultCode, b);
    }

    @OnClick({R.id.search_return_tv, R.id.search_clear_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_return_tv:
                // The label set by the TextWatcher decides the action: the search label means the
                // field has text, otherwise the button cancels and leaves the screen.
                if ("搜索".equals(searchReturnTv.getText().toString())) {
                    startSearch();
                } else {
                    hideSoftInput();// 隐藏输入法
                    mActivity.onBackPressed();
                }
                break;
            case R.id.search_clear_iv:
                // Emptying the field runs the TextWatcher, which hides this icon and sets the
                // cancel label; the tips and history return and the results area is hidden, while
                // resultList keeps its items until the next sort choice.
                searchContentEtp.setText("");
                searchTipsTv.setVisibility(View.VISIBLE);
                searchHistoryRl.setVisibility(View.VISIBLE);
                searchListMsv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void startSearch() {// 开始搜索
        // Blank input only shows a toast; nothing is saved or loaded.
        String keyword = searchContentEtp.getText().toString();
        if (CommonUtils.isNotEmpty(keyword)) {
            // Does not request results itself; loading starts from the spinner's selection
            // callback.
            setupSortSpinner(keyword);// 根据关键字设置排序选项,选中后开始加载
            saveSearchHistory();
            // saveSearchHistory changed historyList in place, so a refresh of the adapter is
            // enough.
            historyAdapter.notifyDataSetChanged();
            hideSoftInput();
            searchTipsTv.setVisibility(View.GONE);// 隐藏搜索提示
            searchHistoryRl.setVisibility(View.GONE);// 隐藏历史记录
            searchListMsv.setVisibility(View.VISIBLE);// 显示搜索结果
        } else {
            CommonUtils.showToast("请输入搜索内容");
        }
    }

    private void setupSortSpinner(final String keyword) {
        List<String> list = new ArrayList<>();
        list.add("按相关度排序");
        // Keywords starting with @ or # get relevance and fan-count options; all others get
        // relevance, heat and post time.
        if (keyword.startsWith("@") || keyword.startsWith("#")) {
            list.add("按粉丝数排序");
        } else {
            list.add("按热度排序");
            list.add("按发贴时间排序");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.search_spinner, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSearchSp.setAdapter(adapter);
        mSearchSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matching on the selected label rather than its position lets one handler serve
                // both option lists.
                if ("按相关度排序".equals(mSearchSp.getSelectedItem())) {
                    searchUrl = "search/" + keyword;
                    // Resetting nextTime and clearing resultList before loading makes this a
                    // first-page request and lets loadResults drop answers still arriving for the
                    // previous choice.
                    nextTime = 0;
                    resultList.clear();
                    searchListMsv.showLoading();// 先清空数据显示进度再加载数据
                    loadResults();
                } else if ("按粉丝数排序".equals(mSearchSp.getSelectedItem()) || "按热度排序".equals(mSearchSp.getSelectedItem())) {
                    // Fan count and heat share the hot path; for example the keyword #abc sorted
                    // by fan count gives search/#abc/hot.
                    searchUrl = "search/" + keyword + "/" + "hot";
                    nextTime = 0;
                    resultList.clear();
                    searchListMsv.showLoading();
                    loadResults();
                } else if ("按发贴时间排序".equals(mSearchSp.getSelectedItem())) {
                    searchUrl = "search/" + keyword + "/" + "time";
                    nextTime = 0;
                    resultList.clear();
                    searchListMsv.showLoading();
                    loadResults();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void saveSearchHistory() {
        // The current keyword goes first, then the loop removes later copies of it and builds the
        // stored string joined by ;;. Example: history [a, b] with keyword a becomes [a, a, b];
        // index 1 matches and is removed, leaving [a, b] stored as a;;b.
        historyList.add(0, searchContentEtp.getText().toString());
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < historyList.size(); index++) {
            if (index != 0 && searchContentEtp.getText().toString().equals(historyList.get(index))) {
                historyList.remove(index);
                // Stepping back keeps the loop on the entry that slid into the removed slot.
                index--;
            } else if (index != historyList.size() - 1) {
                builder.append(historyList.get(index)).append(";;");
            } else {
                builder.append(historyList.get(index));
            }
        }
        PrefsUtils.putString(getActivity(), "obnenex_xml_name", "search_history", builder.toString());
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers an Enter key that sends no IME action; returning true consumes the
        // event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            startSearch();
            return true;
        }
        return false;
    }
}
