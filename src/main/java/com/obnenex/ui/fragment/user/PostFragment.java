/*
 * Screen for writing a forum post in one of three modes chosen by the post_state argument: 0
 * starts a new thread in a section, 1 replies to a post, and 2 edits an existing post or thread.
 * onCreate copies the mode's arguments into fields, onCreateView binds the views, and initData
 * prefills the editor; for edits it first fetches the current HTML and title from ApiService. The
 * rich text editor collects formatting, emoji, links and uploaded images, and publishing goes
 * through a confirm dialog that checks the input and calls the submit method for the mode. Results
 * reach the caller through setFragmentResult or, for a new thread, through an EventBus event that
 * opens its detail page. progressDialog is shared by the loading and upload steps and is dropped
 * in onDestroy so that late upload callbacks stop.
 */
package com.obnenex.ui.fragment.user;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obnenex.AppConfig;
import com.obnenex.R;
import com.obnenex.adapter.PostListAdapter;
import com.obnenex.base.BaseFragment;
import com.obnenex.event.StartFragmentEvent;
import com.obnenex.service.ApiService;
import com.obnenex.service.bean.EditPostBean;
import com.obnenex.service.bean.ReplyPostBean;
import com.obnenex.service.bean.SendPostBean;
import com.obnenex.ui.fragment.home.ThreadDetailFragment;
import com.obnenex.ui.view.TextViewPlus;
import com.obnenex.utils.CommonUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zzhoujay.richtext.RichText;

import io.github.mthli.knife.KnifeText;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.post_title_et)
    EditText mPostTitleEt;
    @BindView(R.id.select_section_tv)
    TextViewPlus mSelectSectionTv;
    @BindView(R.id.post_knife)
    KnifeText mPostKnife;
    @BindView(R.id.emoji)
    ImageButton mEmoji;
    @BindView(R.id.quote)
    ImageButton mQuote;
    @BindView(R.id.bold)
    ImageButton mBold;
    @BindView(R.id.italic)
    ImageButton mItalic;
    @BindView(R.id.underline)
    ImageButton mUnderline;
    @BindView(R.id.strikethrough)
    ImageButton mStrikethrough;
    @BindView(R.id.bullet)
    ImageButton mBullet;
    @BindView(R.id.link)
    ImageButton mLink;
    @BindView(R.id.clear)
    ImageButton mClear;
    @BindView(R.id.toolbar_more_iv)
    ImageView mToolbarMoreIv;
    @BindView(R.id.tools)
    HorizontalScrollView mTools;
    @BindView(R.id.post_msv)
    RelativeLayout mPostMsv;
    private SweetAlertDialog progressDialog;
    // 0 发帖，1 回复，2 编辑
    private int postState;
    Unbinder unbinder;
    /**
     * Forum section id for a new thread; 0 means none is chosen yet, which checkInput rejects. It
     * is set from the arguments or from the section picker result for request 101.
     */
    private int sectionFid = 0;
    private String sectionName;
    /**
     * Initial editor text for a reply; stays null unless the argument arrived as an Editable.
     */
    private Editable content;
    /**
     * requestId, tid and replyId are read only in reply mode (post_state 1) and are passed to
     * replyPost as given.
     */
    private String requestId;
    private String tid;
    private String replyId;
    /**
     * Text of the post being answered; when non-empty it becomes a read-only title line.
     */
    private String replyContent;
    //edit
    private String editTid;
    private String editPid;

    /**
     * Builds a reply screen; onCreate reads these keys back only when postState is 1, and with any
     * other state they are ignored.
     */
    public static PostFragment newReplyInstance(Editable content, int postState, String requestId, String tid, String replyId, String replyContent) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putCharSequence("post_content", content);
        args.putInt("post_state", postState);
        args.putString("post_request_id", requestId);
        args.putString("post_tid", tid);
        args.putString("post_reply_id", replyId);
        args.putString("post_reply_content", replyContent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the new-thread form with a section preset; section_fid and section_name are read only
     * when postState is 0.
     */
    public static PostFragment newSectionInstance(int postState, int sectionFid, String sectionName) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putInt("post_state", postState);
        args.putInt("section_fid", sectionFid);
        args.putString("section_name", sectionName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries only the mode; with 0 the user must pick a section before publishing.
     */
    public static PostFragment newPostInstance(int postState) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putInt("post_state", postState);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit screen arguments; they are read back only when postState is 2, and loadEditInfo then
     * fetches the current content.
     */
    public static PostFragment newEditInstance(int postState, String editTid,String editPid) {
        PostFragment fragment = new PostFragment();
        Bundle args = new Bundle();
        args.putInt("post_state", postState);
        args.putString("edit_tid", editTid);
        args.putString("edit_pid", editPid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the arguments for the current mode into fields; without arguments postState stays 0
     * and every other field keeps its default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            postState = args.getInt("post_state");
            if (1 == postState) {
                // The instanceof check leaves content null if the stored CharSequence is not an
                // Editable, so prefillEditor then skips it.
                if (args.getCharSequence("post_content") instanceof Editable) {
                    content = (Editable) args.getCharSequence("post_content");
                }
                requestId = args.getString("post_request_id");
                tid = args.getString("post_tid");
                replyId = args.getString("post_reply_id");
                replyContent = args.getString("post_reply_content");
            } else if (2 == postState) {
                editTid = args.getString("edit_tid");
                editPid = args.getString("edit_pid");
            } else if (postState == 0) {
                sectionFid = args.getInt("section_fid");
                sectionName = args.getString("section_name");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    /**
     * Sets the default toolbar title and publish icon; prefillEditor later overrides the title for
     * replies and edits. The cursor goes to the end of any existing text, and the section chooser
     * shows only for new threads, labelled with the preset section or a prompt.
     */
    private void initViews() {
        setToolbarTitle(mToolbar, "发帖");
        setToolbarMoreIcon(mToolbar, R.mipmap.post_release);
        mPostKnife.setSelection(mPostKnife.getEditableText().length());
        if (postState == 0) {
            mSelectSectionTv.setVisibility(View.VISIBLE);
            mSelectSectionTv.setText(CommonUtils.isNotEmpty(sectionName) ? sectionName : "选择版块");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        prefillEditor();
    }


    /**
     * Fills the editor and title for the current mode. A non-empty replyContent locks the title
     * field: clearing the key listener makes it read-only while checkInput still finds a non-empty
     * title. In edit mode the toolbar title is replaced and the server content is fetched.
     */
    private void prefillEditor() {
        if (content != null && CommonUtils.isNotEmpty(content.toString()))
            mPostKnife.setText(content);
        if (CommonUtils.isNotEmpty(replyContent)) {
            mPostTitleEt.setText("回复：" + replyContent);
            mPostTitleEt.setTextColor(Color.parseColor("#999999"));
            mPostTitleEt.setKeyListener(null);
            setToolbarTitle(mToolbar, "回复评论");
        }
        if (2 == postState) {
            setToolbarTitle(mToolbar, "编辑");
            loadEditInfo();
        }
    }

    /**
     * Fetches the existing post for editing, showing the shared progress dialog first so that
     * onCompleted and onError can dismiss it. Example: editTid "thread_42" is sent unchanged,
     * while editTid "42" with editPid "7" sends "post_7".
     */
    private void loadEditInfo() {
        showLoading("获取编辑信息中,请稍后...");
        String pid = "post_" + editPid;
        // 编辑本贴 action = thread_? 编辑主题贴
        String action = editTid.contains("thread_") ? editTid : pid;
        addSubscription(ApiService.getInstance().getEditInfo(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EditPostBean>() {

                    // onNext only stores the bean and all work waits for onCompleted, so a stream
                    // that completes without a value is treated as a failure.
                    private EditPostBean post;

                    @Override
                    public void onNext(EditPostBean editPostBean) {
                        setPost(editPostBean);
                    }

                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                        // The editor HTML is rendered into the editor, with images loaded through
                        // PostListAdapter.PostImageGetter; an empty or missing value closes the
                        // screen with a toast.
                        if (post != null && CommonUtils.isNotEmpty(post.getEditorhtml())) {
                            RichText.fromHtml(post.getEditorhtml())
                                    .autoFix(false)
                                    .a(new PostListAdapter.PostImageGetter())
                                    .into(mPostKnife);
                            String info = post.getInfo();
                            if (CommonUtils.isNotEmpty(info)) {
                                // The title is cut out of the info markup. A quoted-reply marker
                                // yields a read-only title: 58 is the marker's length, so temp
                                // starts at the quoted title, which ends at the next </span>.
                                if (info.contains("<div class=\"post_onebox_content\"><span style=\"color:#08c\">")) {
                                    // [引用]
                                    int index = info.indexOf("<div class=\"post_onebox_content\"><span style=\"color:#08c\">");
                                    String temp = info.substring(index + 58);
                                    String title = temp.substring(0, temp.indexOf("</span>"));
                                    mPostTitleEt.setText("回复主题：" + title);
                                    mPostTitleEt.setTextColor(Color.parseColor("#999999"));
                                    mPostTitleEt.setKeyListener(null);
                                } else if (info.contains("name=\"title\" value=\"")) {
                                    // [编辑]
                                    int index = info.indexOf("name=\"title\" value=\"");
                                    String temp = info.substring(index + 20);
                                    String title = temp.substring(0, temp.indexOf("\">"));
                                    mPostTitleEt.setText(title);
                                }
                            }
                        } else {
                            CommonUtils.showToast("获取信息失败，请重试");
                            activity.onBackPressed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        CommonUtils.showToast("获取信息失败，请重试");
                        activity.onBackPressed();
                    }

                    public void setPost(EditPostBean post) {
                        this.post = post;
                    }
                }));
    }

    /**
     * Dispatches toolbar taps. Each format button passes the opposite of whether that format is
     * already at the selection, so a second tap removes it. The section picker is started with
     * request code 101, which onFragmentResult matches.
     */
    @OnClick({R.id.select_section_tv, R.id.bold, R.id.emoji, R.id.img, R.id.italic,
            R.id.underline, R.id.strikethrough, R.id.bullet, R.id.quote, R.id.toolbar_more_iv, R.id.link, R.id.clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_section_tv:
                startForResult(SelectionSectionListFragment.newInstance(), 101);
                break;
            case R.id.bold:
                mPostKnife.bold(!mPostKnife.contains(1));
                break;
            case R.id.italic:
                mPostKnife.italic(!mPostKnife.contains(2));
                break;
            case R.id.underline:
                mPostKnife.underline(!mPostKnife.contains(3));
                break;
            case R.id.strikethrough:
                mPostKnife.strikethrough(!mPostKnife.contains(4));
                break;
            case R.id.bullet:
                mPostKnife.bullet(!mPostKnife.contains(5));
                break;
            case R.id.quote:
                mPostKnife.quote(!mPostKnife.contains(6));
                break;
            case R.id.emoji:
                showEmojiPicker();
                break;
            // Images need camera and storage permission before the picker opens.
            case R.id.img:
                requestCameraPermission();
                break;
            case R.id.link:
                showLinkDialog();
                break;
            case R.id.clear:
                mPostKnife.g();
                break;
            case R.id.toolbar_more_iv:
                showPublishConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * On grant this opens the image picker; on denial only a toast appears, and the permissions
     * must then be enabled in settings.
     */
    public void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // request answers once for both permissions, so one tap opens one picker.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // 用户已经同意该权限
                            openPictureSelector();
                        } else {
                            CommonUtils.showToast("请在设置中开启权限");
                        }
                    }
                });
    }

    /**
     * Single-image gallery with a camera option and compression; the pick returns through
     * onActivityResult with PictureConfig.CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)// multiple or single
                .previewImage(true)// 是否可预览图片
                .compressGrade(1)// 压缩率
                .isCamera(true)// 是否显示拍照按钮
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .compress(true)// 是否压缩
                .isGif(true)// 是否显示gif图片
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelling the picker does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
                    if (pictures != null && pictures.size() > 0) {
                        showLoading("上传图片中,请稍后...");
                        // Only the first picked item is used, matching the single-selection mode.
                        // The image is scaled down toward 720 by 1080 before it is saved to a file
                        // and uploaded, and the loading dialog shown above is closed by the upload
                        // callbacks.
                        String picturePath = pictures.get(0).getPath();
                        Bitmap bitmap = decodeSampledBitmap(picturePath, 720, 1080);
                        uploadImage(bitmap, CommonUtils.saveBitmapToFile(bitmap));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reuses one non-cancellable progress dialog for every loading step and only changes its
     * title, so callers must dismiss it themselves when done.
     */
    private void showLoading(String hint) {
        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(R.color.colorPrimary);
            progressDialog.setCancelable(false);
        }
        progressDialog.setTitleText(hint);
        progressDialog.show();
    }


    /**
     * Reads only the bounds first, then decodes with a sample size chosen from the longer side:
     * landscape or square images are measured against reqWidth and portrait ones against
     * reqHeight. Example: 3000x2000 with reqWidth 720 gives (int)(3000/720) = 4, and 1000x2500
     * with reqHeight 1080 gives 2. RGB_565 uses half the bytes per pixel of ARGB_8888.
     */
    public Bitmap decodeSampledBitmap(String pathName, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 先只读取图片尺寸，用于计算采样率
        BitmapFactory.decodeFile(pathName, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        if (width >= height && width > reqWidth) {
            sampleSize = (int) (options.outWidth / reqWidth);
        } else if (width < height && height > reqHeight) {
            sampleSize = (int) (options.outHeight / reqHeight);
        }
        // BitmapFactory rounds a sample size down to a power of two, so a computed 3 acts as 2.
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        return BitmapFactory.decodeFile(pathName, options);
    }


    /**
     * Posts the saved file as the multipart field pic1 and handles the answer on OkHttp's
     * background thread, switching to the UI thread before touching views. The temporary file is
     * deleted in both callbacks.
     */
    private void uploadImage(Bitmap bitmap, File file) {
        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("pic1", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("http://lkong.cn:1345/upload?callback=http://lkong.cn/get.php")
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                file.delete();
                // The screen may have been left while the upload ran: then there is nothing to
                // show it on, and onDestroy has dropped the dialog.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog == null) {
                            return;
                        }
                        CommonUtils.showToast("上传照片失败：IOException = " + e.toString());
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                file.delete();
                // OkHttp's Response.toString() ends with the URL of the last request and a closing
                // brace, so the image= or error= value is read from that URL rather than from the
                // body.
                final String s = response.toString();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog == null) {
                            return;
                        }
                        // Without image= the text after error=, if any, is shown; error= is 6
                        // characters long.
                        if (!s.contains("image=") || s.indexOf("image=") + 6 == -1) {
                            String error = "";
                            if (s.contains("error=")) {
                                error = s.substring(s.indexOf("error=") + 6);
                            }
                            CommonUtils.showToast("上传照片失败:" + error);
                        } else {
                            // Takes everything after image= up to the last character, dropping the
                            // closing brace of the Response text. Example: "...?image=abc.jpg}"
                            // yields "abc.jpg".
                            String image = s.substring(s.indexOf("image=") + 6, s.length() - 1);
                            mPostKnife.a(getActivity(), image, mPostKnife.getSelectionStart(), bitmap);
                            // The picker's cache is cleared only after a successful upload.
                            PictureFileUtils.deleteCacheDirFile(getActivity());
                        }
                        // The dialog closes on success and failure alike.
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * The cursor position is read when an emoji is chosen, not when the picker opens, and the
     * picker is dismissed after every callback, including one with a null emoji.
     */
    public void showEmojiPicker() {
        final com.tb.emoji.c_2 fragment = com.tb.emoji.c_2.a();
        fragment.show(getActivity().getSupportFragmentManager(), "FaceFragment");
        fragment.a(new com.tb.emoji.c_2.c_3() {
            @Override
            public void a(com.tb.emoji.a_2 emoji) {
                if (emoji != null) {
                    int editIndex = mPostKnife.getSelectionStart();
                    mPostKnife.a(getActivity(), emoji.b(), editIndex, 3.0F);
                }
                fragment.dismiss();
            }
        });
    }

    /**
     * Non-cancellable dialog asking for a URL and display text, so only its buttons close it.
     * Nothing is inserted when the URL is blank.
     */
    private void showLinkDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setCancelable(false);

        View view = View.inflate(getActivity(), R.layout.post_dialog_link, null);
        final EditText urlEdit = (EditText) view.findViewById(R.id.edit_url);
        final EditText textEdit = (EditText) view.findViewById(R.id.edit_text);

        alert.setView(view);
        alert.setTitle("超链接");
        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String url = urlEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    // end is computed from the display text's length before the insert, so the
                    // link covers exactly the inserted text. Example: cursor 10 and text "abc"
                    // insert at 10 and link 10 to 13.
                    int start = mPostKnife.getSelectionStart();
                    int end = mPostKnife.getSelectionStart() + textEdit.length();

                    mPostKnife.getEditableText().insert(start, textEdit.getText().toString());
                    mPostKnife.link(url, start, end);
                }
            }
        });
        // Cancel needs no code, because AlertDialog dismisses itself on button taps.
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.create().show();
    }

    /**
     * Only the confirm button is shown. On confirm, failed input closes the dialog after
     * checkInput's toast; valid input turns the same dialog into a progress dialog that the chosen
     * submit method closes when the request ends. postState 1 and any unknown value go to
     * submitReply.
     */
    private void showPublishConfirm() {
        SweetAlertDialog confirmDlg = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("确认要发布吗?")
                .setCancelText("取 消")
                .setConfirmText("确认发布")
                .showCancelButton(false)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog dialog) {
                        if (!checkInput()) {
                            dialog.dismiss();
                        } else {
                            dialog.setTitleText("发布中,请稍候!")
                                    .showCancelButton(false)
                                    .changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                            if (postState == 0) {
                                submitNewThread(dialog);
                            } else if (2 == postState) {
                                submitEdit(dialog);
                            } else {
                                submitReply(dialog);
                            }
                        }
                    }
                });
        confirmDlg.show();
    }

    /**
     * Sends the editor HTML as an edit. Thread edits send the title field and ac "thread" with the
     * id after the mark, and post edits send an empty title and ac "post". Example: editTid
     * "thread_42" sends threadId "42", and editTid "42" sends "42".
     */
    private void submitEdit(final SweetAlertDialog dialog) {
        String title = "";
        String ac = "post";
        // editTid keeps its "thread_" mark, so a publish retried after a failure edits the same way.
        String threadId = editTid;
        if (editTid.contains("thread_")) {
            title = mPostTitleEt.getText().toString();
            ac = "thread";
            threadId = editTid.substring(editTid.indexOf("thread_") + 7);
        }
        // Captured for the result bundle so the caller can tell a thread edit from a post edit.
        final String resultAc = ac;
        addSubscription(ApiService.getInstance().editPost("edit", threadId, editPid, title, ac, mPostKnife.toHtml())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReplyPostBean>() {

                    private ReplyPostBean reply;

                    @Override
                    public void onNext(ReplyPostBean reply) {
                        setReply(reply);
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                        // A non-empty server error keeps the screen open with the editor intact so
                        // the user can retry; receiving no result at all only closes the dialog.
                        if (reply != null) {
                            if (CommonUtils.isNotEmpty(reply.getError())) {
                                CommonUtils.showToast(reply.getError());
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("ac", resultAc);
                                setFragmentResult(Activity.RESULT_OK, bundle);
                                // Clearing before going back means onBackPressedSupport finds an
                                // empty editor and does not ask to leave.
                                mPostKnife.setText("");
                                activity.onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.showToast("发送失败");
                        dialog.dismiss();
                    }

                    public void setReply(ReplyPostBean reply) {
                        this.reply = reply;
                    }
                })
        );
    }

    /**
     * Publishes a new thread in sectionFid with the title field and editor HTML, appending the
     * configured tail link when a tail name is set.
     */
    private void submitNewThread(final SweetAlertDialog dialog) {
        String source = mPostKnife.toHtml();
        // 发帖添加小尾巴
        if (CommonUtils.isNotEmpty(AppConfig.tailName)) {
            source += "<br><br>——<a href=\"" + AppConfig.tailUrl + "\">" + AppConfig.tailName + "</a>";
        }
        addSubscription(ApiService.getInstance()
                .newThread(mPostTitleEt.getText().toString(), sectionFid, "1", source, "new")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendPostBean>() {
                    private SendPostBean sendPost;

                    @Override
                    public void onNext(SendPostBean sendPost) {
                        setSendPost(sendPost);
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                        if (sendPost != null) {
                            if (CommonUtils.isNotEmpty(sendPost.getError())) {
                                CommonUtils.showToast(sendPost.getError());
                            } else {
                                // Cleared first for the same reason as in submitEdit; once the
                                // screen is left, the new thread's detail page is opened by its
                                // tid.
                                mPostKnife.setText("");
                                activity.onBackPressed();
                                EventBus.getDefault().post(new StartFragmentEvent(
                                        ThreadDetailFragment.newInstance(sendPost.getTid() + "", "")));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The raw exception text is shown and the editor keeps its content.
                        CommonUtils.showToast(e.toString());
                        dialog.dismiss();
                    }

                    public void setSendPost(SendPostBean sendPost) {
                        this.sendPost = sendPost;
                    }
                })
        );
    }

    /**
     * Title and body must both be non-empty in every mode, and only new threads also need a
     * section. In reply mode the locked reply title, when replyContent was given, satisfies the
     * title rule; in edit mode loadEditInfo fills the title.
     */
    private boolean checkInput() {
        String title = mPostTitleEt.getText().toString();
        String content = mPostKnife.getText().toString();
        if (!CommonUtils.isNotEmpty(title)) {
            CommonUtils.showToast("标题不能为空");
            return false;
        }
        if (!CommonUtils.isNotEmpty(content)) {
            CommonUtils.showToast("内容不能为空");
            return false;
        }
        if (1 == postState || 2 == postState) {
            return true;
        } else {
            if (sectionFid == 0) {
                CommonUtils.showToast("请选择版块");
                return false;
            }
            return true;
        }
    }

    /**
     * Sends the reply HTML, with the same tail link as new threads, to the post given by tid,
     * requestId and replyId.
     */
    private void submitReply(final SweetAlertDialog dialog) {
        String reply = mPostKnife.toHtml();
        if (CommonUtils.isNotEmpty(AppConfig.tailName)) {
            reply += "<br><br>——<a href=\"" + AppConfig.tailUrl + "\">" + AppConfig.tailName + "</a>";
        }
        addSubscription(ApiService
                .getInstance()
                .replyPost("reply", tid, requestId, reply, replyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReplyPostBean>() {
                    private ReplyPostBean reply;

                    @Override
                    public void onNext(ReplyPostBean reply) {
                        setReply(reply);
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                        if (reply != null) {
                            // Unlike the other submits, success is judged by isSuccess, and on
                            // failure getError is shown.
                            if (!reply.isSuccess()) {
                                CommonUtils.showToast(reply.getError());
                            } else {
                                Bundle bundle = new Bundle();
                                // The returned floor number goes back to the caller with
                                // RESULT_OK.
                                bundle.putInt("post_lou", reply.getLou());
                                setFragmentResult(Activity.RESULT_OK, bundle);
                                mPostKnife.setText("");
                                activity.onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.showToast("评论失败");
                        dialog.dismiss();
                    }

                    public void setReply(ReplyPostBean reply) {
                        this.reply = reply;
                    }
                })
        );
    }

    /**
     * Takes the section chosen in the picker started with request 101; other codes, cancels or
     * missing data leave the current section.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            mSelectSectionTv.setText(data.getString("section_name"));
            sectionFid = data.getInt("section_fid");
        }
    }

    /**
     * Returning true consumes the back press while the editor has text, so a draft is only dropped
     * through the confirm dialog.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (CommonUtils.isNotEmpty(mPostKnife.getText().toString())) {
            showLeaveConfirm();
            return true;
        } else {
            return super.onBackPressedSupport();
        }
    }

    private void showLeaveConfirm() {
        SweetAlertDialog confirmDlg = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText("还有内容未发布，确定要离开？")
                .setCancelText("取 消")
                .setConfirmText("确 定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // Clearing first lets the following back press pass straight through
                        // onBackPressedSupport instead of reopening this dialog.
                        mPostKnife.setText("");
                        dialog.dismiss();
                        activity.onBackPressed();
                    }
                });
        confirmDlg.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Dropping the dialog reference makes upload callbacks that arrive later see null and
        // return before touching views.
        if (progressDialog != null) {
            progressDialog = null;
        }
    }
}
