package com.obnenex.business.message.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnenex.R;
import com.obnenex.base.DoubleBackExitFragment;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.contract.UnreadCountView;
import com.obnenex.business.message.NoticeSummaryPresenter;
import com.obnenex.event.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends DoubleBackExitFragment<NoticeSummaryPresenter> implements UnreadCountView {
    @BindView(R.id.message_aboutme_count_tv)
    TextView mMessageAboutmeCountTv;
    @BindView(R.id.message_notice_count_tv)
    TextView mMessageNoticeCountTv;
    @BindView(R.id.message_score_count_tv)
    TextView mMessageScoreCountTv;
    @BindView(R.id.message_pm_count_tv)
    TextView mMessagePmCountTv;
    @BindView(R.id.message_srl)
    SwipeRefreshLayout mMessageSrl;

    private NoticeSummaryPresenter messagePresenter;

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_fragment;
    }

    @Override
    protected void initViews() {
        hideToolbar();
    }

    @OnClick({R.id.message_aboutme_rl, R.id.message_notice_rl, R.id.message_score_rl, R.id.message_pm_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_aboutme_rl: // 与我相关。
                EventBus.getDefault().post(new FragmentEvent(new AboutMeFragment()));
                break;
            case R.id.message_notice_rl:
                EventBus.getDefault().post(new FragmentEvent(new NoticeFragment()));
                break;
            case R.id.message_score_rl:
                EventBus.getDefault().post(new FragmentEvent(new RateFragment()));
                break;
            case R.id.message_pm_rl:
                EventBus.getDefault().post(new FragmentEvent(new PMListFragment()));
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        messagePresenter.loadNoticeSummary();
    }

    @Override
    protected List<NoticeSummaryPresenter> createPresenters() {
        List<NoticeSummaryPresenter> presenters = new ArrayList<>();
        messagePresenter = new NoticeSummaryPresenter();
        presenters.add(messagePresenter);
        return presenters;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mMessageSrl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        mMessageSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                messagePresenter.loadNoticeSummary();
            }
        });
        messagePresenter.loadNoticeSummary();
    }

    @Override
    public void showUnreadCounts(int aboutMeCount, int scoreCount, int noticeCount, int pmCount) {
        if (mMessageSrl.isRefreshing()) {
            mMessageSrl.setRefreshing(false);
        }

        if (aboutMeCount > 0) {
            mMessageAboutmeCountTv.setVisibility(View.VISIBLE);
            mMessageAboutmeCountTv.setText(aboutMeCount +"");
        } else {
            mMessageAboutmeCountTv.setVisibility(View.GONE);
        }

        if (scoreCount > 0) {
            mMessageScoreCountTv.setVisibility(View.VISIBLE);
            mMessageScoreCountTv.setText(scoreCount +"");
        } else {
            mMessageScoreCountTv.setVisibility(View.GONE);
        }

        if (noticeCount > 0) {
            mMessageNoticeCountTv.setVisibility(View.VISIBLE);
            mMessageNoticeCountTv.setText(noticeCount +"");
        } else {
            mMessageNoticeCountTv.setVisibility(View.GONE);
        }

        if (pmCount > 0) {
            mMessagePmCountTv.setVisibility(View.VISIBLE);
            mMessagePmCountTv.setText(pmCount +"");
        } else {
            mMessagePmCountTv.setVisibility(View.GONE);
        }

        // 底部导航第 4 个标签显示未读总数
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeFragment)
            ((HomeFragment)parentFragment).bottomBar.getItem(3).setUnreadCount((
                    aboutMeCount + scoreCount + noticeCount + pmCount));
    }
}
