/*
 * Lists saved accounts with avatar and name, and shows a check icon on the one whose uid equals
 * the uid given at construction. Tapping any other account passes its stored user name and
 * password to OnAccountClickListener. A long press passes its uid and current position to
 * OnAccountLongClickListener. Either listener may be null, in which case that gesture does
 * nothing; both can be set through the public fields or the setters.
 */
package com.obnenex.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.service.bean.ACBean;
import com.obnenex.utils.AppUtils;

import java.util.List;

public class AccountAdapter extends BaseQuickAdapter<ACBean, BaseViewHolder> {
    /**
     * Set only in the constructor, so the check mark and the click guard follow this value until a
     * new adapter is built.
     */
    private String currentUid;
    public OnAccountClickListener accountClickListener;
    public OnAccountLongClickListener accountLongClickListener;

    public AccountAdapter(@LayoutRes int layoutResId, @Nullable List<ACBean> data, String currentUid) {
        super(layoutResId, data);
        this.currentUid = currentUid;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ACBean item) {
        String avatarSmallUrl = AppUtils.getAvatarSmallUrl(item.getUid());
        Glide
                .with(MainApp.getInstance())
                .load(avatarSmallUrl)
                .apply(new RequestOptions()
                        .error(R.mipmap.homeitem_head_small))
                .into((ImageView) helper.getView(R.id.ac_head_civ));
        helper.setText(R.id.ac_name_tv, item.getName());
        // Both branches set visibility because rows are recycled and would otherwise keep the
        // previous item's icon state.
        if (item.getUid().equals(currentUid)) {
            helper.setVisible(R.id.ac_select_iv, true);
        } else {
            helper.setVisible(R.id.ac_select_iv, false);
        }
        View view = helper.getView(R.id.ac_rl);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the account already in use is ignored, so no sign-in is requested for
                // it.
                if (item.getUid().equals(currentUid)) {
                    return;
                }
                if (accountClickListener != null) {
                    accountClickListener.onAccountClick(item.getUserName(), item.getPassWord());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (accountLongClickListener != null) {
                    // getLayoutPosition is read at press time, so it reflects the row's position
                    // after any inserts or removals since binding.
                    accountLongClickListener.onAccountLongClick(item.getUid(), helper.getLayoutPosition());
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    public void setOnAccountClickListener(OnAccountClickListener accountClickListener) {
        this.accountClickListener = accountClickListener;
    }

    public void setOnAccountLongClickListener(OnAccountLongClickListener accountLongClickListener) {
        this.accountLongClickListener = accountLongClickListener;
    }

    public interface OnAccountClickListener {
        void onAccountClick(String userName, String passWord);
    }

    public interface OnAccountLongClickListener {
        void onAccountLongClick(String uid, int position);
    }
}
