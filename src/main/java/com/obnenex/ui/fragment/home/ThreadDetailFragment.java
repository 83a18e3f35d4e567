/*
 * Shows one discussion thread as a paged list of posts, and lets the user page through it, jump to
 * a given post, follow the thread, rate posts, reply and edit. Loading starts in initRecyclerView.
 * With a post id, it first asks the API for that post's floor and turns it into a page and an
 * in-page row, then fetches the thread config (header, forum, follow state) and that page of
 * posts. Without a post id, it fetches the config and page one directly. Every request is an Rx
 * subscription that keeps the last emitted bean and acts on it only in onCompleted, on the main
 * thread. loadPage holds the page to request and currentPage the page the server returned, while
 * scrollPosition and scrollPending drive a temporary layout listener that holds the list on a
 * target row after a load.
 */
package com.obnenex.ui.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.OptionPicker;

import com.classic.common.MultipleStatusView;
import com.google.gson.Gson;
import com.obnenex.AppCache;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.PostListAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.FollowSectionBean;
import com.obnenex.service.bean.PostLocationBean;
import com.obnenex.service.bean.ReplyPostBean;
import com.obnenex.service.bean.ScoreReturnBean;
import com.obnenex.service.bean.ThreadConfigBean;
import com.obnenex.service.bean.ThreadDetailBean;
import com.obnenex.ui.MainActivity;
import com.obnenex.ui.fragment.section.SectionViewPagerFragment;
import com.obnenex.ui.fragment.user.PostFragment;
import com.obnenex.ui.view.DividerItemDecoration;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.CastUtils;
import com.obnenex.utils.CommonUtils;
import com.obnenex.utils.PrefsUtils;

import io.github.mthli.knife.KnifeText;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.obnenex.utils.CommonUtils.dp;
import static com.obnenex.utils.CommonUtils.isFollowed;
import static com.obnenex.utils.CommonUtils.isNotEmpty;

public class ThreadDetailFragment extends BaseFragment
    implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
    PostListAdapter.OnPostJumpListener, PostListAdapter.OnPostReplyListener,
    PostListAdapter.OnPostRateListener, PostListAdapter.OnPostEditListener {

  /**
   * Bundle keys shared by newInstance and onCreate. Both ids travel as raw strings and are
   * normalized in onCreate.
   */
  private static String THREAD_ID_KEY = "thread_id";
  private static String POST_ID_KEY = "post_id";

  Unbinder unbinder;
  @BindView(R.id.toolbar) Toolbar mToolbar;
  @BindView(R.id.thread_msv) MultipleStatusView mThreadMsv;
  @BindView(R.id.content_view) RecyclerView mContentView;
  @BindView(R.id.thread_bottom_page) TextView mThreadBottomPage;
  @BindView(R.id.thread_bottom_follow_tvp) TextViewPlus mThreadBottomFollowTvp;

  /**
   * Page number the server reported in the last response (model.getPage()). Jumps and new replies
   * compare their computed page against it to decide whether to reload.
   */
  private int currentPage = 1;
  /**
   * Page the next loadThreadPosts call requests. changePage, the page picker, jumps and result
   * handling set it before calling that method.
   */
  private int loadPage = 1;
  /**
   * Derived in showPosts from the reply count. It stays 0 until the first page arrives, so forward
   * paging does nothing before that.
   */
  private int totalPages;
  private String subject;
  private int forumId;
  private String threadId;
  private String postId;
  /**
   * Row to hold the list at after a load, from 1 to 20 within a page, where 0 means none.
   * ScrollResetRunnable clears it, and so does a jump that lands on the current page.
   */
  private int scrollPosition = 0;
  /**
   * Lets only the first layout pass after a load schedule the reset runnable. It starts true for
   * the initial load and is set again by a jump to another page.
   */
  private boolean scrollPending = true;
  private ScrollResetRunnable scrollRunnable;
  private Handler handler;
  /**
   * Advanced-mode button of the reply dialog, kept so its click listener can be replaced each time
   * the dialog reopens for a different author.
   */
  private TextView advancedModeView;

  private TextView titleView;
  private TextViewPlus viewsView;
  private TextViewPlus repliesView;
  private TextViewPlus forumView;
  private PostListAdapter adapter;
  private ArrayList<ThreadDetailBean.DataBean> dataList;
  private LinearLayoutManager layoutManager;
  private OptionPicker pagePicker;
  private Dialog replyDialog;
  private KnifeText replyEditor;
  private TextView replyTipsView;
  /**
   * replyTarget and replyPostId are set together by updateReplyTarget and read when a reply is
   * sent or handed to the full editor.
   */
  private String replyTarget;
  private String replyPostId;
  private Dialog scoreDialog;
  private SweetAlertDialog progressDialog;

  /**
   * Packs both ids as fragment arguments so they survive re-creation; onCreate reads and
   * normalizes them.
   */
  public static ThreadDetailFragment newInstance(String threadId, String postId) {
    ThreadDetailFragment fragment = new ThreadDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putString(THREAD_ID_KEY, threadId);
    bundle.putString(POST_ID_KEY, postId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      threadId = bundle.getString(THREAD_ID_KEY);
      postId = bundle.getString(POST_ID_KEY);
      // A thread id such as "thread_123" is cut to "123" by dropping everything through the
      // 7-character prefix. A thread id containing "post_" is copied whole into postId, so
      // initRecyclerView locates that post first. A postId containing "thread_" is cleared, which
      // sends loading down the thread-only path.
      if (threadId.contains("thread_")) {
        int index = threadId.indexOf("thread_");
        threadId = threadId.substring(index + 7);
      }
      if (threadId.contains("post_")) {
        postId = threadId;
      }
      if (postId.contains("thread_")) {
        postId = "";
      }
    }
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.thread_detail_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    // initViews uses the bound toolbar and status view, so ButterKnife.bind must run first.
    initViews();
    return view;
  }

  private void initViews() {
    setToolbarTitle(mToolbar, "帖子详情");
    setToolbarRightIcon(mToolbar, R.mipmap.toolbar_more_img);
    // The more button stays hidden until showThreadConfig has supplied the subject and the thread
    // id that its share and browse actions use.
    moreButton.setVisibility(View.GONE);
    // Retry repeats the choice made in initRecyclerView: locate the post when a post id is set,
    // otherwise fetch config and posts for the current threadId and loadPage.
    mThreadMsv.setOnRetryClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mThreadMsv.showLoading();
        if (isNotEmpty(postId)) {
          loadPostLocation();
        } else {
          loadThreadConfig();
          loadThreadPosts();
        }
      }
    });

    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showMoreDialog();
      }
    });
  }

  private void showMoreDialog() {
    final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
    View convertView =
        LayoutInflater.from(getActivity()).inflate(R.layout.dialog_content_circle, null);
    dialog.setContentView(convertView);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    ViewGroup.MarginLayoutParams params =
        (ViewGroup.MarginLayoutParams) convertView.getLayoutParams();
    // Read only after setContentView: the view was inflated with no parent, so it has layout
    // params only once the dialog has added it. The sheet is then stretched to the full screen
    // width.
    params.width = getResources().getDisplayMetrics().widthPixels;
    convertView.setLayoutParams(params);
    Window window = dialog.getWindow();
    window.setGravity(Gravity.BOTTOM);
    window.setWindowAnimations(R.style.BottomDialog_Animation);
    dialog.show();

    View shareButton = ButterKnife.findById(convertView, R.id.thread_share_tvp);
    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The shared text is the subject followed, on a new line, by a thread link built from
        // threadId.
        intent.putExtra(Intent.EXTRA_TEXT, subject + "\n" + "http://lkong.cn/thread/" + threadId);
        Intent chooser = Intent.createChooser(intent, "分享");
        startActivity(chooser);
      }
    });

    final TextViewPlus nightButton = ButterKnife.findById(convertView, R.id.thread_night_tvp);
    // Icon and label start from the saved night preference, which defaults to false.
    updateNightModeView(nightButton, PrefsUtils.get(MainApp.getContext(), "obnenex_xml_name",
        "setting_mode_night", false));
    nightButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        // The label doubles as the state: updateNightModeView writes "日间模式" while night mode is
        // on, so a match means night mode is turned off. The preference is written before
        // MainActivity applies the mode, and then the button is redrawn for the new state.
        if ("日间模式".equals(nightButton.getText().toString())) {
          PrefsUtils.put(MainApp.getContext(), "obnenex_xml_name", "setting_mode_night",
              false);
          ((MainActivity) getActivity()).setNightMode(false);
          updateNightModeView(nightButton, false);
        } else {
          PrefsUtils.put(MainApp.getContext(), "obnenex_xml_name", "setting_mode_night",
              true);
          ((MainActivity) getActivity()).setNightMode(true);
          updateNightModeView(nightButton, true);
        }
      }
    });

    View reduceButton = ButterKnife.findById(convertView, R.id.thread_reduce_size_tvp);
    reduceButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // text_size stores a cumulative offset that moves in steps of 2 from 0, so it stays
        // between -6 and 6. For example, at -4 one tap stores -6 and the next tap is refused. The
        // adapter gets only the -2 delta, and the sheet stays open after a step so taps can
        // repeat.
        float textSize = PrefsUtils.get(getActivity(), "obnenex_xml_name", "text_size", 0f);
        if (textSize <= -6f) {
          CommonUtils.showToast("已经是最小字号");
          dialog.dismiss();
        } else {
          PrefsUtils.put(getActivity(), "obnenex_xml_name", "text_size", textSize - 2f);
          adapter.changeTextSize(-2f);
          adapter.notifyDataSetChanged();
        }
      }
    });

    View increaseButton = ButterKnife.findById(convertView, R.id.thread_increase_size_tvp);
    increaseButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Mirror of the reduce button, capped at 6. For example, 4 becomes 6, and at 6 the tap
        // only toasts and closes the sheet.
        float textSize = PrefsUtils.get(getActivity(), "obnenex_xml_name", "text_size", 0f);
        if (textSize >= 6f) {
          CommonUtils.showToast("已经是最大字号");
          dialog.dismiss();
        } else {
          PrefsUtils.put(getActivity(), "obnenex_xml_name", "text_size", textSize + 2f);
          adapter.changeTextSize(2f);
          adapter.notifyDataSetChanged();
        }
      }
    });

    View browseButton = ButterKnife.findById(convertView, R.id.thread_browse_tvp);
    browseButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opens the thread's web page, with its address built from threadId, through a browser
        // chooser.
        intent.setData(Uri.parse("http://www.lkong.net/thread-" + threadId + "-1-1.html"));
        Intent chooser = Intent.createChooser(intent, "选择浏览器");
        startActivity(chooser);
      }
    });
  }

  /**
   * Both states use drawable slot 2 at 32dp. Only the icon and the label change, and the night
   * click handler reads that label back.
   */
  private void updateNightModeView(TextViewPlus nightButton, boolean nightMode) {
    if (nightMode) {
      nightButton.setDrawable(getResources().getDrawable(R.mipmap.thread_sun), 2);
      nightButton.setDrawableSize(2, dp(32), dp(32));
      nightButton.setText("日间模式");
    } else {
      nightButton.setDrawable(getResources().getDrawable(R.mipmap.thread_night), 2);
      nightButton.setDrawableSize(2, dp(32), dp(32));
      nightButton.setText("夜间模式");
    }
  }

  /**
   * BaseFragment hook. All list setup and the first load happen in initRecyclerView.
   */
  @Override public void initData(Bundle savedInstanceState) {
    initRecyclerView();
  }

  private void initRecyclerView() {
    // Everything below depends on the bound list view, including creating dataList and adapter.
    if (mContentView != null) {
      layoutManager = new LinearLayoutManager(MainApp.getContext());
      mContentView.setLayoutManager(layoutManager);
      // dataList is handed to the adapter by reference. showPosts and addRatelog change it in
      // place and then notify the adapter.
      dataList = new ArrayList<>();
      adapter = new PostListAdapter(getActivity(), this, R.layout.thread_list_item, dataList);
      // This fragment receives the edit, rate, reply and jump events raised by each post row.
      adapter.setOnPostEditListener((PostListAdapter.OnPostEditListener) CastUtils.cast(this));
      adapter.setOnPostRateListener((PostListAdapter.OnPostRateListener) CastUtils.cast(this));
      adapter.setOnPostReplyListener((PostListAdapter.OnPostReplyListener) CastUtils.cast(this));
      adapter.setOnPostJumpListener((PostListAdapter.OnPostJumpListener) CastUtils.cast(this));
      mContentView.setAdapter(adapter);
      // Applies the whole saved offset once (0 when unset). The size buttons later add only their
      // ±2 deltas, so the adapter follows the stored sum.
      float textSize = PrefsUtils.get(getActivity(), "obnenex_xml_name", "text_size", 0f);
      adapter.changeTextSize(textSize);

      View headerView = View.inflate(MainApp.getContext(), R.layout.thread_header_view, null);
      titleView = ButterKnife.findById(headerView, R.id.thread_header_title_tv);
      viewsView = ButterKnife.findById(headerView, R.id.thread_header_click_tvp);
      repliesView = ButterKnife.findById(headerView, R.id.thread_header_comment_tvp);
      forumView = ButterKnife.findById(headerView, R.id.thread_header_tosection_tvp);

      // The header takes the first adapter row, and showThreadConfig fills its title, counters and
      // forum name.
      adapter.addHeaderView(headerView);
      forumView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Uses the forum name shown and forumId, both written by showThreadConfig. A tap before
          // the config arrives passes the layout's text and 0.
          startFragment(
              SectionViewPagerFragment.newInstance(forumView.getText().toString(), forumId), 2);
        }
      });
      mContentView.addItemDecoration(
          new DividerItemDecoration(MainApp.getContext(), LinearLayoutManager.VERTICAL, dp(2),
              getResources().getColor(R.color.user_fragment_divide_bg)));

      mThreadMsv.showLoading();

      // With a post id, the post's location is fetched first, and it starts the config and posts
      // loads once the thread id and page are known.
      if (isNotEmpty(postId)) {
        loadPostLocation();
      } else {
        loadThreadConfig();
        loadThreadPosts();
      }
    }
  }

  private void loadPostLocation() {
    addSubscription(
        ApiService.getInstance()
            .getPostLocation(postId, System.currentTimeMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
              // Holds the bean from onNext until onCompleted. If nothing is emitted, the status
              // view stays on loading.
              private PostLocationBean location;

              @Override public void onNext(Object value) {
                setLocation((PostLocationBean) value);
              }

              @Override public void onCompleted() {
                if (location != null) {
                  // Converts the floor (lou) into a page of 20 and a row within it. Floor 45 gives
                  // 45/20 = 2, remainder 5, so page 3, row 5. Floor 40 gives remainder 0, so page
                  // 2, row 20.
                  loadPage = location.getLou() % 20 == 0 ? location.getLou() / 20
                      : location.getLou() / 20 + 1;
                  scrollPosition = location.getLou() % 20 == 0 ? 20 : location.getLou() % 20;

                  // Takes the text between "thread_" and the next "_" of the location, so
                  // "thread_123_x" yields "123", or everything after the prefix when no "_"
                  // follows. The two loads start only afterwards, so they use this id and page.
                  if (isNotEmpty(location.getLocation())) {
                    String afterThreadPrefix = location.getLocation()
                        .substring(location.getLocation().indexOf("thread_") + 7);
                    if (afterThreadPrefix.contains("_")) {
                      threadId = afterThreadPrefix.substring(0, afterThreadPrefix.indexOf("_"));
                    } else {
                      threadId = afterThreadPrefix;
                    }
                  }

                  ThreadDetailFragment.this.loadThreadConfig();
                  ThreadDetailFragment.this.loadThreadPosts();
                }
              }

              @Override public void onError(Throwable e) {
                mThreadMsv.showError();
                CommonUtils.showToast(e.toString());
              }

              public void setLocation(PostLocationBean location) {
                this.location = location;
              }
            }));
  }

  private void loadThreadConfig() {
    addSubscription(
        ApiService.getInstance()
            .getThreadConfig("threadconfig_" + threadId, System.currentTimeMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
              private ThreadConfigBean config;

              @Override public void onNext(Object value) {
                setConfig((ThreadConfigBean) value);
              }

              // A config failure only toasts; the posts request alone decides the status view.
              @Override public void onCompleted() {
                if (config != null) {
                  showThreadConfig(config);
                }
              }

              @Override public void onError(Throwable e) {
                CommonUtils.showToast(e.toString());
              }

              public void setConfig(ThreadConfigBean config) {
                this.config = config;
              }
            }));
  }

  private void showThreadConfig(ThreadConfigBean bean) {
    // forumId and subject are read later by the forum link and the share action.
    forumId = bean.getFid();
    subject = bean.getSubject();
    titleView.setText(subject);
    viewsView.setText(bean.getViews() + "");
    repliesView.setText(bean.getReplies() + "");
    forumView.setText(bean.getForumname());
    adapter.setAuthorId("" + bean.getAuthorid());
    adapter.setUid("" + bean.getUid());
    // Each config load records the thread in the browse history.
    saveBrowseHistory(bean);
    if (moreButton.getVisibility() != View.VISIBLE) {
      moreButton.setVisibility(View.VISIBLE);
    }
    // threadId is replaced by the tid the server reports, and later follow, reply and page
    // requests use it. The follow button is only ever switched on here; otherwise it keeps its
    // current look.
    threadId = bean.getTid() + "";
    if (isFollowed(threadId)) {
      updateFollowButton(true);
    }
    adapter.setTid(threadId);
  }

  private void saveBrowseHistory(ThreadConfigBean bean) {
    // The history is JSON of a SparseArray mapping tid to subject. It is read, the thread is
    // appended and the whole array is written back.
    String historyJson = PrefsUtils.get(getActivity(), "obnenex_xml_name", "browse_history", "");
    SparseArray<String> browseHistory;
    if (isNotEmpty(historyJson)) {
      Gson gson = new Gson();
      browseHistory = gson.fromJson(historyJson, SparseArray.class);
    } else {
      browseHistory = new SparseArray<>();
    }
    browseHistory.append(bean.getTid(), bean.getSubject());

    historyJson = new Gson().toJson(browseHistory);
    PrefsUtils.put(getActivity(), "obnenex_xml_name", "browse_history", historyJson);
  }

  private void loadThreadPosts() {
    addSubscription(ApiService.getInstance()
        .getThreadPosts("thread/" + threadId + "/" + loadPage, System.currentTimeMillis())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {

          private ThreadDetailBean detail;

          @Override public void onNext(Object value) {
            setDetail((ThreadDetailBean) value);
          }

          @Override public void onCompleted() {
            if (detail != null) {
              showPosts(detail);
            }
          }

          // Failure switches to the error view, whose retry runs the load choice in initViews
          // again.
          @Override public void onError(Throwable e) {
            CommonUtils.showToast(e.toString());
            mThreadMsv.showError();
          }

          public void setDetail(ThreadDetailBean detail) {
            this.detail = detail;
          }
        }));
  }

  private void showPosts(ThreadDetailBean model) {
    List<ThreadDetailBean.DataBean> posts = model.getData();
    // An empty or missing page only switches the status view and leaves the rows already in
    // dataList.
    if (posts != null && posts.size() > 0) {
      dataList.clear();
      dataList.addAll(posts);
      adapter.notifyDataSetChanged();

      int replies = model.getReplies();
      if (replies == 0) {
        totalPages = 1;
      } else {
        // Counts the opening post together with the replies. Replies 39 gives 40 posts, exactly 2
        // pages. Replies 40 gives 41 posts, 41/20 = 2 plus 1, so 3 pages.
        totalPages = (replies + 1) % 20 == 0 ? (replies + 1) / 20 : (replies + 1) / 20 + 1;
      }
      // currentPage comes from the response, not from loadPage.
      currentPage = model.getPage();
      setupPageSelector();
      mThreadMsv.showContent();
    } else {
      mThreadMsv.showEmpty();
    }
    // With no target row the list goes to the top. Otherwise the layout listener keeps scrolling
    // to the row until ScrollResetRunnable removes it.
    if (scrollPosition == 0) {
      mContentView.scrollToPosition(0);
    } else {
      registerLayoutListener();
    }
  }

  /**
   * Called by the adapter when a post link is followed; an empty id only shows a failure toast.
   */
  @Override public void jumpToPost(String postId) {
    if (isNotEmpty(postId)) {
      loadPostLocationById(postId);
    } else {
      CommonUtils.showToast("跳转失败");
    }
  }

  /**
   * Unlike loadPostLocation, this keeps threadId and compares the post's page with currentPage.
   */
  private void loadPostLocationById(String postId) {
    addSubscription(
        ApiService.getInstance()
            .getPostLocation(postId, System.currentTimeMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber() {
              private PostLocationBean location;

              @Override public void onNext(Object value) {
                setLocation((PostLocationBean) value);
              }

              @Override public void onCompleted() {
                if (location != null) {
                  // Same floor arithmetic as loadPostLocation; this local loadPage shadows the
                  // field until the other-page branch copies it over. On the same page the list
                  // scrolls at once and scrollPosition is cleared. On another page, scrollPending
                  // is re-armed and scrollPosition is kept for the reload.
                  int loadPage = location.getLou() % 20 == 0 ? location.getLou() / 20
                      : location.getLou() / 20 + 1;
                  scrollPosition = location.getLou() % 20 == 0 ? 20 : location.getLou() % 20;

                  if (loadPage == currentPage) {
                    mContentView.scrollToPosition(scrollPosition);
                    scrollPosition = 0;
                  } else {
                    scrollPending = true;
                    ThreadDetailFragment.this.loadPage = loadPage;
                    mThreadMsv.showLoading();
                    ThreadDetailFragment.this.loadThreadPosts();
                  }
                }
              }

              @Override public void onError(Throwable e) {
                mThreadMsv.showError();
                CommonUtils.showToast(e.toString());
              }

              public void setLocation(PostLocationBean location) {
                this.location = location;
              }
            }));
  }

  @Override public void openPostEditor(String postId, String message) {
    // Opens the post editor; its result comes back to onActivityResult with request code 101.
    startFragmentForResult(PostFragment.newEditInstance(2, postId, message), 101);
  }

  /**
   * Runs on every layout pass while registered and re-scrolls to scrollPosition, so the row stays
   * in view as rows lay out. Only the first pass with scrollPending posts the 500 ms reset.
   */
  @Override public void onGlobalLayout() {
    if (mContentView != null) {
      mContentView.scrollToPosition(scrollPosition);
      if (scrollPending) {
        scrollPending = false;
        handler = new Handler();
        scrollRunnable = new ScrollResetRunnable();
        handler.postDelayed(scrollRunnable, 500);
      }
    }
  }

  private void registerLayoutListener() {
    mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  @OnClick({ R.id.thread_bottom_left_iv, R.id.thread_bottom_page, R.id.thread_bottom_right_iv,
      R.id.thread_bottom_follow_tvp, R.id.thread_bottom_reply_tvp })
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.thread_bottom_left_iv:
        changePage(true);
        break;
      case R.id.thread_bottom_page:
        showPageSelector();
        break;
      case R.id.thread_bottom_right_iv:
        changePage(false);
        break;
      case R.id.thread_bottom_follow_tvp:
        // The label set by updateFollowButton tells the state: the not-followed label means a
        // follow request, anything else means unfollow.
        String text = mThreadBottomFollowTvp.getText().toString();
        if ("关注".equals(text)) {
          followThread("follow");
        } else {
          followThread("unfollow");
        }
        break;
      case R.id.thread_bottom_reply_tvp:
        // A bottom-bar reply targets the thread itself, with an empty post id and the thread title
        // shown as the tip.
        showReplyDialog("", titleView.getText().toString());
        break;
    }
  }

  private void followThread(String operate) {
    addSubscription(ApiService.getInstance()
        .followThread("tid-" + threadId, operate)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          private FollowSectionBean follow;

          @Override public void onNext(Object value) {
            setFollow((FollowSectionBean) value);
          }

          @Override public void onCompleted() {
            if (follow != null) {
              // The outcome is taken from the response's dos field, not from the operation sent.
              // AppCache.followedThreads is updated so that isFollowed agrees on the next config
              // load.
              if ("unfollow".equals(follow.getDos())) {
                AppCache.followedThreads.remove(threadId);
                updateFollowButton(false);
                CommonUtils.showToast("取消关注");
              } else {
                AppCache.followedThreads.add(threadId);
                updateFollowButton(true);
                CommonUtils.showToast("关注成功");
              }
            }
          }

          @Override public void onError(Throwable e) {
            // On failure the button keeps its current state.
            CommonUtils.showToast("操作失败");
          }

          public void setFollow(FollowSectionBean follow) {
            this.follow = follow;
          }
        }));
  }

  private void updateFollowButton(boolean isFollowed) {
    if (isFollowed) {
      // Drawable slot 0, label and colour change together. onClick reads the label to pick the
      // next operation.
      mThreadBottomFollowTvp.setDrawable(
          getResources().getDrawable(R.mipmap.thread_bottom_collection), 0);
      mThreadBottomFollowTvp.setText("已关注");
      mThreadBottomFollowTvp.setTextColor(getResources().getColor(R.color.thread_bottom_collectioned));
    } else {
      mThreadBottomFollowTvp.setDrawable(
          getResources().getDrawable(R.mipmap.thread_bottom_collection_default),
          0);
      mThreadBottomFollowTvp.setText("关注");
      mThreadBottomFollowTvp.setTextColor(getResources().getColor(R.color.thread_bottom_page_text));
    }
  }

  /**
   * Keeps loadPage within 1 to totalPages: backward on page 1 and forward on the last page do
   * nothing. currentPage is updated only when the response arrives.
   */
  private void changePage(boolean decrease) {
    if (decrease) {
      if (loadPage > 1) {
        loadPage--;
        mThreadMsv.showLoading();
        loadThreadPosts();
      }
    } else {
      if (loadPage < totalPages) {
        loadPage++;
        mThreadMsv.showLoading();
        loadThreadPosts();
      }
    }
  }

  private void setupPageSelector() {
    // The picker is built once, with the totalPages known at the first successful load. Later
    // calls only refresh the label. Option index i stands for page i + 1.
    if (pagePicker == null) {
      List<String> pages = new ArrayList<>();
      for (int i = 0; i < totalPages; i++) {
        pages.add("第" + (i + 1) + "页");
      }
      pagePicker = new OptionPicker(getActivity(), pages);
      pagePicker.setCanceledOnTouchOutside(false);
      pagePicker.setBackgroundColor(getResources().getColor(R.color.white));
      pagePicker.setTopBackgroundColor(getResources().getColor(R.color.white));
      pagePicker.setDividerRatio(0f);
      pagePicker.setShadowColor(getResources().getColor(R.color.colorPrimary), 40);
      pagePicker.setSelectedIndex(currentPage);
      pagePicker.setCycleDisable(true);
      pagePicker.setTextSize(14);
      pagePicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
        @Override public void onOptionPicked(int index, String item) {
          // Picking the page already shown only toasts and does not reload.
          if (index + 1 == currentPage) {
            CommonUtils.showToast("已经是第" + currentPage + "页");
          } else {
            loadPage = index + 1;
            mThreadMsv.showLoading();
            loadThreadPosts();
          }
        }
      });
    }
    // Label such as "2/5页", built from currentPage and totalPages.
    mThreadBottomPage.setText(currentPage + "/" + totalPages + "页");
  }

  private void showPageSelector() {
    // Does nothing before the first page load has built the picker, or while it is already
    // showing.
    if (pagePicker != null && !pagePicker.isShowing()) {
      pagePicker.show();
    }
  }

  @Override public void onDestroy() {
    // Drops a pending scroll reset so it cannot run after teardown. Dialogs are closed before
    // super.onDestroy and before the views are unbound.
    if (handler != null) {
      handler.removeCallbacks(scrollRunnable);
      handler = null;
    }
    dismissDialogs();
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  public void dismissDialogs() {
    // Each dialog is dismissed and nulled. A null replyDialog makes showReplyDialog build a new
    // one.
    if (scoreDialog != null) {
      scoreDialog.dismiss();
      scoreDialog = null;
    }
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    if (replyDialog != null) {
      replyDialog.dismiss();
      replyDialog = null;
    }
  }

  @Override public void onRateClick(String pid, int position) {
    showScoreDialog(pid, position);
  }

  public void showScoreDialog(final String pid, final int position) {
    // Each call builds a new dialog in the field. The window width is set to 332dp after show, and
    // the content view is set on the window.
    scoreDialog = new Dialog(getActivity());
    scoreDialog.setCanceledOnTouchOutside(true);
    scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    scoreDialog.show();
    View scoreDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.thread_score_dialog, null);

    WindowManager.LayoutParams layoutParams = scoreDialog.getWindow().getAttributes();
    layoutParams.width = dp(332);
    scoreDialog.getWindow().setAttributes(layoutParams);
    scoreDialog.getWindow().setContentView(scoreDialogView);

    final EditText countEdit = ButterKnife.findById(scoreDialogView, R.id.score_dialog_count_et);
    final EditText reasonEdit =
        ButterKnife.findById(scoreDialogView, R.id.score_dialog_reason_et);

    ButterKnife.findById(scoreDialogView, R.id.score_dialog_cancel_tv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        scoreDialog.dismiss();
      }
    });

    ButterKnife.findById(scoreDialogView, R.id.score_dialog_ensure_tv).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Only emptiness of the amount is checked. The amount goes on as text, and the reason may
        // be empty.
        if (isNotEmpty(countEdit.getText().toString())) {
          ratePost(pid, position, countEdit.getText().toString(), reasonEdit.getText().toString());
        } else {
          CommonUtils.showToast("请输入非0龙币数");
        }
      }
    });
  }

  private void ratePost(String pid, final int position, String score, String reason) {
    // Uses its own progress dialog rather than progressDialog. It cannot be cancelled, so the user
    // waits for the result.
    final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
    sweetDialog.setTitleText("打赏中...");
    sweetDialog.show();
    sweetDialog.setCancelable(false);

    addSubscription(ApiService.getInstance()
        .ratePost("rate_post_" + pid, score, reason)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
          private ScoreReturnBean scoreReturn;

          @Override public void onNext(Object value) {
            setScoreReturn((ScoreReturnBean) value);
          }

          @Override public void onCompleted() {
            if (scoreReturn != null) {
              // A server error text is shown as a toast, and the dialog turns into an error. On
              // success the score dialog closes, and the new rate log is added to the row only
              // when OK is tapped.
              if (isNotEmpty(scoreReturn.getError())) {
                CommonUtils.showToast(scoreReturn.getError());
                sweetDialog.setTitleText("打赏失败!");
                sweetDialog.setConfirmText("OK");
                sweetDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
              } else {
                if (scoreDialog != null) {
                  scoreDialog.dismiss();
                }
                sweetDialog.setTitleText("打赏成功!");
                sweetDialog.setConfirmText("OK");
                sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                  @Override public void onClick(SweetAlertDialog clickedDialog) {
                    addRatelog(position, scoreReturn.getRatelog());
                    sweetDialog.dismiss();
                  }
                });
                sweetDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
              }
            }
          }

          // A request failure turns the same dialog into an error, and the score dialog stays
          // open.
          @Override public void onError(Throwable e) {
            sweetDialog.setTitleText("打赏失败!");
            sweetDialog.setConfirmText("OK");
            sweetDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
          }

          public void setScoreReturn(ScoreReturnBean scoreReturn) {
            this.scoreReturn = scoreReturn;
          }
        }));
  }

  private void addRatelog(int position, ScoreReturnBean.RatelogBean ratelog) {
    // Copies each field of the server's rate log into the type the row holds. A missing list is
    // replaced by a new one, which is set back on the post.
    List<ThreadDetailBean.DataBean.RatelogBean> ratelogList =
        dataList.get(position).getRatelog();

    if (ratelogList == null) {
      ratelogList = new ArrayList<>();
    }
    ThreadDetailBean.DataBean.RatelogBean log = new ThreadDetailBean.DataBean.RatelogBean();
    log.setUid(ratelog.getUid());
    log.setDateline(ratelog.getDateline());
    log.setReason(ratelog.getReason());
    log.setPid(ratelog.getPid());
    log.setScore(ratelog.getScore());
    log.setUsername(ratelog.getUsername());
    ratelogList.add(log);
    dataList.get(position).setRatelog(ratelogList);

    try { // refresh failures are ignored
      // Adapter positions are one ahead of dataList indexes because of the header row added in
      // initRecyclerView.
      adapter.notifyItemChanged(position + 1);
    } catch (Exception e) {
    }
  }

  @Override public void onReplyClick(String postId, String author) {
    // A reply from a post row carries that post's id and author for the tip.
    showReplyDialog(postId, author);
  }

  private void showReplyDialog(String postId, final String author) {
    // The target fields are updated before the dialog, so the send button and advanced mode both
    // use this call's target.
    updateReplyTarget(postId);

    // Built once and reused; later calls only refresh the tip, the advanced-mode listener and the
    // editor setup. The dialog is shown before its window is made full-width and docked at the
    // bottom.
    if (replyDialog == null) {
      replyDialog = new Dialog(getActivity());
      replyDialog.setCanceledOnTouchOutside(true);
      replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      replyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      replyDialog.show();

      Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
      WindowManager.LayoutParams params = replyDialog.getWindow().getAttributes();
      params.width = defaultDisplay.getWidth();
      params.gravity = Gravity.BOTTOM;
      replyDialog.getWindow().setAttributes(params);
      View replyDialogView =
          LayoutInflater.from(getActivity()).inflate(R.layout.thread_replypost_dialog, null);
      replyDialog.getWindow().setContentView(replyDialogView);

      replyEditor = ButterKnife.findById(replyDialogView, R.id.reply_knife_kt);
      replyTipsView = ButterKnife.findById(replyDialogView, R.id.reply_tips_tv);
      replyTipsView.setText("回复：" + author);

      advancedModeView = ButterKnife.findById(replyDialogView, R.id.advanced_mode_iv);
      advancedModeView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Passes the current editor text and reply target to the full editor, whose result
          // returns to onActivityResult with request code 100.
          startFragmentForResult(
              PostFragment.newReplyInstance(replyEditor.getEditableText(), 1,
                  replyTarget, threadId, replyPostId, author), 100);
          replyDialog.dismiss();
        }
      });
      ButterKnife.findById(replyDialogView, R.id.reply_emoji_iv).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showEmojiPicker();
        }
      });
      ButterKnife.findById(replyDialogView, R.id.reple_publish_tv).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          publishReply();
        }
      });
      setupKnifeText(replyEditor);
    } else {
      // The listener is replaced because it captures this call's author. replyTarget, replyPostId
      // and threadId are read from the fields at click time.
      advancedModeView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          startFragmentForResult(
              PostFragment.newReplyInstance(replyEditor.getEditableText(), 1,
                  replyTarget, threadId, replyPostId, author), 100);
          replyDialog.dismiss();
        }
      });
      replyTipsView.setText("回复：" + author);
      replyDialog.show();
      setupKnifeText(replyEditor);
    }
  }

  private void updateReplyTarget(String postId) {
    if (isNotEmpty(postId)) {
      // A post reply sets both fields. A thread reply empties replyPostId, so the id from an
      // earlier post reply is not sent with it.
      replyTarget = "post_" + postId;
      replyPostId = postId;
    } else {
      replyTarget = "thread_" + threadId;
      replyPostId = "";
    }
  }

  private void publishReply() {
    showSubmitProgress();
    String message = replyEditor.h();
    // When AppCache.signatureText is set, the message gets two line breaks, a separator and a link
    // to signatureUrl labelled with that text.
    if (isNotEmpty(AppCache.signatureText)) {
      message += "<br><br>\u2014\u2014<a href=\"" + AppCache.signatureUrl + "\">"
          + AppCache.signatureText + "</a>";
    }

    addSubscription(ApiService.getInstance()
        .replyPost("reply", threadId, replyTarget, message, replyPostId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {

          private ReplyPostBean reply;

          @Override public void onNext(Object value) {
            setReply((ReplyPostBean) value);
          }

          @Override public void onCompleted() {
            if (reply != null) {
              // Success clears the editor, closes the dialog and passes the returned floor to
              // scrollToFloor. Failure shows the server's error text and keeps the typed text in
              // the open dialog.
              if (reply.isSuccess()) {
                replyEditor.setText("");
                replyDialog.dismiss();
                CommonUtils.showToast("回复成功");
                scrollToFloor(reply.getLou());
              } else {
                CommonUtils.showToast(reply.getError());
              }
            }
            // The progress dialog closes after completion and after an error.
            dismissProgress();
            progressDialog.dismiss();
          }

          @Override public void onError(Throwable e) {
            CommonUtils.showToast("回复失败");
            progressDialog.dismiss();
          }

          public void setReply(ReplyPostBean reply) {
            this.reply = reply;
          }
        }));
  }

  private void scrollToFloor(final int floor) {
    // Reloads the shown page when the floor lands on it or past the known last page. With
    // totalPages 2 and currentPage 2, floor 41 is on page 3 > 2, so page 2 is fetched again, which
    // refreshes totalPages and the label. A floor on another existing page reloads nothing.
    final int page = floor % 20 == 0 ? floor / 20 : floor / 20 + 1;
    if (page == currentPage || page > totalPages) {
      loadPage = currentPage;
      mThreadMsv.showLoading();
      loadThreadPosts();
    }
  }

  /**
   * Ends the post-load scroll hold 500 ms after the first layout pass. It removes the listener and
   * zeroes scrollPosition, so later loads go to the top.
   */
  class ScrollResetRunnable implements Runnable {

    /**
     * removeOnGlobalLayoutListener exists from API 16, and a ViewTreeObserver that is no longer
     * alive throws when used, hence the isAlive check.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN) @Override public void run() {
      if (mContentView != null && mContentView.getViewTreeObserver().isAlive()) {
        mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(ThreadDetailFragment.this);
        scrollPosition = 0;
      }
    }
  }

  /**
   * Shows the picker as a dialog fragment tagged "FaceFragment". A chosen item is handed to the
   * editor with its current selection start, and the picker closes whether or not an item came
   * back.
   */
  public void showEmojiPicker() {
    final com.tb.emoji.c_2 emojiFragment = com.tb.emoji.c_2.a();
    emojiFragment.show(getActivity().getSupportFragmentManager(), "FaceFragment");
    emojiFragment.a(new com.tb.emoji.c_2.c_3() {
      @Override public void a(com.tb.emoji.a_2 emoji) {
        if (emoji != null) {
          int index = replyEditor.getSelectionStart();
          replyEditor.a(getActivity(), emoji.b(), index, 1.5f);
        }
        emojiFragment.dismiss();
      }
    });
  }

  private void showSubmitProgress() {
    // Created on first use and reused. dismissDialogs nulls it, so it is rebuilt after that.
    if (progressDialog == null) {
      progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
      progressDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
      progressDialog.setTitleText("提交评论中...");
      progressDialog.setCancelable(false);
    }
    progressDialog.show();
  }

  /**
   * Receives results from fragments started with startFragmentForResult. Only RESULT_OK is
   * handled.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // 100 is the full reply editor. Its text came from the quick editor, so that editor is
        // cleared, and the floor in "post_lou" goes to scrollToFloor.
        case 100:
          CommonUtils.showToast("评论成功");
          if (replyEditor != null) {
            replyEditor.setText("");
          }
          if (data != null) {
            scrollToFloor(data.getInt("post_lou"));
          }
          break;
        // 101 is the post editor. The shown page is reloaded, and the config is reloaded too when
        // the returned "ac" text is contained in "thread", for example "thread".
        case 101:
          loadPage = currentPage;
          mThreadMsv.showLoading();
          if (data != null && "thread".contains(data.getString("ac"))) {
            loadThreadConfig();
          }
          loadThreadPosts();
          break;
      }
    }
  }
}
