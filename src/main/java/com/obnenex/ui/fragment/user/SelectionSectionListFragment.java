/*
 * Lists the sections a post can go to and, when one is picked, asks the server whether posting
 * there is allowed before returning it. onCreateView sets up the toolbar, the loading state and
 * the retry action; initData attaches the adapter and starts loadSections, whose completed result
 * goes to showSections. Picking a row calls onSectionSelected, which shows a blocking progress
 * dialog and runs the permission check. When the reply has no error message, the section name and
 * fid go back as the fragment result and the screen is left.
 */
package com.obnenex.ui.fragment.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.classic.common.MultipleStatusView;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.SelectionSectionAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.SectionCanPostBean;
import com.obnenex.service.bean.SectionListBean;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectionSectionListFragment extends BaseFragment implements SelectionSectionAdapter.OnSectionSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.select_section_msv)
    MultipleStatusView mSelectSectionMsv;
    @BindView(R.id.content_view)
    RecyclerView mContentView;

    /**
     * Set in onCreateView and released in onDestroy; null if the view was never created.
     */
    Unbinder unbinder;

    private SelectionSectionAdapter adapter;
    /**
     * Shared with the adapter, which displays this list as it is filled in place.
     */
    private ArrayList<SectionListBean.ForumlistBean> sectionList = new ArrayList<>();
    /**
     * Created on first use by showLoadingDialog and reused for later picks.
     */
    private SweetAlertDialog loadingDialog;

    public SelectionSectionListFragment() {
        // Required empty public constructor
    }

    public static SelectionSectionListFragment newInstance() {
        SelectionSectionListFragment fragment = new SelectionSectionListFragment();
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
        View view = inflater.inflate(R.layout.select_section_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initToolbarAndList();
        return view;
    }

    private void initToolbarAndList() {
        initToolbar(mToolbar, "选择版块");
        mSelectSectionMsv.showLoading();
        mContentView.setLayoutManager(new LinearLayoutManager(MainApp.getAppContext()));
        // The error view's retry shows the loading state again and repeats the request.
        mSelectSectionMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectSectionMsv.showLoading();
                loadSections();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new SelectionSectionAdapter(R.layout.select_section_list_item, sectionList);
        adapter.setOnSectionSelectedListener(this);
        mContentView.setAdapter(adapter);
        mContentView.addItemDecoration(new DividerItemDecoration(MainApp.getAppContext(), LinearLayoutManager.VERTICAL,
                CommonUtils.dp2px(1f), getResources().getColor(R.color.home_list_item_divide_bg)));
        // The first request starts only after the adapter is attached, so showSections has an
        // adapter to notify.
        loadSections();
    }

    public void loadSections() {
        addSubscription(ApiService.getInstance().getSectionList(System.currentTimeMillis())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SectionListBean>() {
                    private SectionListBean result;

                    @Override
                    public void onNext(SectionListBean sectionListBean) {
                        result = sectionListBean;
                    }

                    @Override
                    public void onCompleted() {
                        // Content is shown first; showSections may replace it with the empty view
                        // when both lists are empty.
                        mSelectSectionMsv.showContent();
                        if (result != null) {
                            showSections(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show the exception text as a toast and switch to the error
                        // view, whose retry calls loadSections again.
                        CommonUtils.showToast(e.toString());
                        mSelectSectionMsv.showError();
                    }
                }));
    }

    public void showSections(SectionListBean bean) {
        // Regular sections are added first, then the system ones, each only when the server sent
        // it; for example 5 forum entries and 2 system entries give 7 rows in that order.
        List<SectionListBean.ForumlistBean> forumList = bean.getForumlist();
        List<SectionListBean.ForumlistBean> sysWeiMian = bean.getSysweimian();
        if (forumList != null) {
            sectionList.addAll(forumList);
        }
        if (sysWeiMian != null) {
            sectionList.addAll(sysWeiMian);
        }
        // The empty view appears only when neither list added anything.
        if (sectionList.size() == 0) {
            mSelectSectionMsv.showEmpty();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle b) {
        super.onFragmentResult(requestCode, resultCode, b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onSectionSelected(final String sectionName, final int fid) {
        // The dialog cannot be cancelled, so the user waits for the check; onCompleted and onError
        // both dismiss it.
        showLoadingDialog();
        addSubscription(ApiService.getInstance().checkCanPost(fid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SectionCanPostBean>() {
                    private SectionCanPostBean canPostBean;

                    @Override
                    public void onNext(SectionCanPostBean sectionCanPostBean) {
                        canPostBean = sectionCanPostBean;
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                        if (canPostBean != null) {
                            // A non-empty error message means posting is refused: it is shown and
                            // the screen stays open for another pick.
                            if (CommonUtils.isNotEmpty(canPostBean.getErrormsg())) {
                                CommonUtils.showToast(canPostBean.getErrormsg());
                            } else {
                                // The caller reads the choice from these two keys; RESULT_OK is
                                // set before going back so it is in place when this screen is
                                // left.
                                Bundle b = new Bundle();
                                b.putString("section_name", sectionName);
                                b.putInt("section_fid", fid);
                                setFragmentResult(Activity.RESULT_OK, b);
                                mActivity.onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.showToast(e.toString());
                        loadingDialog.dismiss();
                    }
                }));
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            loadingDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
            loadingDialog.setTitleText("选择中...");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }
}
