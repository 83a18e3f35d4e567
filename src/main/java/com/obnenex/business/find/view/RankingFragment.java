/*
 * Shows the ranking layout and turns a tap on any of seven entry views into a RankListActivity
 * launch with a fixed index from 0 to 6. ButterKnife's binding sends the clicks to onClick. The
 * fragment loads no data of its own, so initViews does nothing and getDataList returns null.
 */
package com.obnenex.business.find.view;

import android.view.View;

import butterknife.OnClick;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.base.Presenter;

import java.util.List;

public class RankingFragment extends AbstractBaseFragment<Presenter> {

    @OnClick({R.id.ranking_baidu_tvp, R.id.ranking_qidain_tvp, R.id.ranking_zongheng_rl, R.id.ranking_zhuishu_rl, R.id.ranking_qq_tvp, R.id.ranking_zhulang_rl, R.id.ranking_shuke_rl})
    public void onClick(View view) {
        // Indexes follow this switch, not the annotation order: the three text-view entries take 0
        // to 2 and the four layout entries take 3 to 6. Any other id launches nothing.
        switch (view.getId()) {
            case R.id.ranking_baidu_tvp:
                RankListActivity.launch(view.getContext(),0);
                break;
            case R.id.ranking_qidain_tvp:
                RankListActivity.launch(view.getContext(),1);
                break;
            case R.id.ranking_qq_tvp:
                RankListActivity.launch(view.getContext(),2);
                break;
            case R.id.ranking_zhuishu_rl:
                RankListActivity.launch(view.getContext(),3);
                break;
            case R.id.ranking_zhulang_rl:
                RankListActivity.launch(view.getContext(),4);
                break;
            case R.id.ranking_zongheng_rl:
                RankListActivity.launch(view.getContext(),5);
                break;
            case R.id.ranking_shuke_rl:
                RankListActivity.launch(view.getContext(),6);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ranking_fragment;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected List getDataList() {
        return null;
    }

}
