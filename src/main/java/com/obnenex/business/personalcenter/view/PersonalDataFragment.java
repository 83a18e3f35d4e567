/*
 * Shows and edits the signed-in user's profile. It receives a UserConfigBean through newInstance
 * and reads it back in onCreate. initViews loads the avatar images and fills in the text rows. Row
 * clicks open dialogs that change the shared userConfig in memory and pass it, together with the
 * open dialog, to ProfilePresenter.updatePersonalData. The tail text, and in one case a URL, is
 * instead saved in AppConfig and shared preferences on the device. The presenter calls back into
 * showProfileConfig, showAvatar and onLogoutFinished, and onActivityResult turns a cropped image
 * pick into an avatar upload.
 */
package com.obnenex.business.personalcenter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.user.presenter.ProfilePresenter;
import com.obnenex.business.user.view.ProfileView;
import com.obnenex.business.loginreg.view.LoginActivity;
import com.obnenex.event.FragmentEvent;
import com.obnenex.event.HeadUpdateEvent;
import com.obnenex.service.bean.UserConfigBean;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.obnenex.utils.activity.ActivityUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PersonalDataFragment extends AbstractBaseFragment<ProfilePresenter> implements
    ProfileView {

  /**
   * These fields are filled from the layout by id through the BindView annotations, so they can be
   * used only while the view exists.
   */
  @BindView(R.id.pd_head_civ)
  CircleImageView mPdHeadCiv;
  @BindView(R.id.pd_xiaoweiba_tvp)
  TextViewPlus mPdXiaoweibaTvp;
  @BindView(R.id.pd_gender_tvp)
  TextViewPlus mPdGenderTvp;
  @BindView(R.id.pd_status_tvp)
  TextViewPlus mPdStatusTvp;
  @BindView(R.id.pd_sightml_tvp)
  TextViewPlus mPdSightmlTvp;
  @BindView(R.id.pd_ac_civ)
  CircleImageView mPdACCiv;
  /**
   * Assigned only in createPresenters; every dialog and click handler calls into it.
   */
  private ProfilePresenter presenter;
  /**
   * The bean is shared by all dialogs, each of which changes it in place. The whole object is sent
   * on every save, so a change left in memory by one dialog goes out with the next save.
   */
  private UserConfigBean userConfig;

  @OnClick({
      R.id.pd_change_head_rl,
      R.id.pd_xiaoweiba_rl,
      R.id.pd_gender_rl,
      R.id.pd_status_rl,
      R.id.pd_sightml_rl,
      R.id.setting_logout_tv,
      R.id.pd_ac_rl,
  })
  public void onClick(View view) {
    // One handler serves every id listed in the OnClick annotation, and it branches on the clicked
    // view's id.
    switch (view.getId()) {
      case R.id.pd_change_head_rl: //修改头像
        presenter.requestCameraPermission();
        break;
      case R.id.pd_xiaoweiba_rl: //修改小尾巴
        showWeibaDialog(mPdXiaoweibaTvp.getText().toString());
        break;
      case R.id.pd_gender_rl: //性别
        showGenderDialog();
        break;
      case R.id.pd_status_rl: //自定义头衔
        // The second argument picks the dialog title and the field that ensure writes: 1 is the
        // custom status and 2 is the sightml text.
        showEditDialog(userConfig.getCustomstatus(), 1);
        break;
      case R.id.pd_sightml_rl: //个人介绍
        showEditDialog(userConfig.getSightml(), 2);
        break;
      case R.id.setting_logout_tv: //退出登录
        presenter.logout();
        break;
      case R.id.pd_ac_rl:
        // The uid is turned into a string by concatenation, so a uid of 42 reaches
        // ACFragment.newInstance as "42". The fragment is not shown directly; a FragmentEvent is
        // posted on the default EventBus for a subscriber to show it.
        EventBus.getDefault().post(new FragmentEvent(ACFragment.newInstance(userConfig.getUid() + "")));
        break;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Reads back the bean stored under "arg1" by newInstance; with no arguments, userConfig stays
    // null.
    Bundle bundle = getArguments();
    if (bundle != null) {
      userConfig = bundle.getParcelable("arg1");
    }
  }

  /**
   * Builds a borderless dialog with a transparent background, 332 dp wide (converted with
   * AppUtils.dpToPx), whose man and woman radio buttons edit userConfig's gender.
   */
  private void showGenderDialog() {
    final Dialog dialog = new Dialog(getActivity());
    // The dialog is not cancelable, so the back key does not close it; only the cancel and ensure
    // buttons do.
    dialog.setCancelable(false);
    // The window feature is requested before any content is set, as Android requires.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_gender_dialog, null);
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    layoutParams.width = AppUtils.dpToPx(332);
    dialog.getWindow().setAttributes(layoutParams);
    dialog.getWindow().setContentView(view);
    RadioGroup radioGroup = view.findViewById(R.id.gender_rg);
    final RadioButton manRb = view.findViewById(R.id.gender_man_rb);
    final RadioButton womenRb = view.findViewById(R.id.gender_women_rb);

    // The gender is saved so cancel can restore it. Only 1 pre-selects the man button; any other
    // value, such as 0 or 2, pre-selects the woman button.
    final int gender = userConfig.getGender();
    if (1 == gender) {
      manRb.setChecked(true);
    } else {
      womenRb.setChecked(true);
    }

    // The listener is attached after the pre-selection, so setting the initial button does not
    // write to userConfig.
    radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == manRb.getId()) {
          // Only the in-memory userConfig changes here. Nothing is sent until the user presses
          // ensure, and cancel rolls this change back.
          userConfig.setGender(1);
        } else {
          userConfig.setGender(2);
        }
      }
    });

    view.findViewById(R.id.gender_dialog_cancel_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        userConfig.setGender(gender);
        dialog.dismiss();
      }
    });

    view.findViewById(R.id.gender_dialog_ensure_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sends the whole bean together with the dialog; this handler does not dismiss the dialog
        // itself.
        presenter.updatePersonalData(userConfig, dialog);
      }
    });

  }

  /**
   * The bean travels as a Parcelable in the arguments Bundle under "arg1", which is the key
   * onCreate reads.
   */
  public static PersonalDataFragment newInstance(UserConfigBean userConfigBean) {
    PersonalDataFragment personalDataFragment = new PersonalDataFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("arg1", userConfigBean);
    personalDataFragment.setArguments(bundle);
    return personalDataFragment;
  }

  private void showEditDialog(String content, final int type) {
    // Content that fails the validity check becomes "", so the setText and setSelection calls
    // below always get a string.
    if (!AppUtils.isValidString(content)) {
      content = "";
    }

    final Dialog dialog = new Dialog(getActivity());
    dialog.setCancelable(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.personal_edit_dialog, null);
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    layoutParams.width = AppUtils.dpToPx(334);
    dialog.getWindow().setAttributes(layoutParams);
    dialog.getWindow().setContentView(view);
    final EditText editText = view.findViewById(R.id.personal_et);
    final TextView tipsTv = view.findViewById(R.id.personal_tips_tv);

    editText.setText(content);
    // Puts the cursor after the existing text; for "abc" the selection index is 3.
    editText.setSelection(content.length());

    switch (type) {
      case 1:
        tipsTv.setText("自定义头衔");
        break;
      case 2:
        tipsTv.setText("个人介绍");
        break;
      case 3:
        tipsTv.setText("小尾巴");
        break;
    }

    view.findViewById(R.id.personal_dialog_cancel_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    // userConfig changes only here, when ensure is pressed, so cancel on this dialog has nothing
    // to roll back.
    view.findViewById(R.id.personal_dialog_ensure_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (type) {
          case 1:
            userConfig.setCustomstatus(editText.getText().toString());
            presenter.updatePersonalData(userConfig, dialog);
            break;
          case 2:
            userConfig.setSightml(editText.getText().toString());
            presenter.updatePersonalData(userConfig, dialog);
            break;
          case 3:
            // Type 3 never goes to the presenter: the text is kept in AppConfig.tails and under
            // "tails_key" in the user preferences, and the label is updated on the spot.
            AppConfig.tails = editText.getText().toString();
            SharedPrefsUtils
                .putString(MainApp.getInstance(), AppConfig.xmlUserPrefix, "tails_key",
                    AppConfig.tails);
            // An empty tail shows a default sentence with the app version name appended.
            mPdXiaoweibaTvp.setText(AppUtils.isValidString(AppConfig.tails)
                ? AppConfig.tails
                : "来自全新龙空Android客户端" + AppUtils.getAppVersionName());
            dialog.dismiss();
            break;
        }

      }
    });
  }

  private void showWeibaDialog(String content) {

    // Nothing opens when the current label text fails the validity check.
    if (!AppUtils.isValidString(content)) {
      return;
    }

    final Dialog dialog = new Dialog(getActivity());
    dialog.setCancelable(false);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
    View view = LayoutInflater.from(getActivity())
        .inflate(R.layout.personal_weiba_edit_dialog, null);
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    layoutParams.width = AppUtils.dpToPx(334);
    dialog.getWindow().setAttributes(layoutParams);
    dialog.getWindow().setContentView(view);
    final EditText editText = view.findViewById(R.id.personal_et);
    final EditText editText1 = view.findViewById(R.id.personal_url_et);
    // The URL field is enabled only when AppConfig.launchCount is exactly 1; otherwise it keeps
    // whatever state the layout gives it.
    if (AppConfig.launchCount == 1) {
      editText1.setEnabled(true);
      editText1.setClickable(true);
    }
    editText.setText(content);
    editText.setSelection(content.length());

    view.findViewById(R.id.personal_dialog_cancel_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    view.findViewById(R.id.personal_dialog_ensure_tv).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AppConfig.tails = editText.getText().toString();
        SharedPrefsUtils
            .putString(MainApp.getInstance(), AppConfig.xmlUserPrefix, "tails_key",
                AppConfig.tails);
        mPdXiaoweibaTvp.setText(AppUtils.isValidString(AppConfig.tails)
            ? AppConfig.tails
            : "来自全新龙空Android客户端" + AppUtils.getAppVersionName());
        // The URL is stored under "tails_url_key" only when launchCount is 1 and the field is not
        // empty, so an empty entry leaves the earlier URL in place.
        if (AppConfig.launchCount == 1 && AppUtils.isValidString(editText1.getText().toString())) {
          AppConfig.tailUrl = editText1.getText().toString();
          SharedPrefsUtils
              .putString(MainApp.getInstance(), AppConfig.xmlUserPrefix, "tails_url_key",
                  AppConfig.tailUrl);
        }
        dialog.dismiss();
      }
    });
  }

  @Override
  public void showProfileConfig(UserConfigBean userConfigBean) {
    // A gender of 1 shows "男" and any other value shows "女"; an empty status or sightml shows "无".
    mPdGenderTvp.setText(1 == userConfigBean.getGender() ? "男" : "女");
    mPdStatusTvp
        .setText(AppUtils.isValidString(userConfigBean.getCustomstatus()) ? userConfigBean
            .getCustomstatus() : "无");
    mPdSightmlTvp
        .setText(AppUtils.isValidString(userConfigBean.getSightml()) ? userConfigBean.getSightml()
            : "无");
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.personal_data_fragment;
  }

  @Override
  protected void initViews() {
    setToolbarTitle("编辑个人资料");
    RequestBuilder<Drawable> requestBuilder = Glide.with(MainApp.getInstance())
        .load(AppUtils.getAvatarSmallUrl(userConfig.getUid() + ""));
    requestBuilder.apply(new RequestOptions().error(R.mipmap.homeitem_head_small));
    requestBuilder.into(mPdHeadCiv);

    RequestBuilder<Drawable> acRequestBuilder = Glide.with(MainApp.getInstance())
        .load(AppUtils.getAvatarSmallUrl(userConfig.getUid() + ""));
    acRequestBuilder.apply(new RequestOptions().error(R.mipmap.homeitem_head_small));
    acRequestBuilder.into(mPdACCiv);
    mPdXiaoweibaTvp.setText(AppUtils.isValidString(AppConfig.tails)
        ? AppConfig.tails
        : "来自全新龙空Android客户端");

    // The text rows are filled from the bean passed in at creation; later updates come through the
    // same showProfileConfig call.
    if (userConfig != null) {
      showProfileConfig(userConfig);
    }
  }

  @Override
  public void showAvatar(String imgPath) {
    // The new image shows a loading placeholder until it is ready, then replaces the header
    // avatar.
    RequestBuilder<Drawable> requestBuilder = Glide.with(MainApp.getInstance())
        .load(imgPath);
    requestBuilder.apply(RequestOptions.placeholderOf(R.mipmap.new_pic_loading));
    requestBuilder.apply(new RequestOptions().error(R.mipmap.homeitem_head_small));
    requestBuilder.into(mPdHeadCiv);

    // Posts a HeadUpdateEvent with the image path so other EventBus subscribers can refresh their
    // avatar copies.
    EventBus.getDefault().post(new HeadUpdateEvent(true, imgPath));
  }

  @Override
  protected List<ProfilePresenter> createPresenters() {
    // A single presenter is created here; it is both returned in the list and kept in the field
    // the handlers use.
    List<ProfilePresenter> presenters = new ArrayList<>();
    presenter = new ProfilePresenter();
    presenters.add(presenter);
    return presenters;
  }

  @Override
  public void onLogoutFinished() {
    showToast("成功退出");
    // Removes the stored uid from the "obnenex_xml_base" preferences before the login screen
    // opens.
    SharedPrefsUtils
        .remove(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid");
    startActivity(new Intent(getActivity(), LoginActivity.class));
    // The host activity is finished after the login activity has been started, so the user does
    // not return to the profile screen with the back key.
    getActivity().finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results with the picture selector's request code are handled; everything
    // else passes through after the superclass call.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case PictureConfig.CHOOSE_REQUEST:
          // 图片选择结果回调
          List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
          if (selectList != null && selectList.size() > 0) {
            // Only the first selected item is used, and only when it was cropped; an uncropped
            // pick is ignored without any message.
            if (selectList.get(0).isCut()) {
              String path = selectList.get(0).getCutPath();
              DialogUtils.showLoadingDialog(ActivityUtils.findActivity(getActivity()), "提交中,请稍后");
              // The cropped file is decoded into a full Bitmap, written to a file by
              // AppUtils.saveBitmapToFile, and that file is uploaded. The loading dialog is shown
              // before this work starts.
              Bitmap bm = BitmapFactory.decodeFile(path);
              presenter.uploadAvatar(AppUtils.saveBitmapToFile(bm));
            }
          }
          break;
      }
    }
  }

}
