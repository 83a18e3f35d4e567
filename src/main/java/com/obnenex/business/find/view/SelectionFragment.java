/*
 * Hosts a selection page that requests its content through AdvertiseUtils.getSelection, passing
 * itself as the AdvertiseSplashView callback. The request runs once from initViews and again when
 * the user taps the finish icon or the error layout. Other taps open FootprintActivity through
 * ActivityLauncher or trigger back navigation on the host activity.
 */
package com.obnenex.business.find.view;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.advertise.view.AdvertiseSplashView;

import java.util.List;

public class SelectionFragment extends AbstractBaseFragment<Object> implements AdvertiseSplashView {

    @BindView(R.id.selection_fl) FrameLayout mSelectionFl;
    @BindView(R.id.selection_error_rl) RelativeLayout mSelectionErrorRl;
    @BindView(R.id.selection_finish_iv) ImageView mSelectionFinishIv;
    @BindView(R.id.selection_title_tv) TextView mSelectionTitleTv;

    @OnClick({R.id.selection_more_tv,R.id.selection_return_iv,R.id.selection_finish_iv,R.id.selection_error_rl})
    public void onClick(View v){
        // The finish icon and the error layout both repeat the same request that initViews makes.
        switch (v.getId()){
            case R.id.selection_finish_iv:
                AdvertiseUtils.getSelection(v.getContext(),this);
                break;
            case R.id.selection_error_rl:
                AdvertiseUtils.getSelection(v.getContext(),this);
                break;
            case R.id.selection_more_tv:
                ActivityLauncher.with(v.getContext()).launch(new Intent(v.getContext(),FootprintActivity.class),null);
                break;
            // Back goes through the host activity, so this fragment must sit in an
            // AdvertiseActivity; any other context type throws ClassCastException on the cast.
            case R.id.selection_return_iv:
                ((AdvertiseActivity) v.getContext()).onBackPressed();
                break;
        }

    }
    @Override
    protected int getLayoutResId() {
        return R.layout.selection_fragment;
    }

    @Override
    protected void initViews() {
        AdvertiseUtils.getSelection(getContext(),this);
    }


    @Override
    protected List getDataList() {
        return null;
    }
}
