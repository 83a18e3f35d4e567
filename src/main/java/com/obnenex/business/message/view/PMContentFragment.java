/*
 * Shows the private chat with one user, whose id and name come from the arguments set by
 * newInstance and read in onCreate. initViews sets up the title, list, refresh and retry handlers
 * and registers a global layout listener. onLazyInitView then builds the adapter and asks
 * PrivateMessagePresenter for the newest page. Pages arrive through showPmData(PMDataBean) and go
 * in front of the list, because pulling down fetches older messages by the nextTime cursor. A sent
 * message returns through showPmData(DataBean) and is appended. onGlobalLayout moves the input bar
 * above the soft keyboard.
 */
package com.obnenex.business.message.view;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.PmChatAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.contract.PmDataView;
import com.obnenex.business.message.PrivateMessagePresenter;
import com.obnenex.service.bean.PMDataBean;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.LayoutAdjustUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 私信内容
 */
public class PMContentFragment extends AbstractBaseFragment<PrivateMessagePresenter> implements ViewTreeObserver.OnGlobalLayoutListener, PmDataView {

    @BindView(R.id.pm_content_rv)
    RecyclerView mPmContentRv;
    @BindView(R.id.pm_content_rl)
    RelativeLayout mPmContentRl;
    @BindView(R.id.pm_bottom_input)
    RelativeLayout mPmBottomInput;
    @BindView(R.id.pm_content_srl)
    SwipeRefreshLayout mPMContentSrl;

    private PrivateMessagePresenter presenter;
    /**
     * Cursor for older messages, taken from the last page's nexttime. At 0 it asks for the newest
     * page; once a page has loaded, 0 means nothing older is left.
     */
    private int nextTime;

    private LinearLayoutManager layoutManager;
    private PmChatAdapter adapter;
    private ArrayList<PMDataBean.DataBean> messages = new ArrayList<>();
    @BindView(R.id.pm_input_et)
    EditText mPmInputEt;
    private boolean firstLoad = true;//第一次打开页面


    private String userId;
    private String userName;

    private void initAdapter() {
        adapter = new PmChatAdapter(messages);
        View headerView = View.inflate(getActivity(),R.layout.pm_data_header_textview,null);
        adapter.addHeaderView(headerView);
        mPmContentRv.setAdapter(adapter);
        // The first request is sent only after the adapter exists, because showPmData notifies the
        // adapter.
        presenter.loadPrivateMessages(userId,nextTime);
    }

    private void initView() {
        setToolbarTitle(userName);
        showLoading();

        layoutManager = new LinearLayoutManager(MainApp.getInstance());
        mPmContentRv.setLayoutManager(layoutManager);


        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.loadPrivateMessages(userId,nextTime);
            }
        });

        mPMContentSrl.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary,R.color.colorPrimaryDark,R.color.colorPrimaryDark);
        mPMContentSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down here pages back into history instead of reloading. With no cursor
                // left it shows a toast and stops the spinner itself, because no response will
                // arrive to stop it.
                if(nextTime!=0){
                    presenter.loadPrivateMessages(userId,nextTime);
                }else{
                    AppUtils.showToast("没有更多消息了");
                    mPMContentSrl.setRefreshing(false);
                }

            }
        });



    }

    @Override
    protected void initViews() {

        initView();
        mPmContentRl.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @OnClick({R.id.pm_send_tv})
    public void onClick(View v) {
        switch (v.getId()) {

            // The input field is cleared only when the sent message comes back through
            // showPmData(DataBean).
            case R.id.pm_send_tv:
                //发送
                presenter.sendPrivateMessage(
                        userId, mPmInputEt.getText().toString());


                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("USER_ID");
            userName = bundle.getString("USER_NAME");


        }

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener was added in initViews on this view's tree observer. Removal runs only
        // while the observer is alive, because a ViewTreeObserver that is no longer alive throws
        // on removal.
        if (mPmContentRl != null && mPmContentRl.getViewTreeObserver().isAlive()) {
            mPmContentRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Bottom margin now applied to the input bar. 0 means the bar sits in its normal place and the
     * keyboard is treated as closed.
     */
    private int bottomInset;

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        if (mPmContentRl == null) {
            return;
        }
        mPmContentRl.getWindowVisibleDisplayFrame(r);
        //需要考虑是否是全面屏，navBar高度
        int keyboardHeight = mPmContentRl.getRootView().getHeight() - r.bottom - LayoutAdjustUtils.getNavigationBarHeight(getActivity());

        int[] location = new int[2];
        mPmBottomInput.getLocationInWindow(location);
        // inset is how far the bar's bottom edge reaches below the visible frame. A bar at y 1800
        // with height 120 against a bottom of 1200 gives 720, the margin that lifts it just above
        // the keyboard.
        int inset = location[1] + mPmBottomInput.getHeight() - r.bottom;

        // A keyboard taller than 33 dp counts as open. The margin is only raised or set for the
        // first time, so the later layout pass, which measures a smaller inset once the bar has
        // moved up, does not undo it.
        if (keyboardHeight > AppUtils.dpToPx(33.0F) && (bottomInset < inset || bottomInset == 0)) {
            // Position messages.size() is the last row, because the header view takes position 0.
            mPmContentRv.scrollToPosition(messages.size());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPmBottomInput.getLayoutParams();
            params.setMargins(0, 0, 0, inset > 0 ? inset : 0);
            mPmBottomInput.setLayoutParams(params);
            bottomInset = inset;
        } else if (keyboardHeight < AppUtils.dpToPx(33.0F) && bottomInset != 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mPmBottomInput.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mPmBottomInput.setLayoutParams(params);
            bottomInset = 0;
        }
    }

    @Override
    protected List<PrivateMessagePresenter> createPresenters() {
        List<PrivateMessagePresenter> presenters = new ArrayList<>();
        presenter = new PrivateMessagePresenter();
        presenters.add(presenter);
        return presenters;
    }

    public static PMContentFragment newInstance(String userId, String userName) {

        PMContentFragment fragment = new PMContentFragment();
        Bundle args = new Bundle();
        args.putString("USER_ID", userId);
        args.putString("USER_NAME", userName);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showPmData(PMDataBean pmDataBean) {
        if (mPMContentSrl.isRefreshing()) {
            mPMContentSrl.setRefreshing(false);
        }

        List<PMDataBean.DataBean> data = pmDataBean.getData();

        if (data == null || data.size() <= 0) {
            AppUtils.showToast("没有更多消息了");
        }else{
            // Each page holds older messages, so it is inserted at index 0, ahead of the rows
            // already shown.
            messages.addAll(0,data);
            adapter.notifyDataSetChanged();
        }
        nextTime = pmDataBean.getNexttime();

        showContent();

        // On the first page only, the list jumps to the newest message after 200 ms so the rows
        // can be laid out first. The null check covers a view unbound in the meantime.
        if (firstLoad) {
            firstLoad = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPmContentRv == null) {
                        return;
                    }
                    mPmContentRv.scrollToPosition(messages.size());
                }
            }, 200);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pm_list_fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Runs when the fragment is first shown; it builds the adapter and starts the first load.
        initAdapter();
    }

    @Override
    public void showPmData(PMDataBean.DataBean dataBean) {
        // A sent message is appended at the end, the input is emptied and the list scrolls to the
        // new last row.
        messages.add(dataBean);
        adapter.notifyDataSetChanged();
        mPmInputEt.setText("");
        showToast("发送成功");
        mPmContentRv.scrollToPosition(messages.size());


    }
}
