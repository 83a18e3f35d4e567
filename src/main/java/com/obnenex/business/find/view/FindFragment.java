/*
 * Shows a lazily loaded discovery screen with an advert banner, five fixed shortcut views and a
 * five-column grid of link icons that the user can add to and delete from. onLazyInitView shows
 * the loading state, asks the AdvertisePresenter built in createPresenters for adverts, and then
 * wires pull-to-refresh, retry and the icon grid. The presenter answers through showAdvertise or
 * onAdvertiseError. Banner taps and icon taps follow the same routing: a forum thread address
 * opens a thread fragment posted on EventBus, and any other address opens the in-app web view. The
 * icon list is stored in MMKV as JSON, and the bundled asset is used until the user first edits
 * the list.
 */
package com.obnenex.business.find.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.BannerAdapter;
import com.obnenex.adapter.FindIconAdapter;
import com.obnenex.base.DoubleBackExitFragment;
import com.obnenex.business.advertise.presenter.AdvertisePresenter;
import com.obnenex.business.advertise.view.AdvertiseView;
import com.obnenex.business.setting.view.FeedBackFragment;
import com.obnenex.business.setting.view.WechatFragment;
import com.obnenex.business.thread.view.NewThreadDetailFragment;
import com.obnenex.event.FragmentEvent;
import com.obnenex.net.RetrofitClient;
import com.obnenex.service.bean.AdvertiseBean;
import com.obnenex.service.bean.FindIconListBean;
import com.obnenex.ui.AngentWebViewActivity;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.JsonAssetLoader;
import com.obnenex.utils.QqGroupJoiner;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AdvertiseView so the presenter created in createPresenters can call back into
 * showAdvertise and onAdvertiseError.
 */
public class FindFragment extends DoubleBackExitFragment<AdvertisePresenter> implements AdvertiseView {

    @BindView(R.id.find_list_sv)
    ScrollView mFindListSv;
    @BindView(R.id.find_banner)
    Banner mFindBanner;
    @BindView(R.id.find_srl)
    SwipeRefreshLayout mFindSrl;
    @BindView(R.id.selection_rl)
    RelativeLayout mSelectionRl;
    @BindView(R.id.find_icon_rv)
    RecyclerView mFindIconRV;

    /**
     * Declared as LinearLayoutManager but given a five-column GridLayoutManager in
     * initRefreshAndIcons, which compiles because GridLayoutManager extends LinearLayoutManager.
     */
    private LinearLayoutManager iconLayoutManager;

    /**
     * The same instance returned from createPresenters; onLazyInitView and the refresh and retry
     * listeners call loadAdvertise on it.
     */
    private AdvertisePresenter findPresenter;

    /**
     * Built in initRefreshAndIcons over iconList; every grid listener calls notifyDataSetChanged
     * on it after changing that list.
     */
    private FindIconAdapter iconAdapter;

    /**
     * Attaches an empty Bundle so getArguments() is non-null, although nothing in this class reads
     * arguments.
     */
    public static FindFragment newInstance() {
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("精选");
        hideToolbar();
        // This retry handler only shows the loading state; initRefreshAndIcons later sets a second
        // retry listener that reloads the adverts.
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
            }
        });
    }

    /**
     * The presenter calls this with the advert list. It ends any pull-to-refresh, switches the
     * state view to content and rebuilds the banner's adapter, indicator and click listener on
     * every call, so a refresh replaces the previous set.
     */
    @Override
    public void showAdvertise(final ArrayList<AdvertiseBean.DataBean> bannerList) {
        // Clearing the spinner only when it is showing covers both the first load, where no swipe
        // happened, and a swipe refresh.
        if (mFindSrl.isRefreshing()) {
            mFindSrl.setRefreshing(false);
        }
        showContent();
        mFindBanner.setAdapter(new BannerAdapter(bannerList));
        mFindBanner.setIndicator(new CircleIndicator(getActivity()));
        mFindBanner.setIndicatorSelectedColorRes(R.color.colorPrimary);
        mFindBanner.setIndicatorNormalColorRes(R.color.base_hint_color);
        // Dots are 10 dp apart and sit 50 dp from the banner's top; dpToPx converts both values to
        // pixels.
        mFindBanner.setIndicatorSpace(AppUtils.dpToPx(10.0f));
        mFindBanner.setIndicatorMargins(new IndicatorConfig.Margins(0, AppUtils.dpToPx(50.0f), 0, 0));
        mFindBanner.setOnBannerListener(new OnBannerListener<AdvertiseBean.DataBean>() {
            @Override
            public void OnBannerClick(AdvertiseBean.DataBean bean, int position) {
                // Each slot logs its own event; a tap on position 2 sends find_list_ad_2.
                CountEvent event = new CountEvent("find_list_ad_" + position);
                JAnalyticsInterface.onEvent(MainApp.getInstance(), event);

                String url = bean.getUrl();
                // The thread id is everything after "thread/", whose 7 characters explain the +7:
                // an address ending in /thread/12345 gives tid "12345".
                if (url.contains(RetrofitClient.baseUrl("http://lkong.cn") + "/thread/")) {
                    String tid = url.substring(url.indexOf("thread/") + 7);
                    EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(tid, "")));
                } else {
                    // The application context is used rather than the activity, and starting an
                    // activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                    MainApp.getInstance().startActivity(new Intent(MainApp.getInstance(), AngentWebViewActivity.class)
                            .putExtra("WEBVIEW_URL", url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        // Starts auto-play; onPause stops it and onResume starts it again.
        mFindBanner.start();
    }

    @Override
    public void onAdvertiseError() {
        showError();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.find_fragment;
    }

    /**
     * Butter Knife routes taps from the five shortcut views here. Each case opens its own target,
     * and after the switch a CountEvent is always sent with whatever eventId the case set.
     */
    @OnClick({R.id.find_qiming_tvp, R.id.find_join_tvp, R.id.find_redbag_tvp, R.id.find_wechat_tvp, R.id.find_vip_tvp})
    public void onClick(View view) {
        String eventId = "";
        switch (view.getId()) {
            case R.id.find_qiming_tvp:
                // Uses the same application-context launch with FLAG_ACTIVITY_NEW_TASK as the
                // banner, but with a fixed page address.
                MainApp.getInstance().startActivity(new Intent(MainApp.getInstance(), AngentWebViewActivity.class)
                        .putExtra("WEBVIEW_URL", "http://names.example/tool/names").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                eventId = "find_list_02";
                break;
            case R.id.find_join_tvp:
                // The screen change is requested by posting a FragmentEvent on EventBus; whichever
                // subscriber handles FragmentEvent performs the switch.
                EventBus.getDefault().post(new FragmentEvent(FeedBackFragment.newInstance()));
                eventId = "find_list_04";
                break;
            case R.id.find_redbag_tvp:
                // The content text carries HTML markup for line breaks and a coloured span. The
                // dialog has both buttons, and each button's listener dismisses the dialog before
                // doing its own work.
                final SweetDialog redBagDialog = new SweetDialog(getActivity(), 4);
                redBagDialog.setCustomImage(R.mipmap.find_redbag);
                redBagDialog.setContentText("<br/>打开支付宝搜<font color='#E7402E'>‘525451441’</font>领大额红包，你懂得<br/>");
                redBagDialog.setCancelText("伤害作者小心脏");
                redBagDialog.setConfirmText("去领红包");
                redBagDialog.showCancelButton(true);
                redBagDialog.setCancelClickListener(new SweetDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                        // A refusal is logged as its own analytics event, separate from the one
                        // sent after the switch.
                        CountEvent event = new CountEvent("cacel_red_bag");
                        JAnalyticsInterface.onEvent(MainApp.getInstance(), event);

                        showToast("啊~你个负心人！");
                    }
                });
                redBagDialog.setConfirmClickListener(new SweetDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                        CountEvent event = new CountEvent("open_red_bag");
                        JAnalyticsInterface.onEvent(MainApp.getInstance(), event);

                        // Copies the code shown in the dialog to the clipboard before AppUtils
                        // opens the outside app, so the user can paste it there. getActivity()
                        // must still be non-null when the button is pressed.
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText("525451441");
                        AppUtils.openAlipay(getActivity());
                    }
                });
                redBagDialog.show();
                break;
            case R.id.find_wechat_tvp:
                EventBus.getDefault().post(new FragmentEvent(WechatFragment.newInstance()));
                break;
            case R.id.find_vip_tvp:
                // Hands the fixed key string to the group-join helper unchanged.
                QqGroupJoiner.joinQqGroup(getActivity(), "e6rwj9u_Dsx0DntqkePGK2DAMXiSXntl");
                break;
        }

        CountEvent event = new CountEvent(eventId);
        JAnalyticsInterface.onEvent(MainApp.getInstance(), event);
    }

    /**
     * Called once from onLazyInitView. It points refresh and retry at loadAdvertise, then builds
     * the icon grid from cached or bundled JSON. The three grid listeners capture the same final
     * iconList and listBean, so the adapter, the list and the saved JSON change together.
     */
    private void initRefreshAndIcons() {
        // The spinner cycles through four colours: primary twice, then primary-dark twice.
        mFindSrl.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimaryDark);
        mFindSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads only the adverts; the icon grid is not rebuilt.
                findPresenter.loadAdvertise();
            }
        });
        mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findPresenter.loadAdvertise();
            }
        });

        // Five icons per row, so 12 icons fill two rows and put two on a third.
        iconLayoutManager = new GridLayoutManager(MainApp.getInstance(), 5);
        mFindIconRV.setLayoutManager(iconLayoutManager);

        // When nothing is stored under find_icon_json, the bundled findIconList.json asset is
        // used; after the first add or delete, the saved JSON takes its place.
        String cacheJson = MMKV.defaultMMKV().getString("find_icon_json", "");
        final FindIconListBean listBean;
        if (TextUtils.isEmpty(cacheJson)) {
            listBean = JsonAssetLoader.loadJsonAsset("findIconList.json", FindIconListBean.class);
        } else {
            listBean = new Gson().fromJson(cacheJson, FindIconListBean.class);
        }
        // Every listener below mutates this list in place and then calls notifyDataSetChanged so
        // the grid matches it.
        final List<FindIconListBean.FindIiconBean> iconList = listBean.getFindIcon();
        iconAdapter = new FindIconAdapter(R.layout.find_list_item, iconList);
        mFindIconRV.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any tap first hides every delete badge that a long press showed. set(i,
                // iconBean) writes back the same object it just read.
                for (int i = 0; i < iconList.size(); i++) {
                    FindIconListBean.FindIiconBean iconBean = iconList.get(i);
                    if (iconBean.isCanDelete()) {
                        iconBean.setShowDelete(false);
                    }
                    iconList.set(i, iconBean);
                }
                FindIconListBean.FindIiconBean iconBean = iconList.get(position);
                String findAdress = iconBean.getFindAdress();
                // The add tile is the one with an empty address and the title 添加. A new icon goes
                // just before the last slot, so with 6 items it lands at index 5 and the add tile
                // stays last. The icon image is fetched from a favicon service for the entered
                // url.
                if (TextUtils.isEmpty(findAdress) && "添加".equals(iconBean.getIconTitle())) {
                    DialogUtils.showAddLinkDialog(FindFragment.this.getActivity(), (title, url) -> {
                        FindIconListBean.FindIiconBean newIconBean = new FindIconListBean.FindIiconBean("http://www.google.com/s2/favicons?domain=" + url, title, url, true);
                        iconList.add(iconList.size() - 1, newIconBean);
                        iconAdapter.notifyDataSetChanged();
                        listBean.setFindIcon(iconList);
                        // Re-serialises the whole bean so the added icon survives a restart and is
                        // read back at line-213 time instead of the asset.
                        MMKV.defaultMMKV().putString("find_icon_json", new Gson().toJson(listBean));
                    });
                } else {
                    // Uses the same thread-or-web-view split as the banner, but tests against a
                    // fixed forum prefix instead of RetrofitClient.baseUrl. The tid is again taken
                    // after "thread/".
                    if (findAdress.contains("http://lkong.cn/thread/")) {
                        String tid = findAdress.substring(findAdress.indexOf("thread/") + 7);
                        EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance(tid, "")));
                    } else {
                        MainApp.getInstance().startActivity(new Intent(MainApp.getInstance(), AngentWebViewActivity.class).putExtra("WEBVIEW_URL", findAdress).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        // Redraws so the delete badges hidden in the loop above disappear.
                        iconAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        iconAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Shows the delete badge only on icons whose canDelete flag is set; fixed icons
                // never get one. Returning true marks the long press as handled.
                for (int i = 0; i < iconList.size(); i++) {
                    FindIconListBean.FindIiconBean iconBean = iconList.get(i);
                    if (iconBean.isCanDelete()) {
                        iconBean.setShowDelete(true);
                    }
                    iconList.set(i, iconBean);
                }
                iconAdapter.notifyDataSetChanged();
                return true;
            }
        });
        iconAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete badge counts. It removes the icon at its position, redraws the
                // grid and saves the list the same way the add path does.
                if (view.getId() == R.id.find_icon_delete) {
                    iconList.remove(position);
                    iconAdapter.notifyDataSetChanged();
                    listBean.setFindIcon(iconList);
                    MMKV.defaultMMKV().putString("find_icon_json", new Gson().toJson(listBean));
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-play while the fragment is paused.
        mFindBanner.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFindBanner.start();
    }

    @Override
    protected List<AdvertisePresenter> createPresenters() {
        List<AdvertisePresenter> presenters = new ArrayList<>();
        findPresenter = new AdvertisePresenter();
        presenters.add(findPresenter);
        return presenters;
    }

    /**
     * Order matters: the loading state comes first, then the advert request, then the grid and
     * listeners. The adverts come back through showAdvertise or onAdvertiseError.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        showLoading();
        findPresenter.loadAdvertise();
        initRefreshAndIcons();
    }
}
