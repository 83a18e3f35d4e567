/*
 * Hosts the editor for three kinds of post, chosen by postState read from the arguments in
 * onCreate: 0 starts a new thread in a section, 1 replies, and 2 edits an existing thread or post.
 * The argument fields drive initViews and prefillContent, which set the title row, toolbar and
 * draft text; in edit mode prefillContent asks the presenter for the current content, which comes
 * back through showEditInfo. Button taps routed to onClick apply rich-text formatting, emoji,
 * links and images to the KnifeText editor. submitPost validates, asks for confirmation, then
 * sends the editor's HTML through the presenter, and the success callbacks clear the editor and
 * close the page. Back navigation asks before leaving while the editor still holds text.
 */
package com.obnenex.business.thread.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.obnenex.R;
import com.obnenex.adapter.ThreadDetailAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.thread.presenter.PostPresenterImpl;
import com.obnenex.business.thread.view2.PostView;
import com.obnenex.callback.ConfirmCallback;
import com.obnenex.event.FragmentEvent;
import com.obnenex.ui.emoji.Emoji;
import com.obnenex.ui.emoji.EmojiDialogFragment;
import com.obnenex.ui.knife.KnifeText;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.LayoutAdjustUtils;
import com.obnenex.utils.activity.ActivityUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.RichTextConfig;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the PostView that the presenter reports back to, and as a global layout listener on
 * mPostRl so LayoutAdjustUtils can re-adjust mPostLl whenever the window layout changes, such as
 * when the soft keyboard opens or closes.
 */
public class NewPostFragment extends AbstractBaseFragment<PostPresenterImpl> implements PostView, ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.post_title_et)
    EditText mPostTitleEt;
    @BindView(R.id.post_knife)
    KnifeText mPostKnife;
    @BindView(R.id.post_ll2)
    LinearLayout mPostll2;
    @BindView(R.id.select_section_tv)
    TextViewPlus mSelectSectionTv;
    @BindView(R.id.post_ll)
    LinearLayout mPostLl;
    @BindView(R.id.post_rl)
    RelativeLayout mPostRl;
    @BindView(R.id.typeface)
    ImageButton mTypeface;
    /**
     * Same instance that createPresenters hands to the base class; kept here so the fragment can
     * call it directly.
     */
    private PostPresenterImpl presenter;
    /**
     * Section id for a new thread; 0 means none chosen, which validateInput rejects in mode 0. Set
     * from the arguments or from the section picker's result.
     */
    private int sectionFid = 0;
    private String sectionName;
    /**
     * 0 new thread, 1 reply, 2 edit; stays 0 when no arguments were set.
     */
    private int postState;
    /**
     * Reply draft, only set in mode 1 and only when the argument is an Editable.
     */
    private Editable postContent;
    /**
     * Reply parameters read in mode 1; requestId, targetTid and replyId go to replyPost, and
     * replyToName locks the title field.
     */
    private String requestId;
    private String replyId;
    private String replyToName;
    private String targetTid;
    /**
     * Edit target ids read in mode 2; prefillContent builds the load id from them and submitPost
     * passes both to editPost.
     */
    private String editTid;
    private String editPid;
    // 开启图片选择
    private static final int REQUEST_CODE_CHOOSE = PictureConfig.CHOOSE_REQUEST;
    //布局改变前的偏移量
    private int layoutOffset;


    @Override
    protected int getLayoutResId() {
        return R.layout.post_fragment;
    }


    @Override
    protected List<PostPresenterImpl> createPresenters() {
        List<PostPresenterImpl> presenters = new ArrayList<>();
        presenter = new PostPresenterImpl();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // 接收版块
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // 101 is the request code onClick uses to open SelectionSectionListFragment; the
            // returned name is shown, and the fid is what validateInput checks and sendNewPost
            // sends.
            mSelectSectionTv.setText(data.getString("section_name"));
            sectionFid = data.getInt("section_fid");
        }
    }

    @Override
    protected void initViews() {
        setToolbarTitle("发帖");
        showToolbarMoreIcon(R.mipmap.post_release, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });
        // Puts the cursor after any text already in the editor.
        mPostKnife.setSelection(mPostKnife.getEditableText().length());
        // Only new-thread mode shows the section chooser, since replies and edits go into an
        // existing thread. The label falls back to a prompt when no section name came with the
        // arguments.
        if (postState == 0) {
            mSelectSectionTv.setVisibility(View.VISIBLE);
            mSelectSectionTv.setText(AppUtils.isValidString(sectionName) ? sectionName : "选择版块");
        }
        // Removed again in onDestroyView.
        mPostRl.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onReplySuccess(int lou) {
        // The opener reads the floor number under the key post_lou.
        Bundle result = new Bundle();
        result.putInt("post_lou", lou);
        setFragmentResult(Activity.RESULT_OK, result);
        // Clearing the editor before popBack makes onBackPressedSupport see empty content, so no leave
        // confirmation appears after a successful send.
        mPostKnife.setText("");
        SupportHelper.hideSoftInput(mActivity.getWindow().getDecorView());
        popBack();
    }

    @Override
    public void onSendSuccess(int tid) {
        // Unlike reply and edit, a new thread sets no fragment result; this page closes and the
        // new thread is opened instead.
        mPostKnife.setText("");
        SupportHelper.hideSoftInput(mActivity.getWindow().getDecorView());
        pop();
        // The thread page is opened by event instead of directly, because pop has already
        // been called for this fragment.
        EventBus.getDefault().post(new FragmentEvent(NewThreadDetailFragment.newInstance("" + tid, "")));
    }

    @Override
    public void onEditSuccess(String ac) {
        Bundle result = new Bundle();
        // The caller reads ac from the result under the key "ac".
        result.putString("ac", ac);
        setFragmentResult(Activity.RESULT_OK, result);
        mPostKnife.setText("");
        hideSoftInput();
        popBack();
    }

    @Override
    public void showEditInfo(String content, String title, boolean titleEditable) {
        // Renders the fetched HTML into the editor with RichText so existing formatting and images
        // come back as editable content; auto fixing is off and images are handled by the
        // adapter's RichImageHandler, with the load bound to this fragment.
        RichTextConfig.RichTextConfigBuild builder = RichText.fromHtml(content);
        builder.autoFix(false);
        builder.fix(new ThreadDetailAdapter.RichImageHandler(getActivity()));
        builder.bind(this);
        builder.into(mPostKnife);

        // A fixed title is greyed, prefixed and made read-only by dropping its key listener;
        // validateInput still sees the prefixed text as non-empty.
        if (titleEditable) {
            mPostTitleEt.setText(title);
        } else {
            mPostTitleEt.setText("回复主题：" + title);
            mPostTitleEt.setTextColor(Color.parseColor("#999999"));
            mPostTitleEt.setKeyListener(null);
        }
    }

    @Override
    public void onEditInfoError() {
        showToast("获取信息失败，请重试");
        popBack();
    }

    @Override
    public void onImageUploaded(String url, Bitmap bitmap) {
        // The url and the bitmap both go to insertImage at the cursor position; the picker
        // library's cache directory is cleared afterwards.
        mPostKnife.insertImage(ActivityUtils.checkNotNull(getActivity()), url, mPostKnife.getSelectionStart(), bitmap);
        PictureFileUtils.deleteCacheDirFile(ActivityUtils.checkNotNull(getActivity()));
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // Runs on first lazy init, after the views are bound, so prefilling touches live views.
        prefillContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and only the picker's request code reaches the
        // presenter, which receives the raw result intent.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE) {
            presenter.onPictureSelected(data);
        }
    }

    @OnClick({R.id.img, R.id.emoji, R.id.typeface, R.id.select_section_tv, R.id.bold, R.id.italic,
            R.id.underline, R.id.strikethrough, R.id.bullet, R.id.quote, R.id.link, R.id.undo, R.id.redo})
    public void onClick(View view) {
        // One handler for every bound button; each case maps a view id to an editor action.
        switch (view.getId()) {
            case R.id.emoji:
                showEmojiPicker();
                break;
            case R.id.img:
                // The keyboard is hidden before the permission prompt and the picker appear.
                hideSoftInput();
                requestCameraPermission();
                break;
            case R.id.typeface:
                // Shows or hides the formatting row mPostll2.
                if (mPostll2.getVisibility() == View.GONE) {
                    mPostll2.setVisibility(View.VISIBLE);
                } else {
                    mPostll2.setVisibility(View.GONE);
                }
                break;
            case R.id.bold:
                // Each button switches the format off when the selection already has it and on
                // when it does not.
                mPostKnife.bold(!mPostKnife.contains(KnifeText.FORMAT_BOLD));
                break;
            case R.id.italic:
                mPostKnife.italic(!mPostKnife.contains(KnifeText.FORMAT_ITALIC));
                break;
            case R.id.underline:
                mPostKnife.underline(!mPostKnife.contains(KnifeText.FORMAT_UNDERLINE));
                break;
            case R.id.strikethrough:
                mPostKnife.strikethrough(!mPostKnife.contains(KnifeText.FORMAT_STRIKETHROUGH));
                break;
            case R.id.bullet:
                mPostKnife.bullet(!mPostKnife.contains(KnifeText.FORMAT_BULLET));
                break;
            case R.id.quote:
                mPostKnife.quote(!mPostKnife.contains(KnifeText.FORMAT_QUOTE));
                break;
            case R.id.link:
                showLinkDialog();
                break;
            case R.id.undo:
                mPostKnife.undo();
                break;
            case R.id.redo:
                mPostKnife.redo();
                break;
            case R.id.select_section_tv:
                // Request code 101 is matched in onFragmentResult.
                startForResult(SelectionSectionListFragment.newInstance(), 101);
                break;
            default:
                break;
        }
    }

    private void prefillContent() {
        // A draft passed in as an Editable keeps its spans, so formatting survives. Blank drafts
        // are skipped so the editor does not count as dirty in onBackPressedSupport.
        if (postContent != null && AppUtils.isValidString(postContent.toString())) {
            mPostKnife.setText(postContent);
        }
        // A reply to a named person locks the title to that name, in the same way showEditInfo
        // locks a fixed title.
        if (AppUtils.isValidString(replyToName)) {
            mPostTitleEt.setText("回复：" + replyToName);
            mPostTitleEt.setTextColor(Color.parseColor("#999999"));
            mPostTitleEt.setKeyListener(null);
            setToolbarTitle("回复评论");
        }
        // Edit mode loads the current content: a tid already containing thread_ is sent as is,
        // otherwise the pid gets the prefix post_. E.g. editTid thread_12 gives thread_12; editTid
        // 12 with editPid 34 gives post_34.
        if (2 == postState) {
            setToolbarTitle("编辑");
            String wholeId = editTid.contains("thread_") ? editTid : "post_" + editPid;
            presenter.loadEditInfo(wholeId);
        }
    }

    private boolean validateInput() {

        // Checks run in order and stop at the first failure, so only one toast shows.
        if (!AppUtils.isValidString(mPostTitleEt.getText().toString())) {
            AppUtils.showToast("标题不能为空");
            return false;
        }
        if (!AppUtils.isValidString(mPostKnife.getText().toString())) {
            AppUtils.showToast("内容不能为空");
            return false;
        }
        // A section is only required for a new thread; reply and edit modes pass without one, and
        // a new thread passes once sectionFid is non-zero.
        if (1 == postState || 2 == postState || sectionFid != 0) {

        } else {
            AppUtils.showToast("请选择版块");
            return false;
        }
        return true;
    }


    public void showEmojiPicker() {
        // Each pick inserts at the cursor and closes the dialog; a null emoji just closes it.
        final EmojiDialogFragment emojiDialog = EmojiDialogFragment.newInstance();
        emojiDialog.show(getActivity().getSupportFragmentManager(), "FaceFragment");
        emojiDialog.setListener(new EmojiDialogFragment.OnEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(Emoji emoji) {
                if (emoji != null) {
                    final int start = mPostKnife.getSelectionStart();
                    mPostKnife.insertEmoji(getActivity(), emoji.getContent(), start, 2.0f);
                }
                emojiDialog.dismiss();
            }
        });
    }

    public void requestCameraPermission() {
        // request answers once for both permissions, so one tap opens one picker.
        RxPermissions rxPermissions = new RxPermissions(ActivityUtils.checkNotNull(getActivity()));
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        // granted is true only when both permissions were granted.
                        if (granted) {
                            // 用户已经同意该权限
                            openGalleryPicker();
                        } else {
                            showToast("请在设置中开启权限");
                        }
                    }
                });
    }

    private void openGalleryPicker() {
        // Opens a single-image gallery with a camera entry, compression and GIFs allowed; the
        // choice comes back in onActivityResult under REQUEST_CODE_CHOOSE.
        PictureSelector
                .create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .isGif(true)
                .minimumCompressSize(100)
                .previewEggs(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void submitPost() {

        // Logged before validation, so rejected input is logged too.
        Log.d("NEW_POST_HTML", mPostKnife.toHtml());

        if (!validateInput()) {
            return;
        }
        // Sending starts only after the user confirms; the same dialog then turns into a progress
        // dialog with no cancel button and is handed to the presenter.
        DialogUtils.showConfirmDialog(ActivityUtils.checkNotNull(getActivity()), "确认要发布吗?", new ConfirmCallback() {
            @Override
            public void onConfirm(SweetDialog sweetAlertDialog) {
                sweetAlertDialog.setTitleText("发布中,请稍候!");
                sweetAlertDialog.showCancelButton(false);
                sweetAlertDialog.changeAlertType(SweetDialog.PROGRESS_TYPE);
                // Mode picks the call: 0 sends a new thread with its section, 2 edits with both
                // ids, and any other value sends a reply.
                if (postState == 0) {
                    presenter.sendNewPost(sweetAlertDialog, mPostTitleEt.getText().toString(), sectionFid,
                            mPostKnife.toHtml());
                } else if (2 == postState) {
                    presenter.editPost(sweetAlertDialog, editTid, editPid, mPostTitleEt.getText().toString(),
                            mPostKnife.toHtml());
                } else {
                    presenter.replyPost(sweetAlertDialog, targetTid, requestId,
                            mPostKnife.toHtml(), replyId);
                }

            }
        });
    }

    private void confirmLeave() {
        DialogUtils.showConfirmDialog(ActivityUtils.checkNotNull(getActivity()), "还有内容未发布，确定要离开？", new ConfirmCallback() {
            @Override
            public void onConfirm(SweetDialog sweetAlertDialog) {
                // Clears the editor before closing so no later back check finds text.
                mPostKnife.setText("");
                sweetAlertDialog.dismiss();
                popBack();
            }
        });
    }

    private void showLinkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not closable by back or an outside touch; only the two buttons close it.
        builder.setCancelable(false);
        View view = View.inflate(getActivity(), R.layout.post_dialog_link, null);
        final EditText linkEt = view.findViewById(R.id.edit_url);
        final EditText contentEt = view.findViewById(R.id.edit_text);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.link_cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.link_ensure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = linkEt.getText().toString().trim();
                if (TextUtils.isEmpty(url)) {
                    NewPostFragment.this.showToast("请输入链接");
                    return;
                }
                // The link spans the inserted label: start is the cursor and end is start plus the
                // label length, both taken before the insert. E.g. cursor 5 and label site give
                // the range 5 to 9; an empty label gives an empty range.
                int start = NewPostFragment.this.mPostKnife.getSelectionStart();
                int end = NewPostFragment.this.mPostKnife.getSelectionStart() + contentEt.length();
                mPostKnife.getEditableText().insert(start, contentEt.getText().toString());
                mPostKnife.link(url, start, end);
                dialog.cancel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reply mode. draft may be null when the reply starts empty; onCreate reads it back only when
     * it is an Editable.
     */
    public static NewPostFragment newPostInstance(Editable draft, int postState, String requestId,
                                                  String tid, String replyId, String replyToName) {
        NewPostFragment fragment = new NewPostFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("post_content", draft);
        bundle.putInt("post_state", postState);
        bundle.putString("post_request_id", requestId);
        bundle.putString("post_tid", tid);
        bundle.putString("post_reply_id", replyId);
        bundle.putString("post_reply_content", replyToName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets only the mode, so no section, reply or edit data is read back.
     */
    public static NewPostFragment newDraftInstance(int postState) {
        NewPostFragment fragment = new NewPostFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("post_state", postState);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreate reads the fid and name back only when postState is 0.
     */
    public static NewPostFragment newSectionInstance(int postState, int fid, String sectionName) {
        NewPostFragment fragment = new NewPostFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("post_state", postState);
        bundle.putInt("section_fid", fid);
        bundle.putString("section_name", sectionName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * onCreate reads the ids back only when postState is 2.
     */
    public static NewPostFragment newEditInstance(int postState, String tid, String pid) {
        NewPostFragment fragment = new NewPostFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("post_state", postState);
        bundle.putString("edit_tid", tid);
        bundle.putString("edit_pid", pid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing post_state reads as 0, new-thread mode. Each mode reads only its own keys,
            // so extra arguments are ignored.
            postState = bundle.getInt("post_state");
            if (1 == postState) {
                // A plain String draft fails this check and is dropped.
                if (bundle.getCharSequence("post_content") instanceof Editable) {
                    postContent = (Editable) bundle.getCharSequence("post_content");
                }
                requestId = bundle.getString("post_request_id");
                targetTid = bundle.getString("post_tid");
                replyId = bundle.getString("post_reply_id");
                replyToName = bundle.getString("post_reply_content");
            } else if (2 == postState) {
                editTid = bundle.getString("edit_tid");
                editPid = bundle.getString("edit_pid");
            } else if (postState == 0) {
                sectionFid = bundle.getInt("section_fid");
                sectionName = bundle.getString("section_name");
            }
        }
    }

    /**
     * removeOnGlobalLayoutListener exists from API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Checks for a null view field and a dead observer before removing the listener added in
        // initViews.
        if (mPostRl != null && mPostRl.getViewTreeObserver().isAlive()) {
            mPostRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Runs on every layout pass of mPostRl, including when the keyboard opens or closes.
     */
    @Override
    public void onGlobalLayout() {
        // 布局变化时重新计算偏移量
        layoutOffset =
                LayoutAdjustUtils.adjustLayout(getActivity(), mPostRl, mPostLl, layoutOffset);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Text in the editor turns back into a leave confirmation and consumes the press; an empty
        // editor falls through to the default handling. Title text alone does not count.
        if (AppUtils.isValidString(mPostKnife.getText().toString())) {
            confirmLeave();
        } else {
            return super.onBackPressedSupport();
        }
        return true;
    }
}
