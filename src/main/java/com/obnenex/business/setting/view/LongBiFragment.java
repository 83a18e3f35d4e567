package com.obnenex.business.setting.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买龙币. The amounts are paid in money through an outside payment service, which this build
 * does not have: a purchase is logged and refused, and no coins are ever credited.
 */
public class LongBiFragment extends AbstractBaseFragment<Presenter> {

    @BindView(R.id.longbi_amount_rg)
    RadioGroup mLongbiAmountRg;
    @BindView(R.id.longbi_pay_btn)
    Button mLongbiPayBtn;

    public static LongBiFragment newInstance() {
        LongBiFragment fragment = new LongBiFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.longbi_fragment;
    }

    @Override
    protected void initViews() {
        setToolbarTitle("购买龙币");
        mLongbiPayBtn.setOnClickListener(view -> {
            int coins = selectedCoins();
            DialogUtils.showConfirmDialogWithOnConfirm(getActivity(), "购买" + coins + "龙币", "取消", "确认购买", dialog -> {
                dialog.dismiss();
                pay(coins);
            });
        });
    }

    /** Coins of the checked amount; the first amount when none is checked. */
    int selectedCoins() {
        switch (mLongbiAmountRg.getCheckedRadioButtonId()) {
            case R.id.longbi_500_rb:
                return 500;
            case R.id.longbi_1000_rb:
                return 1000;
            case R.id.longbi_100_rb:
            default:
                return 100;
        }
    }

    /** Billing stand-in: there is no payment service, so every purchase is unpaid. */
    private void pay(int coins) {
        LogUtils.log("LongBiFragment: purchase of " + coins + " coins asked; no payment service, refused");
        AppUtils.showToast("支付未完成，未购买龙币");
    }

    @Override
    protected List<Presenter> createPresenters() {
        List<Presenter> presenters = new ArrayList<>();
        presenters.add(new Presenter());
        return presenters;
    }
}
