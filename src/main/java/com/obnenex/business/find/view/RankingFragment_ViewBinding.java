/*
 * ButterKnife binding that finds the seven ranking entry views in the fragment's inflated root and
 * forwards each debounced click to RankingFragment.onClick. The constructor runs on the UI thread
 * and needs every id to be present in source. unbind later detaches all seven listeners, drops the
 * references and then lets the base binding clear its own state. It may be called only once.
 */
package com.obnenex.business.find.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class RankingFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {

    /**
     * Non-null from construction until unbind, and it doubles as the already-unbound flag checked
     * at the start of unbind.
     */
    private RankingFragment target;
    /**
     * The entry views are kept only so unbind can remove their listeners; the fragment itself has
     * no fields for them.
     */
    private View tvpBaidu;
    private View tvpQidian;
    private View tvpQq;
    private View rlShuke;
    private View rlZhuishu;
    private View rlZongheng;
    private View rlZhulang;

    @UiThread
    public RankingFragment_ViewBinding(final RankingFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the onClick method in that error.
        tvpBaidu = Utils.findRequiredView(source, R.id.ranking_baidu_tvp, "method 'onClick'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap launches the list once.
        tvpBaidu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        tvpQidian = Utils.findRequiredView(source, R.id.ranking_qidain_tvp, "method 'onClick'");
        tvpQidian.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rlZongheng = Utils.findRequiredView(source, R.id.ranking_zongheng_rl, "method 'onClick'");
        rlZongheng.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rlZhuishu = Utils.findRequiredView(source, R.id.ranking_zhuishu_rl, "method 'onClick'");
        rlZhuishu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        tvpQq = Utils.findRequiredView(source, R.id.ranking_qq_tvp,"method 'onClick'");
        tvpQq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rlZhulang = Utils.findRequiredView(source, R.id.ranking_zhulang_rl, "method 'onClick'");
        rlZhulang.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rlShuke = Utils.findRequiredView(source, R.id.ranking_shuke_rl, "method 'onClick'");
        rlShuke.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target right after this check makes it a one-time guard, so a second call fails
        // here before reaching the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        tvpBaidu.setOnClickListener(null);
        tvpBaidu = null;
        tvpQidian.setOnClickListener(null);
        tvpQidian = null;
        rlZongheng.setOnClickListener(null);
        rlZongheng = null;
        rlZhuishu.setOnClickListener(null);
        rlZhuishu = null;
        tvpQq.setOnClickListener(null);
        tvpQq = null;
        rlZhulang.setOnClickListener(null);
        rlZhulang = null;
        rlShuke.setOnClickListener(null);
        rlShuke = null;

        // The base unbind runs last, after this class has released its own views.
        super.unbind();
    }
}
