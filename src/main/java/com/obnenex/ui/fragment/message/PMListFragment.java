/*
 * Shows a paged private-message conversation with one user and lets the current user send that
 * user new messages. The creation arguments supply the user id and name. The view setup wires the
 * send button, retry and swipe-to-refresh. Once the base class calls onReady, the adapter is
 * attached and the first page is requested. Each page request runs through ApiService on an IO
 * thread and is handled on the main thread, where results are appended to the messages list that
 * the adapter displays, while nextTime keeps the cursor for the next older page. Sending posts the
 * input text and, on success, inserts a local entry at the front of that same list.
 */
package com.obnenex.ui.fragment.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.PMListAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.PMDataBean;
import com.obnenex.service.bean.SendPMRrturnBean;
import com.obnenex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PMListFragment extends BaseFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.pm_list_msv)
    MultipleStatusView mPmListMsv;
    @BindView(R.id.pm_list_rv)
    RecyclerView mPmListRv;
    @BindView(R.id.pm_input_et)
    EditText mPmInputEt;
    @BindView(R.id.pm_send_tv)
    TextView mPmSendTv;
    @BindView(R.id.content_view)
    SwipeRefreshLayout mContentView;
    /**
     * Backing list shared with the adapter. Sent messages are inserted at index 0 and loaded pages
     * are appended at the end; with the reversed layout, index 0 sits at the bottom of the screen.
     */
    private ArrayList<PMDataBean.DataBean> messages = new ArrayList<>();
    private PMListAdapter adapter;
    private String userId;
    private String userName;
    /**
     * Starts at 0, so the first request sends 0; each later request sends the value that the
     * previous response returned.
     */
    private int nextTime;
    private LinearLayoutManager layoutManager;
    /**
     * Created on the first send and reused for every later send.
     */
    private SweetAlertDialog progressDialog;

    public PMListFragment() {
    }

    /**
     * userId is used in the request paths and userName as the toolbar title; either may be null if
     * the caller passes null.
     */
    public static PMListFragment newInstance(String userId, String userName) {
        PMListFragment fragment = new PMListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("USER_ID", userId);
        args.putString("USER_NAME", userName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments both fields stay null, and string concatenation in the request paths
        // then turns userId into the text null.
        if (arguments != null) {
            userId = arguments.getString("USER_ID");
            userName = arguments.getString("USER_NAME");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.pm_list_fragment, container, false);
        // Views are bound before initView runs because initView uses the bound fields; the
        // Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        initToolbar(mToolbar, userName);
        // The loading state stays until the first page arrives or the request fails.
        mPmListMsv.showLoading();
        mPmSendTv.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(MainApp.getContext());
        // A reversed layout puts adapter index 0 at the bottom and higher indices above it, so
        // items appended to messages show up above what is already displayed.
        layoutManager.setReverseLayout(true);
        mPmListRv.setLayoutManager(layoutManager);

        mPmListMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading state is restored before the new request so the error view does not
                // stay up while it runs.
                mPmListMsv.showLoading();
                loadMessages();
            }
        });
        mContentView.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        mContentView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // nextTime is the paging cursor of the last response; 0 means nothing older is left
                if (nextTime != 0) {
                    loadMessages();
                } else {
                    CommonUtils.showToast("没有更多消息了");
                    mContentView.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onReady(Bundle arg) {
        // The adapter and the first request start here rather than in initView, so the first page
        // is requested only once the base class reports ready.
        initAdapter();
    }

    private void initAdapter() {
        adapter = new PMListAdapter(messages);
        View footerView = View.inflate(getActivity(), R.layout.pm_data_header_textview, null);
        adapter.addFooterView(footerView);
        mPmListRv.setAdapter(adapter);
        // On this first call nextTime is still 0.
        loadMessages();

    }

    private void loadMessages() {
        // Only the last emitted item is kept, and it is acted on in onCompleted; a completion with
        // no item leaves the views unchanged, including the loading state.
        addSubscription(ApiService.getInstance().getPmList("pm/" + userId, nextTime, System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    private PMDataBean bean;

                    @Override
                    public void onNext(Object o) {
                        bean = (PMDataBean) o;
                    }

                    @Override
                    public void onCompleted() {
                        if (bean != null) {
                            showMessages(bean);
                        }
                    }

                    // On error the refresh spinner stops; with no message shown yet the error view
                    // replaces the loading state and offers a retry.
                    @Override
                    public void onError(Throwable throwable) {
                        mContentView.setRefreshing(false);
                        CommonUtils.showToast(throwable.toString());
                        if (messages.size() == 0) {
                            mPmListMsv.showError();
                        }
                    }
                }));
    }
    private void showMessages(PMDataBean pmDataBean) {
        // Every successful response stops the spinner and shows content, even when its page is
        // empty.
        mContentView.setRefreshing(false);
        mPmListMsv.showContent();
        List<PMDataBean.DataBean> data = pmDataBean.getData();
        if (data != null && data.size() > 0) {
            // For a page [a, b, c] the list gets c, b, a at increasing indices, so with the
            // reversed layout a ends up drawn topmost.
            Collections.reverse(data);
            messages.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            CommonUtils.showToast("没有更多消息了");
        }
        // The cursor is updated even for an empty page, so a response that returns 0 stops further
        // swipe loads.
        nextTime = pmDataBean.getNexttime();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreateView has bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onClick(View view) {
        // The send button is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.pm_send_tv:
                sendMessage();
                break;
        }
    }

    private void sendMessage() {
        final String text = mPmInputEt.getText().toString();
        if (!CommonUtils.isNotEmpty(text)) {
            CommonUtils.showToast("内容不能为空");
        } else {
            showProgressDialog();
            // The recipient is sent as "pm_" plus the id: userId 42 gives "pm_42", while loading
            // uses "pm/42".
            addSubscription(ApiService.getInstance().sendPm(text, "pm_" + userId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        private SendPMRrturnBean sendResult;

                        @Override
                        public void onNext(Object arg) {
                            sendResult = (SendPMRrturnBean) arg;
                        }

                        @Override
                        public void onCompleted() {
                            // The dialog is dismissed in both onCompleted and onError, so the
                            // non-cancelable dialog closes however the request ends.
                            progressDialog.dismiss();
                            if (sendResult != null) {
                                // A non-empty error string in the result counts as failure; it is
                                // shown and the input text is kept.
                                if (CommonUtils.isNotEmpty(sendResult.getError())) {
                                    CommonUtils.showToast(sendResult.getError());
                                } else {
                                    // On success a local entry is built instead of reloading the
                                    // page. It is dated with the current time through toDateline
                                    // and placed at index 0, the bottom of the reversed list.
                                    PMDataBean.DataBean dataBean = new PMDataBean.DataBean();
                                    dataBean.setDateline(CommonUtils.toDateline("" + System.currentTimeMillis()));
                                    dataBean.setMessage(text);
                                    dataBean.setMsgfromid(0);

                                    messages.add(0, dataBean);
                                    adapter.notifyDataSetChanged();
                                    // The input is cleared only on success, so text from a failed
                                    // send can be sent again.
                                    mPmInputEt.setText("");
                                    CommonUtils.showToast("发送成功");
                                }

                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            progressDialog.dismiss();
                            CommonUtils.showToast(throwable.toString());
                        }
                    }));
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            // setCancelable(false) below keeps the user from dismissing the dialog while a send is
            // in flight.
            progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
            progressDialog.setTitleText("发送中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
}
