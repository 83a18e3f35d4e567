/*
 * View for VipPresenter: shows the VIP list, the expiry string returned after payment, and the
 * rate log returned after scoring a post.
 */
package com.obnenex.business.user.view;

import com.obnenex.base.MessageView;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.VipListBean;

public interface VipView extends MessageView {

  void showVipInfo(VipListBean bean);

  void showVipExpiry(String expire);

  void showRateLog(ScoreReturnBean.RatelogBean bean);

}
