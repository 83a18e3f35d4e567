/*
 * Runs a VIP purchase screen. onCreate reads the avatar URL, uid and name from the arguments.
 * initViews asks the presenter for VIP info, loads the avatar and wires the pay button.
 * showVipInfo fills the plan grid and stores the chosen plan's price, id and title. Paying takes
 * three steps: a confirm dialog calls rateUser, showRateLog calls payVip only when the returned
 * score matches the price, and showVipExpiry reports the new expiry.
 */
package com.obnenex.business.personalcenter.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.VipAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.presenter.VipPresenter;
import com.obnenex.business.user.view.VipView;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.VipListBean;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.log.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends AbstractBaseFragment<VipPresenter> implements VipView{

    @BindView(R.id.member_head_civ)
    CircleImageView memberHeadCiv;
    @BindView(R.id.member_state_tv)
    TextView memberStateTv;
    @BindView(R.id.member_title)
    TextView memberTitle;
    @BindView(R.id.member_money_tv)
    TextView memberMoneyTv;
    @BindView(R.id.member_pay_btn)
    Button memberPayBtn;
    @BindView(R.id.member_rv)
    RecyclerView mMemberRv;
    private String avatarUrl;
    private int uid;
    /**
     * These defaults are sent if pay is tapped before showVipInfo replaces them with the server
     * tid and the first plan.
     */
    private int productId = 0;
    private int price = 899;
    private long tradeId = 77089767;
    private String productTitle = "一个月";
    private VipPresenter presenter;
    private String userName;

    /**
     * The keys arg1 to arg3 must match the ones onCreate reads back.
     */
    public static MemberFragment newInstance(String url,int uid,String name) {
        Bundle bundle = new Bundle();
        MemberFragment fragment = new MemberFragment();
        bundle.putString("arg1", url);
        bundle.putInt("arg2", uid);
        bundle.putString("arg3", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, avatarUrl and userName stay null and uid stays 0, so the info request
        // is sent as "0".
        if (bundle != null) {
            avatarUrl = bundle.getString("arg1");
            uid = bundle.getInt("arg2");
            userName = bundle.getString("arg3");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.member_fragment;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("充值会员");
        presenter.loadVipInfo(uid + "");
        mMemberRv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.homeitem_head_small);
        Glide.with(MainApp.getInstance())
                .load(avatarUrl)
                .apply(options)
                .into(memberHeadCiv);

        memberPayBtn.setOnClickListener(view -> {
            // The dialog shows the current price. Confirming dismisses it and then sends tradeId
            // and price as strings, e.g. 899 becomes "899".
            DialogUtils.showConfirmDialogWithOnConfirm(getActivity(), "需要支付" + price + "龙币", "取消支付", "确认支付", dialog -> {
                dialog.dismiss();
                presenter.rateUser(tradeId + "", price + "", productTitle);
            });
        });
    }

    @Override
    protected List<VipPresenter> createPresenters() {
        ArrayList<VipPresenter> presentersList = new ArrayList<>();
        presenter = new VipPresenter();
        presentersList.add(presenter);
        return presentersList;
    }

    @Override
    public void showVipInfo(VipListBean vipListBean) {
        // list.get(0) needs at least one plan. The first plan is preselected, and its price, id
        // and title become the purchase values.
        VipListBean.DataBean data = vipListBean.getData();
        boolean isVip = data.isIsVIP();
        tradeId = data.getTid();
        if (isVip) {
            memberStateTv.setText("您的VIP有效期至:" + data.getExpiredAt());
        } else {
            memberStateTv.setText("尚未成为VIP");
        }
        List<VipListBean.DataBean.ListBean> list = data.getList();
        list.get(0).setSelect(true);
        price = list.get(0).getMoney();
        productId = list.get(0).getId();
        productTitle = list.get(0).getTitle();
        VipAdapter adapter = new VipAdapter(R.layout.item_member_layout, list);
        mMemberRv.setAdapter(adapter);
        // For position 2 in a three-plan list, the select flags become false, false, true.
        // notifyDataSetChanged redraws every cell, and the tapped plan's price, id and title
        // replace the stored ones.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            LogUtils.log("OnItemClick:" + position);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelect(i == position);
            }
            adapter1.notifyDataSetChanged();
            price = list.get(position).getMoney();
            productId = list.get(position).getId();
            productTitle = list.get(position).getTitle();
            memberMoneyTv.setText("龙币：" + price);
        });
    }

    @Override
    public void showRateLog(ScoreReturnBean.RatelogBean rateLogBean) {
        // The purchase goes ahead only when the returned score equals the price, e.g. 899 against
        // 899. A null result or any other score shows the failure toast.
        if (rateLogBean == null||rateLogBean.getScore()!=price) {
            AppUtils.showToast("支付失败");
        } else {
            presenter.payVip(uid,productId,tradeId,userName);
        }
    }

    @Override
    public void showVipExpiry(String vipExpiry) {
        AppUtils.showToast("购买成功，你的vip有限期至：" + vipExpiry);
        memberStateTv.setText("您的VIP有效期至:"+vipExpiry);
        // Resets the shared AppConfig.launchCount to 1 after a purchase succeeds.
        AppConfig.launchCount = 1;
    }

}
