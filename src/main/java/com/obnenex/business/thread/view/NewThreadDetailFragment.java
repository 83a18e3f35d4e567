/*
 * Shows one forum thread as a paged list of floors, twenty per page, with a header for the title,
 * counts and forum, and a bottom bar for paging, an author-filtered mode, replying and a
 * more-options sheet. onCreate parses the arguments, and setupList, run from onLazyInitView,
 * builds the adapter and asks the presenter for either a post page or the thread config plus a
 * thread page. The presenter answers through ThreadDetailView callbacks such as showThreadConfig,
 * showThreadDetail, showPageInfo and showRateResult. These update shared fields such as
 * currentPage, pageCount, threadId and authorId. After a load, scrolling to a floor goes through
 * scrollPosition, a global layout listener and a delayed ScrollRestoreTask.
 */
package com.obnenex.business.thread.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.gson.Gson;
import com.l4digital.fastscroll.FastScrollRecyclerView;
import com.obnenex.AppConfig;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.ThreadDetailAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.section.view.SectionViewPagerFragment;
import com.obnenex.business.thread.presenter.ThreadDetailPresenterImpl;
import com.obnenex.business.thread.view2.ThreadDetailView;
import com.obnenex.business.user.api.UserApi;
import com.obnenex.event.FavoriteEvent;
import com.obnenex.net.HttpCallback;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.ThreadConfigBean;
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.service.bean.VipCheckListBean;
import com.obnenex.ui.CenteredImageSpan;
import com.obnenex.ui.emoji.Emoji;
import com.obnenex.ui.emoji.EmojiDialogFragment;
import com.obnenex.ui.knife.KnifeText;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.SharedPrefsUtils;
import com.obnenex.utils.activity.ActivityUtils;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import theme.skin.SkinManager;
import skin.support.SkinCompatManager;

/**
 * 帖子详情
 */
public class NewThreadDetailFragment extends AbstractBaseFragment<ThreadDetailPresenterImpl> implements
		ThreadDetailView, ThreadDetailAdapter.ScoreListener, ThreadDetailAdapter.ReplyListener,
		View.OnClickListener, ThreadDetailAdapter.LinkListener,
		ThreadDetailAdapter.EditListener, ViewTreeObserver.OnGlobalLayoutListener, ThreadDetailAdapter.LongClickListener {

	/**
	 * Argument keys written by newInstance and read back in onCreate.
	 */
	private static String THREAD_ID_KEY = "thread_id";
	private static String POST_ID_KEY = "post_id";
	@BindView(R.id.thread_rv)
	FastScrollRecyclerView mThreadRv;
	@BindView(R.id.thread_bottom_lou_ibt)
	ImageButton mThreadBottomLouIbt;
	@BindView(R.id.thread_bottom_page)
	TextView mThreadBottomPage;
	@BindView(R.id.thread_bottom_rl)
	LinearLayout mThreadBottomRl;
	/**
	 * Set from the arguments in onCreate. A valid value makes setupList and the retry button load
	 * through loadPostPage instead of by thread id.
	 */
	private String postId;
	/**
	 * May start as a post-style id from the arguments. showThreadConfig replaces it with the tid
	 * from the config, and showPageInfo replaces it with the tid it is given.
	 */
	private String threadId;
	private ThreadDetailPresenterImpl presenter;
	private String subject;
	/**
	 * Computed in renderThreadDetail from the reply count at twenty floors per page, and used as
	 * the upper bound by turnPage and jumpToFloor.
	 */
	private int pageCount;
	private int fid;
	private TextView advancedModeView;
	private ThreadDetailAdapter adapter;
	/**
	 * Backing list handed to the adapter, so clearing or filling it changes what the adapter shows
	 * once notified. Index i here is adapter position i + 1 because the header view sits first.
	 */
	private ArrayList<ThreadDetailBean.DataBean> dataList;
	private TextView titleView;
	private TextViewPlus viewCountView;
	private TextViewPlus replyCountView;
	private TextViewPlus forumView;
	private LinearLayoutManager layoutManager;
	private OptionPicker pagePicker;
	/**
	 * The page last rendered, taken from the response rather than from the request.
	 */
	private int currentPage = 1;
	/**
	 * Adapter position to scroll to after the next load, where floor k of a page sits at position
	 * k. A value of 0 means go to the top, and ScrollRestoreTask sets it back to 0.
	 */
	private int scrollPosition = 0;
	/**
	 * When true, the next onGlobalLayout schedules ScrollRestoreTask. It is cleared there so that
	 * only one task is posted per load.
	 */
	private boolean needsScroll = true;
	/**
	 * The page asked for. Paging moves it, and renderThreadDetail resets it to currentPage.
	 */
	private int targetPage = 1;
	private Handler handler;
	private ScrollRestoreTask scrollRestoreTask;
	/**
	 * Empty until showThreadConfig sets it, so filtered loads made before the config arrives pass
	 * an empty author id.
	 */
	private String authorId = "";
	private Dialog scoreDialog;
	private TextViewPlus favoriteView;
	private Dialog replyDialog;
	private String replyType;
	private String replyPostId;
	private KnifeText replyEditor;
	private TextView replyTipsView;
	/**
	 * True while pages come from loadThreadPage with authorId. Paging, refresh, retry and
	 * jumpToFloor all branch on it, and link jumps are ignored while it is set.
	 */
	private boolean lookOnlyLou = false;
	/**
	 * Last known favorite state, from setFavorite or a matching FavoriteEvent. The more sheet
	 * draws its favorite label from it.
	 */
	private boolean favorited = false;

	private void setupList() {
		// Returns before any load if the views are not bound, so nothing is requested in that
		// case.
		if (mThreadRv == null) {
			return;
		}
		layoutManager = new LinearLayoutManager(MainApp.getInstance());
		mThreadRv.setLayoutManager(layoutManager);
		dataList = new ArrayList<>();
		adapter = new ThreadDetailAdapter(this, R.layout.thread_list_item, dataList);
		// Every listener comes from ActivityUtils.getCallback and is cast to one adapter
		// interface, so the object it returns must implement all five.
		adapter.setScoreListener((ThreadDetailAdapter.ScoreListener) ActivityUtils.getCallback(this));
		adapter.setReplyListener((ThreadDetailAdapter.ReplyListener) ActivityUtils.getCallback(this));
		adapter.setLinkListener((ThreadDetailAdapter.LinkListener) ActivityUtils.getCallback(this));
		adapter.setLongClickListener((ThreadDetailAdapter.LongClickListener) ActivityUtils.getCallback(this));
		adapter.setEditListener((ThreadDetailAdapter.EditListener) ActivityUtils.getCallback(this));
		mThreadRv.setAdapter(adapter);

		// Text size and line spacing are stored as steps with a default of 1. The font dialog
		// writes these same keys and labels them through seekStepLabel.
		int textSize = SharedPrefsUtils.getInt2(getActivity(), AppConfig.xmlUserPrefix, "new_text_size", 1);
		int lineSpacing = SharedPrefsUtils.getInt2(getActivity(), AppConfig.xmlUserPrefix, "line_spacing", 1);
		adapter.setTextScale(textSize);
		adapter.setLineSpacing(lineSpacing);

		// The header is added as the adapter's first item, which shifts every floor down by one
		// position.
		View view = View.inflate(getActivity(), R.layout.thread_header_view, null);
		titleView = view.findViewById(R.id.thread_header_title_tv);
		viewCountView = view.findViewById(R.id.thread_header_click_tvp);
		replyCountView = view.findViewById(R.id.thread_header_comment_tvp);
		forumView = view.findViewById(R.id.thread_header_tosection_tvp);
		adapter.addHeaderView(view);
		forumView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the forum by its shown name and the fid from showThreadConfig, using the
				// library's SINGLETASK launch mode.
				start(SectionViewPagerFragment.newInstance(forumView.getText().toString(), fid), ISupportFragment.SINGLETASK);
			}
		});
		final ListDividerDecoration div = new ListDividerDecoration(MainApp.getInstance(), LinearLayoutManager.VERTICAL, AppUtils
				.dpToPx(2), getResources().getColor(R.color.user_fragment_divide_bg));
		mThreadRv.addItemDecoration(div);

		showLoading();


		// A post id is resolved to its page through the presenter. Otherwise the header config and
		// the requested page are loaded by thread id.
		if (AppUtils.isValidString(postId)) {
			presenter.loadPostPage(postId, false);
		} else {
			presenter.loadThreadConfig(threadId);
			presenter.loadThreadDetail(threadId, targetPage);
		}
	}

	/**
	 * 底部条目被单击
	 *
	 * @param v view
	 */
	@Override
	@OnClick({R.id.thread_bottom_return_ibt, R.id.thread_bottom_previous_ibt, R.id.thread_bottom_lou_ibt,
			R.id.thread_bottom_next_ibt, R.id.thread_bottom_page, R.id.thread_bottom_comment_ibt, R
			.id.thread_bottom_more_ibt})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.thread_bottom_lou_ibt:
				try {
					// The tag mirrors the icon last set. When the tag is absent or shows the plain
					// icon, the mode flag is forced off, so this press enters the filtered mode:
					// it sets the marked icon, loads through loadThreadPage with authorId, and the
					// flag flips to true. The next press finds the marked icon and keeps the flag
					// true. It then restores the plain icon, loads the normal page and flips the
					// flag back.
					Integer tag = (Integer) mThreadBottomLouIbt.getTag();
					if (tag == null || R.mipmap.thread_bottom_looklou == tag) {
						lookOnlyLou = false;
					}
					showLoading();
					if (lookOnlyLou) {
						mThreadBottomLouIbt.setTag(R.mipmap.thread_bottom_looklou);
						mThreadBottomLouIbt.setImageResource(R.mipmap.thread_bottom_looklou);
						presenter.loadThreadDetail(threadId, targetPage);
					} else {
						mThreadBottomLouIbt.setTag(R.mipmap.thread_bottom_lookloued);
						mThreadBottomLouIbt.setImageResource(R.mipmap.thread_bottom_lookloued);
						presenter.loadThreadPage(authorId, threadId, targetPage, true);
					}
					lookOnlyLou = !lookOnlyLou;
				} catch (Exception e) {
					// Any failure here, such as a tag of the wrong type, falls back to the error
					// view.
					e.toString();
					showError();
				}

				break;
			case R.id.thread_bottom_previous_ibt:
				// turnPage(true) steps to the previous page and turnPage(false) to the next one.
				turnPage(true);
				break;
			case R.id.thread_bottom_next_ibt:
				turnPage(false);
				break;
			case R.id.thread_bottom_comment_ibt:
				// Replying to the thread itself uses an empty post id, with the title text as the
				// shown name.
				if (titleView == null) {
					return;
				}
				showReplyDialog("", titleView.getText().toString());
				break;
			case R.id.thread_bottom_page:
				showPagePicker();
				break;
			case R.id.thread_bottom_more_ibt:
				showMoreDialog();
				break;
			case R.id.thread_bottom_return_ibt:
				popBack();
				break;

		}
	}

	private void setupPagePicker() {
		if (pagePicker == null) {
			ArrayList<String> data = new ArrayList<String>();
			// One label per page, built from pageCount when the picker is created. For example,
			// pageCount 3 gives three labels.
			for (int i = 0; i < pageCount; i++) {
				data.add("第" + (i + 1) + "页");
			}
			// Without an activity it returns before creating the picker and before updating the
			// bottom page text.
			if (getActivity() == null) {
				return;
			}
			pagePicker = new OptionPicker(getActivity(), data);
			pagePicker.setCanceledOnTouchOutside(false);
			pagePicker.setHeight(AppUtils.dpToPx(300));
			pagePicker.setBackgroundColor(getResources().getColor(R.color.base_bg_color));
			pagePicker.setTopBackgroundColor(getResources().getColor(R.color.base_bg_color));
			pagePicker.setDividerRatio(0);
			pagePicker.setShadowColor(getResources().getColor(R.color.colorPrimary), 40);
			// The list is 0-based and pages are 1-based. The picker is built only once, so this
			// runs for the first page count and current page only.
			pagePicker.setSelectedIndex(currentPage - 1);
			pagePicker.setCycleDisable(true);// 不循环
			pagePicker.setTextSize(20);
			pagePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
				@Override
				public void onOptionPicked(int index, String item) {
					// index is 0-based, so index 1 is page 2. Picking the page already shown only
					// shows a toast.
					if ((index + 1) == currentPage) {
						AppUtils.showToast("已经是第" + currentPage + "页");
						return;
					}
					targetPage = index + 1;
					showLoading();
					if (lookOnlyLou) {
						// In the filtered mode, the last argument tells whether the move goes
						// forward. It is true when going from page 2 to page 3.
						presenter.loadThreadPage(authorId, threadId, targetPage, currentPage < targetPage);
					} else {
						presenter.loadThreadDetail(threadId, targetPage);
					}
				}
			});
		}

		// Shows the current page over the total, e.g. 2/3 plus the page suffix. This runs on every
		// render, even when the picker already exists.
		mThreadBottomPage.setText(currentPage + "/" + pageCount + "页");
	}

	private void registerLayoutListener() {
		// The fragment itself is the listener, and ScrollRestoreTask removes it later.
		mThreadRv.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	private void setFollowState(boolean followed, TextViewPlus followView) {
		// Only the label text changes. The follow click handler reads this text back to decide
		// which action to send.
		if (followed) {
			followView.setText("已关注");
		} else {
			followView.setText("关注");
		}
	}

	private void showMoreDialog() {
		// A new sheet is built on each call, stretched to the screen width and placed at the
		// bottom. Every row handler below dismisses it.
		final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
		View bottomSheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_circle, null);
		dialog.setContentView(bottomSheetView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomSheetView.getLayoutParams();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		bottomSheetView.setLayoutParams(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
		dialog.show();

		bottomSheetView.findViewById(R.id.thread_share_tvp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent share_intent = new Intent();
				share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
				share_intent.setType("text/plain");// 设置分享内容的类型
				share_intent.putExtra(Intent.EXTRA_SUBJECT, subject);// 添加分享内容标题
				// The shared text is the subject followed by the thread's web address, built from
				// threadId.
				share_intent.putExtra(Intent.EXTRA_TEXT, subject + "http://www.lkong.net/thread" +
						"-" + threadId + "-1-1.html");// 添加分享内容
				Intent chooser = Intent.createChooser(share_intent, "分享");
				startActivity(chooser);
			}
		});

		// The label names the mode a click switches to. A stored night skin shows the day label,
		// and any other stored value shows the night label.
		final TextViewPlus modeView = bottomSheetView.findViewById(R.id.thread_night_tvp);
		/**
		 * 设置日间模式标签
		 */
		setModeLabel(modeView, SharedPrefsUtils.getString2(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_mode_skin", "default"));

		modeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The day label means night is active, so the click stores default and restores
				// the default skin. Otherwise it stores night and loads the built-in night skin.
				if ("日间模式".equals(modeView.getText().toString())) {
					SharedPrefsUtils.putString(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_mode_skin", "default");
					SkinCompatManager.getInstance().restoreDefaultTheme();
					setModeLabel(modeView, "default");
				} else {
					SharedPrefsUtils.putString(MainApp.getInstance(), AppConfig.xmlUserPrefix, "setting_mode_skin", "night");
					setModeLabel(modeView, "night");
					SkinManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
				}
			}
		});

		final TextViewPlus followView = bottomSheetView.findViewById(R.id.thread_follow_tvp);
		// Only the followed state is set here; otherwise the label keeps its layout text. The
		// click sends follow or unfollow by comparing that text with the follow label.
		if (AppUtils.isFollowedThread(threadId)) {
			setFollowState(true, followView);
		}
		followView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.followThread(threadId, "关注".equals(followView.getText().toString())?"follow":"unfollow");
				dialog.dismiss();
			}
		});

		// Kept in a field so that setFavorite can relabel the latest sheet once the presenter
		// answers.
		favoriteView = bottomSheetView.findViewById(R.id.thread_favorite_tvp);

		/**
		 * 设置收藏标签
		 */
		updateFavoriteState(favorited);

		favoriteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The cancel-favorite label, shown while favorited, sends -1. Any other label
					// sends 0.
					presenter.favoriteThread(threadId, "取消收藏".equals(favoriteView.getText().toString
							()) ? "-1" : "0");
				} catch (Exception e) {
					e.toString();
				}
				dialog.dismiss();
			}
		});

		bottomSheetView.findViewById(R.id.thread_font_tvp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//调用关掉当前底部dialog，调用字体大小和字体间距的dialog
				showFontDialog();
				dialog.dismiss();
			}
		});

		bottomSheetView.findViewById(R.id.thread_jump_tvp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showJumpDialog();
				dialog.dismiss();
			}
		});

		bottomSheetView.findViewById(R.id.thread_refresh_tvp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh asks for the page now shown, through the same mode branch that paging
				// uses.
				targetPage = currentPage;
				showLoading();
				if (lookOnlyLou) {
					presenter.loadThreadPage(authorId, threadId, targetPage, true);
				} else {
					presenter.loadThreadDetail(threadId, targetPage);
				}
				dialog.dismiss();
				//在这里加载帖子当前页
			}
		});

		bottomSheetView.findViewById(R.id.thread_browse_tvp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					Intent intent = new Intent();
					// Opens the thread's web address through a chooser. Any failure to start it is
					// dropped.
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("http://www.lkong.net/thread" +
							"-" + threadId + "-1-1.html");
					intent.setData(content_url);
					startActivity(Intent.createChooser(intent,
							"选择浏览器"));
				} catch (Exception e) {

				}
			}
		});
	}

	private void setModeLabel(TextViewPlus modeView, String mode) {
		// Both branches set the drawable and a 48 dp size through TextViewPlus, and differ only in
		// icon and label.
		if ("night".equals(mode)) {
			modeView.setDrawable(getResources().getDrawable(R.mipmap.thread_more_sun), 2);
			modeView.setDrawableSize(2, AppUtils.dpToPx(48), AppUtils.dpToPx(48));
			modeView.setText("日间模式");
		} else {
			modeView.setDrawable(getResources().getDrawable(R.mipmap.thread_more_night), 2);
			modeView.setDrawableSize(2, AppUtils.dpToPx(48), AppUtils.dpToPx(48));
			modeView.setText("夜间模式");
		}
	}

	private void showFontDialog() {
		// A centered dialog as wide as the screen, seeded from the same stored steps that
		// setupList applies.
		final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
		View bottomSheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_more_font, null);
		dialog.setContentView(bottomSheetView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomSheetView.getLayoutParams();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		bottomSheetView.setLayoutParams(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setWindowAnimations(R.style.RightDialog_Animation);
		dialog.show();

		int textSize = SharedPrefsUtils.getInt2(getActivity(), AppConfig.xmlUserPrefix, "new_text_size", 1);
		int lineSpacing = SharedPrefsUtils.getInt2(getActivity(), AppConfig.xmlUserPrefix, "line_spacing", 1);

		BubbleSeekBar textBar = bottomSheetView.findViewById(R.id.font_size_bsb);
		BubbleSeekBar lineBar = bottomSheetView.findViewById(R.id.font_row_spacing_bsb);

		textBar.setProgress(textSize);
		lineBar.setProgress(lineSpacing);

		final TextView textSizeTv = bottomSheetView.findViewById(R.id.font_size_tv);

		textSizeTv.setText("字体大小:" + seekStepLabel(textSize));
		textBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
			@Override
			public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean
					fromUser) {
				textSizeTv.setText("字体大小:" + seekStepLabel(progress));
				// Each move is stored at once and pushed to the adapter, so the list restyles
				// while dragging and the dialog shows the same step next time it opens.
				SharedPrefsUtils.putInt(getActivity(), AppConfig.xmlUserPrefix, "new_text_size", progress);
				adapter.setTextScale(progress);
			}

			@Override
			public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

			}

			@Override
			public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

			}
		});

		final TextView lineTv = bottomSheetView.findViewById(R.id.font_row_spacing_tv);

		lineTv.setText("上下行距:" + seekStepLabel(lineSpacing));
		lineBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
			@Override
			public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean
					fromUser) {
				lineTv.setText("上下行距:" + seekStepLabel(progress));
				SharedPrefsUtils.putInt(getActivity(), AppConfig.xmlUserPrefix, "line_spacing", progress);
				adapter.setLineSpacing(progress);
			}

			@Override
			public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

			}

			@Override
			public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {

			}
		});
	}

	public String seekStepLabel(int progress) {
		// Maps steps 0 to 4 to size names from small to extra large, with 1 as standard. Any other
		// step gives an empty label.
		String label = "";

		switch (progress) {
			case 0:
				label = "小";
				break;
			case 1:
				label = "标准";
				break;
			case 2:
				label = "中";
				break;
			case 3:
				label = "大";
				break;
			case 4:
				label = "特大";
				break;
		}
		return label;
	}

	private void showJumpDialog() {
		final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
		View bottomSheetView = LayoutInflater.from(getActivity()).inflate(R.layout.thread_jump_lou_dialog, null);
		dialog.setContentView(bottomSheetView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bottomSheetView.getLayoutParams();
		lp.width = AppUtils.dpToPx(332);
		bottomSheetView.setLayoutParams(lp);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
		dialog.show();

		bottomSheetView.findViewById(R.id.jump_dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final EditText louEt = bottomSheetView.findViewById(R.id.jump_dialog_lou_et);

		bottomSheetView.findViewById(R.id.jump_dialog_ensure_tv).setOnClickListener(new View
				.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转楼层

				int replyCount = Integer.parseInt(replyCountView.getText().toString());
				try {
					int floor = Integer.parseInt(louEt.getText().toString());

					// The upper bound is replies + 1 because the opening post counts as a floor;
					// the first floor is 1.
					if (floor > replyCount + 1 || floor < 1) {
						AppUtils.showToast("楼层超过本贴范围");
						return;
					}

					// Floors run twenty per page, so the page is the floor divided by twenty,
					// rounded up. The row is the remainder, or twenty when the floor divides
					// evenly. For example, floor 45 gives page 3 and row 5, and floor 40 gives
					// page 2 and row 20. The row also serves as the adapter position because the
					// header sits at 0.
					int target = floor / 20;

					if (floor % 20 != 0) {
						target += 1;
					}
					scrollPosition = floor % 20 != 0 ? floor % 20 : 20;

					// On the current page it scrolls at once. Otherwise the row waits in
					// scrollPosition until renderThreadDetail registers the layout listener.
					if (target == currentPage) {
						mThreadRv.scrollToPosition(scrollPosition);
						scrollPosition = 0;
					} else {
						needsScroll = true;
						showLoading();
						presenter.loadThreadDetail(threadId, target);
					}
					dialog.dismiss();

				} catch (Exception e) {
					// A non-number typed in the box lands here, and the dialog stays open.
					AppUtils.showToast("请输入合法楼层");
				}
			}
		});
	}

	private void showPagePicker() {
		// Does nothing until the first render builds the picker, or while the picker is already
		// open.
		if (pagePicker != null && !pagePicker.isShowing()) {
			pagePicker.show();
		}
	}

	@Override
	public void onLazyInitView(Bundle savedInstanceState) {
		// The list is built and the first load is started only from this callback.
		setupList();
	}

	@Override
	protected void initViews() {
		hideToolbar();
		// Registers for FavoriteEvent, which onFavoriteEvent handles.
		EventBus.getDefault().register(this);
		// Retry repeats the load that the current state calls for: the post page, or the config
		// plus the page in the active mode.
		mBaseMsv.setOnRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				if (AppUtils.isValidString(postId)) {
					presenter.loadPostPage(postId, false);
				} else {
					presenter.loadThreadConfig(threadId);
					if (lookOnlyLou) {
						presenter.loadThreadPage(authorId, threadId, targetPage, true);
					} else {
						presenter.loadThreadDetail(threadId, targetPage);
					}
				}
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedsWrapper(true);
		Bundle bundle = getArguments();
		// Without arguments, both ids stay null.
		if (bundle != null) {
			threadId = bundle.getString(THREAD_ID_KEY);
			postId = bundle.getString(POST_ID_KEY);
			// With no ids it returns early. With only a post id, that id is parsed as the thread
			// id below.
			if (threadId == null && postId == null) {
				return;
			} else if (threadId == null) {
				threadId = postId;
			}
			// Drops everything up to and including the seven-character thread_ prefix, e.g.
			// thread_123 becomes 123.
			if (threadId.contains("thread_")) {
				threadId = threadId.substring(threadId.indexOf("thread_") + 7);
			}
			// An id holding post_ is routed through postId, so setupList loads it with
			// loadPostPage.
			if (threadId.contains("post_")) {
				postId = threadId;
			}
			// A thread-style value passed as the post id is cleared to empty. For example,
			// newInstance(null, thread_9) ends with threadId 9 and an empty postId, which leads to
			// a load by thread id.
			if (postId != null && postId.contains("thread_")) {
				postId = "";
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
	Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Cancels a pending ScrollRestoreTask, then closes the reply and score dialogs.
		if (handler != null) {
			handler.removeCallbacks(scrollRestoreTask);
			handler = null;
		}
		dismissDialogs();
		super.onDestroy();
	}

	public void dismissDialogs() {
		if (scoreDialog != null) {
			scoreDialog.dismiss();
			scoreDialog = null;
		}
		if (replyDialog != null) {
			replyDialog.dismiss();
			replyDialog = null;
		}
	}

	public void showEmojiPicker() {
		final EmojiDialogFragment dialog = EmojiDialogFragment.newInstance();
		dialog.show(getActivity().getSupportFragmentManager(), "FaceFragment");
		dialog.setListener(new EmojiDialogFragment.OnEmojiSelectedListener() {
			@Override
			public void onEmojiSelected(Emoji emoji) {
				if (null != emoji) {
					// Inserts at the cursor of the reply editor, so showReplyDialog must have
					// created that editor first.
					int index = replyEditor.getSelectionStart();
					replyEditor.insertEmoji(getActivity(), emoji.getContent(),
							index, 1.5f);
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	protected List<ThreadDetailPresenterImpl> createPresenters() {
		List<ThreadDetailPresenterImpl> list = new ArrayList<>();
		// The same instance is kept in presenter, and every load in this class goes through it.
		presenter = new ThreadDetailPresenterImpl();
		list.add(presenter);
		return list;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.new_thread_detail_fragment;
	}

	public static NewThreadDetailFragment newInstance(String threadId, String postId) {
		NewThreadDetailFragment fragment = new NewThreadDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString(THREAD_ID_KEY, threadId);
		bundle.putString(POST_ID_KEY, postId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void showThreadDetail(ThreadDetailBean threadDetailBean) {
		final List<ThreadDetailBean.DataBean> data = threadDetailBean.getData();

		// A null or empty page shows the empty state and leaves the previous list as it was.
		if (data != null && data.size() > 0) {
		} else {
			showEmpty();
			return;
		}
		// The adapter shares dataList, but it is notified only in renderThreadDetail, after the
		// VIP check.
		dataList.clear();
		dataList.addAll(data);

		HashSet<Integer> ids = new HashSet<>();
		for (int i = 0; i < dataList.size(); i++) {
			// Author ids are parsed as integers, so they must be numeric strings. The set drops
			// duplicates, so each author is checked once.
			ids.add(Integer.parseInt(dataList.get(i).getAuthorid()));
		}

		UserApi.checkVip(ids.toArray(), new HttpCallback<VipCheckListBean>() {
			@Override
			public void onSuccess(VipCheckListBean vipCheckListBean) {
				adapter.addVipIds(vipCheckListBean.getData().getVips());
				renderThreadDetail(threadDetailBean, data);
			}

			@Override
			public void onFailure(Throwable e) {
				// A failed VIP check still renders the page, only without VIP marks.
				renderThreadDetail(threadDetailBean, data);
			}
		});
	}

	private void renderThreadDetail(ThreadDetailBean bean, List<ThreadDetailBean.DataBean> data) {
		adapter.notifyDataSetChanged();
		int replyCount = bean.getReplies();
		replyCountView.setText(replyCount + "");

		// Floors are the replies plus the opening post, at twenty per page rounded up. So 39
		// replies give 40 floors and 2 pages, 40 replies give 41 floors and 3 pages, and 0 replies
		// give 1 page.
		if (replyCount == 0) {
			pageCount = 1;
		} else {
			int pages = (replyCount + 1) / 20;
			if ((replyCount + 1) % 20 != 0) {
				pages += 1;
			}
			pageCount = pages;
		}
		// The page comes from the response. targetPage is synced to it so that later paging starts
		// from what is shown.
		currentPage = bean.getPage();
		targetPage = currentPage;
		setupPagePicker();
		// Called after every successful render, so the content shows once the page is in.
		showContent();
		if (mThreadRv == null) {
			return;
		}
		// With no pending row it goes to the top. Otherwise the layout listener keeps scrolling to
		// scrollPosition until ScrollRestoreTask removes it.
		if (scrollPosition == 0) {
			mThreadRv.scrollToPosition(0);
		} else {
			registerLayoutListener();
		}
	}

	private void turnPage(boolean forward) {
		// Stays within 1 to pageCount and does nothing at either end. It moves from targetPage,
		// which matches currentPage after each render. In the filtered mode, the last argument is
		// false going back and true going ahead.
		if (forward) {
			if (targetPage > 1) {
				targetPage -= 1;
				showLoading();
				if (lookOnlyLou) {
					presenter.loadThreadPage(authorId, threadId, targetPage, false);
				} else {
					presenter.loadThreadDetail(threadId, targetPage);
				}
			}
		} else {
			if (targetPage < pageCount) {
				targetPage += 1;
				showLoading();
				if (lookOnlyLou) {
					presenter.loadThreadPage(authorId, threadId, targetPage, true);
				} else {
					presenter.loadThreadDetail(threadId, targetPage);
				}
			}
		}
	}

	@Override
	public void onLinkClick(String link) {
		// Links are ignored in the filtered mode. Otherwise the link goes to loadPostPage with the
		// from-link flag set.
		if (AppUtils.isValidString(link) && !lookOnlyLou) {
			presenter.loadPostPage(link, true);
		}
	}

	@Override
	public void onContentLongClick(String content) {
		// Skips when the activity is finishing, because the copy dialog is shown through the
		// activity's fragment manager.
		if (getActivity().isFinishing()) {
			return;
		}
		final CopyFragment fragment = CopyFragment.newInstance(content);
		fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
	}

	@Override
	public void onScoreClick(String postId, int index) {
		showScoreDialog(postId, index);
	}

	@Override
	public void onEdit(String threadId, String postId) {
		// Request code 101 makes onFragmentResult reload the current page when editing succeeds.
		startForResult(NewPostFragment.newEditInstance(2, threadId, postId), 101);
	}

	/**
	 * A jump from a link inside the thread to the same page scrolls in place. Otherwise the whole
	 * target page is reloaded.
	 */
	@Override
	public void showPageInfo(int page, int row, String tid, boolean fromLink) {
		targetPage = page;
		scrollPosition = row;
		threadId = tid;
		if (fromLink) {
			if (targetPage == currentPage) {
				mThreadRv.scrollToPosition(scrollPosition);
				scrollPosition = 0;
			} else {
				needsScroll = true;
				showLoading();
				presenter.loadThreadDetail(threadId, targetPage);
			}
		} else {
			// The non-link path also loads the header config, and does not call showLoading
			// itself.
			needsScroll = true;
			presenter.loadThreadConfig(threadId);
			presenter.loadThreadDetail(threadId, targetPage);
		}
	}

	@Override
	public void onReply(String postId, String name) {
		showReplyDialog(postId, name);
	}

	private void showReplyDialog(final String replyTargetPostId, String name) {
		setReplyTarget(replyTargetPostId);
		// The dialog and its views are built once and then reused. On first use it is shown before
		// its window attributes and content are set, then made as wide as the display and placed
		// at the bottom.
		if (replyDialog == null) {
			replyDialog = new Dialog(getActivity());
			replyDialog.setCanceledOnTouchOutside(true);
			replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			replyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			replyDialog.show();
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = replyDialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			lp.gravity = Gravity.BOTTOM;
			replyDialog.getWindow().setAttributes(lp);

			View replyDialogView = LayoutInflater.from(getActivity()).inflate(R.layout
					.thread_replypost_dialog, null);
			replyDialog.getWindow().setContentView(replyDialogView);

			replyEditor = replyDialogView.findViewById(R.id.reply_knife_kt);
			replyTipsView = replyDialogView.findViewById(R.id.reply_tips_tv);
			replyTipsView.setText("回复：" + name);

			advancedModeView = replyDialogView.findViewById(R.id.advanced_mode_iv);

			advancedModeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hands the typed text and the reply target to the full editor with request
					// code 100, which onFragmentResult handles.
					startForResult(NewPostFragment.newPostInstance(replyEditor.getEditableText(), 1, replyType,
									threadId, replyPostId, name),
							100);
					replyDialog.dismiss();
				}
			});

			replyDialogView.findViewById(R.id.reply_emoji_iv).setOnClickListener(new View
					.OnClickListener() {
				@Override
				public void onClick(View v) {
					showEmojiPicker();
				}
			});

			replyDialogView.findViewById(R.id.reple_publish_tv).setOnClickListener(new
					                                                                       View.OnClickListener() {
						                                                                       @Override
						                                                                       public void
						                                                                       onClick
								                                                                       (View v) {
							                                                                       // Reads threadId, replyType and replyPostId at click
							                                                                       // time, so this handler needs no rebinding when the
							                                                                       // target changes.
							                                                                       presenter.replyThread(threadId, replyType, replyEditor.getPostContent(),
									                                                                       replyPostId);
						                                                                       }
					                                                                       });

			showSoftInput(replyEditor);
		} else {
			// Rebound on reuse because the handler captures name, which changes with each call.
			// The publish handler reads fields, so it is kept as is.
			advancedModeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startForResult(NewPostFragment.newPostInstance(replyEditor.getEditableText(), 1, replyType,
									threadId, replyPostId, name), 100);
					replyDialog.dismiss();
				}
			});
			replyTipsView.setText("回复：" + name);
			replyDialog.show();

			showSoftInput(replyEditor);
		}
	}

	@Override
	public void onReplySuccess(int lou) {
		// Clears the text so a reused dialog opens empty. jumpToFloor then decides whether to
		// reload.
		replyEditor.setText("");
		if (replyDialog != null) {
			replyDialog.dismiss();
		}
		showToast("回复成功");
		jumpToFloor(lou);
		me.yokeyword.fragmentation.SupportHelper.hideSoftInput(this.replyEditor);
	}

	private void addRatelog(int index, ScoreReturnBean.RatelogBean log) {
		List<ThreadDetailBean.DataBean.RatelogBean> rates = dataList.get(index).getRatelog();
		// A post with no rate log gets a new list, which is stored back on the item below.
		if (rates == null) {
			rates = new ArrayList<>();
		}
		ThreadDetailBean.DataBean.RatelogBean rate = new ThreadDetailBean.DataBean.RatelogBean();
		rate.setUid(log.getUid());
		rate.setDateline(log.getDateline());
		rate.setReason(log.getReason());
		rate.setPid(log.getPid());
		rate.setScore(log.getScore());
		rate.setUsername(log.getUsername());
		rates.add(rate);
		dataList.get(index).setRatelog(rates);
		try {
			// index is the data index, and the header shifts the adapter position by one. Errors
			// from the notify are dropped.
			adapter.notifyItemChanged(index + 1);
		} catch (Exception e) {
		}
	}

	@Override
	public void showRateResult(int index, ScoreReturnBean.RatelogBean log) {
		addRatelog(index, log);
		if (scoreDialog != null) {
			scoreDialog.dismiss();
		}
	}

	@Override
	public void setFavorite(boolean isFavorited) {
		// Relabels the latest more sheet if one exists, and stores the state for the next sheet.
		updateFavoriteState(isFavorited);
		favorited = isFavorited;
		showToast(isFavorited ? "收藏成功" : "取消收藏");
	}

	@Override
	public void setFollowed(boolean isFollowed) {
		showToast(isFollowed ? "关注成功" : "取消关注");
	}

	@Subscribe
	public void onFavoriteEvent(FavoriteEvent event) {
		// Only events for this thread's id update the flag. The label itself changes only when a
		// sheet is next built.
		if (threadId.equals(event.threadId)) {
			favorited = event.favorite;
		}
	}

	public void updateFavoriteState(boolean favorited) {
		// Returns until a more sheet has set favoriteView.
		if (favoriteView == null) {
			return;
		}
		if (favorited) {
			favoriteView.setDrawable(getResources().getDrawable(R.mipmap.thread_more_favorited), 2);
			favoriteView.setDrawableSize(2, AppUtils.dpToPx(48), AppUtils.dpToPx(48));
			favoriteView.setText("取消收藏");
		} else {
			favoriteView.setDrawable(getResources().getDrawable(R.mipmap.thread_more_tofavorite),
					2);
			favoriteView.setDrawableSize(2, AppUtils.dpToPx(48), AppUtils.dpToPx(48));
			favoriteView.setText("收藏");
		}
	}

	private void setReplyTarget(String replyTargetPostId) {
		// A post id targets that post, e.g. 77 gives post_77. An empty one targets the thread as
		// thread_ plus threadId, with an empty replyPostId.
		if (AppUtils.isValidString(replyTargetPostId)) {
			replyType = "post_" + replyTargetPostId;
			replyPostId = replyTargetPostId;
		} else {
			replyType = "thread_" + threadId;
			replyPostId = "";
		}
	}

	public void showScoreDialog(final String postId, final int position) {
		// A new dialog is made on each call and replaces scoreDialog, so onDestroy and
		// showRateResult close only the latest one.
		scoreDialog = new Dialog(getActivity());
		scoreDialog.setCanceledOnTouchOutside(true);
		scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		scoreDialog.show();
		View scoreDialogView = LayoutInflater.from(getActivity()).inflate(R.layout
				.thread_score_dialog, null);
		WindowManager.LayoutParams lp = scoreDialog.getWindow().getAttributes();
		lp.width = AppUtils.dpToPx(332);
		scoreDialog.getWindow().setAttributes(lp);
		scoreDialog.getWindow().setContentView(scoreDialogView);

		final EditText countEt = scoreDialogView.findViewById(R.id.score_dialog_count_et);
		final EditText reasonEt = scoreDialogView.findViewById(R.id.score_dialog_reason_et);

		scoreDialogView.findViewById(R.id.score_dialog_cancel_tv).setOnClickListener(new View
				.OnClickListener() {
			@Override
			public void onClick(View v) {
				scoreDialog.dismiss();
			}
		});

		scoreDialogView.findViewById(R.id.score_dialog_ensure_tv).setOnClickListener(new View
				.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a non-empty count is passed on, and the text goes to the presenter as
				// typed. position goes with it so that showRateResult can update the same item.
				if (AppUtils.isValidString(countEt.getText().toString())) {
					presenter.rateReply(postId, position, countEt.getText().toString(), reasonEt
							.getText().toString());
				} else {
					AppUtils.showToast("请输入非0龙币数");
				}
			}
		});
	}

	@Override
	public void showThreadConfig(final ThreadConfigBean config) {
		fid = config.getFid();
		subject = config.getSubject();
		authorId = "" + config.getAuthorid();

		if (config.isDigest()) {
			// For digest threads, two placeholder characters are appended and covered by the
			// digest image span, which spans the last two characters.
			Spannable content = new SpannableStringBuilder(subject + "占位");
			content.setSpan(new CenteredImageSpan(getActivity(), R.mipmap.thread_digest, ImageSpan.ALIGN_BASELINE), content
							.length() - 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(content);
		} else {
			titleView.setText(subject);
		}

		viewCountView.setText(config.getViews() + "");
		replyCountView.setText(config.getReplies() + "");
		forumView.setText(config.getForumname());
		adapter.setThreadAuthorId(config.getAuthorid() + "");
		adapter.setCurrentUid(config.getUid() + "");
		// An empty forum name hides the forum link.
		if (!AppUtils.isValidString(forumView.getText().toString())) {
			forumView.setVisibility(View.GONE);
		}
		// The history write is posted to a new Handler, so it runs later on the current thread's
		// looper, after this method returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				saveBrowseHistory(config.getTid(), config.getSubject());
			}
		});
		// From here on, threadId is the numeric tid, which the reply target, follow, favorite and
		// share actions then use.
		threadId = config.getTid() + "";
		adapter.setThreadId(threadId);
		// Floors shown before the header came are bound again with the author mark and edit button.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// 100 is the reply editor opened from the reply dialog, and 101 is the post editor.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				AppUtils.showToast("评论成功");
				if (replyEditor != null) {
					replyEditor.setText("");
				}
				if (data != null) {
					// post_lou is the new floor. A missing key reads as 0, which jumpToFloor
					// treats as page 0 and ignores.
					int lou = data.getInt("post_lou");
					jumpToFloor(lou);
				}
			} else if (requestCode == 101) {
				targetPage = currentPage;
				showLoading();
				// The header config is reloaded only when ac is a substring of thread, such as
				// thread itself. The page is reloaded in every OK case.
				if (data != null && "thread".contains(data.getString("ac"))) {
					presenter.loadThreadConfig(threadId);
				}
				presenter.loadThreadDetail(threadId, targetPage);
			}
		}
	}

	// Reloads the current page when the floor is on it or beyond the known page count
	private void jumpToFloor(int lou) {
		// The page is the floor over twenty, rounded up. With currentPage 2 and pageCount 2, floor
		// 41 gives page 3 and reloads page 2, floor 25 gives page 2 and reloads it, and floor 5
		// gives page 1 and does nothing.
		int target = lou / 20;
		if (lou % 20 != 0) {
			target += 1;
		}

		if (target == currentPage || target > pageCount) {
			targetPage = currentPage;
			showLoading();

			if (lookOnlyLou) {
				presenter.loadThreadPage(authorId, threadId, targetPage, true);
			} else {
				presenter.loadThreadDetail(threadId, targetPage);
			}
		}
	}

	private void saveBrowseHistory(int tid, String subject) {
		// History is a JSON array of strings in shared preferences, newest first.
		String history = SharedPrefsUtils.getString2(getActivity(), "obnenex_xml_base", "new_browse_history",
				"");
		ArrayList<String> browseList;
		if (AppUtils.isValidString(history)) {
			Gson gson = new Gson();
			browseList = gson.fromJson(history, ArrayList.class);
		} else {
			browseList = new ArrayList<>();
		}

		// Each entry joins tid and subject with a fixed separator, so the same thread under a new
		// subject makes a new entry.
		String entry = tid + "longkonghistory" + subject;
		// A repeat visit moves the entry to the front instead of adding a copy.
		if (browseList.contains(entry)) {
			browseList.remove(entry);
		}

		browseList.add(0, entry);

		// Dropping one entry from the end keeps the list at 200, since each call adds at most one.
		if (browseList.size() > 200) {
			browseList.remove(browseList.size() - 1);
		}

		Gson gson = new Gson();
		String json = gson.toJson(browseList);
		SharedPrefsUtils.putString(getActivity(), "obnenex_xml_base", "new_browse_history", json);
	}

	@Override
	public void onGlobalLayout() {
		if (mThreadRv == null) {
			return;
		}
		// Scrolls on every layout while registered, so the row holds as items bind and resize. The
		// first call after a load that set needsScroll schedules the removal 500 ms later.
		mThreadRv.scrollToPosition(scrollPosition);
		if (needsScroll) {
			needsScroll = false;
			handler = new Handler();
			scrollRestoreTask = new ScrollRestoreTask();
			handler.postDelayed(scrollRestoreTask, 500);
		}
	}

	/**
	 * Ends the scroll hold: it unhooks the fragment as layout listener and clears scrollPosition
	 * so the next render goes to the top.
	 */
	class ScrollRestoreTask implements Runnable {

		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void run() {
			// Skipped if the list view is gone or its observer is no longer alive.
			if (mThreadRv != null && mThreadRv.getViewTreeObserver().isAlive()) {
				mThreadRv.getViewTreeObserver().removeOnGlobalLayoutListener
						(NewThreadDetailFragment.this);
				scrollPosition = 0;
			}
		}
	}
}
