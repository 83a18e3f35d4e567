/*
 * Presenter behind the post editor. Text requests go through ApiFactory's API and come back
 * through ApiObserver callbacks, which check that the view is still attached before using it. The
 * picture upload instead wraps a direct OkHttp call in an Observable and passes it through the
 * same execute path. Only loadEditInfo needs the two marker constants, which it uses to cut the
 * title out of the returned info HTML.
 */
package com.obnenex.business.thread.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obnenex.base.Presenter;
import com.obnenex.business.thread.view2.PostView;
import com.obnenex.net.ApiFactory;
import com.obnenex.net.ApiObserver;
import com.obnenex.net.RetrofitClient;
import com.obnenex.service.bean.EditPostBean;
import com.obnenex.service.bean.ReplyPostBean;
import com.obnenex.service.bean.SendPostBean;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.utils.AppUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * Requests of the post editor: a new thread, a reply, an edit (with its stored text loaded first)
 * and a picture upload. The confirm dialog given to the send methods is in its progress state and
 * is closed when the request ends.
 */
public class PostPresenterImpl extends Presenter<PostView> {

    /**
     * Markup that comes before a title in the edit info; the title runs from just after it to the
     * next "</span>".
     */
    private static final String ONEBOX_TITLE = "<div class=\"post_onebox_content\"><span style=\"color:#08c\">";
    /**
     * Start of the title input's value in the edit info; the title ends at the next quote followed
     * by an angle bracket.
     */
    private static final String EDIT_TITLE = "name=\"title\" value=\"";

    /**
     * The picture picked for the post is scaled down, uploaded, and given to the view with its
     * address. The upload server answers by sending the client on to its callback page with
     * "image=<address>" or "error=<text>" at the end of the address.
     */
    public void onPictureSelected(Intent data) {
        // Only the first picked item is used; an empty or missing result does nothing.
        List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
        if (pictures == null || pictures.isEmpty()) return;
        LocalMedia media = pictures.get(0);
        // A cropped picture is read from its crop path, and the 720 by 1080 limits keep the
        // decoded bitmap small before it is saved and sent.
        final Bitmap bitmap = decodeSampledBitmap(media.isCut() ? media.getCutPath() : media.getPath(), 720, 1080);
        if (bitmap == null) {
            getView().showToast("读取图片失败");
            return;
        }
        // The scaled bitmap is written to a file because the multipart body in upload is built
        // from a file.
        final File file = AppUtils.saveBitmapToFile(bitmap);
        execute(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    return upload(file);
                } finally {
                    file.delete();
                }
            }
        }), new ApiObserver<String>(getView(), "上传图片中,请稍后...") {
            @Override
            public void onNext(String response) {
                if (response == null || !isViewAttached()) return;
                if (!response.contains("image=")) {
                    // Both fields are cut from just after their 6-character key to one character
                    // before the end, which drops the closing brace of the response description:
                    // "…?image=a.jpg}" gives "a.jpg".
                    String error = response.contains("error=") ? response.substring(response.indexOf("error=") + 6, response.length() - 1) : "";
                    getView().showToast("上传照片失败:" + error);
                } else {
                    getView().onImageUploaded(response.substring(response.indexOf("image=") + 6, response.length() - 1), bitmap);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) getView().showToast("上传照片失败：" + e);
            }
        });
    }

    /** Posts the picture and returns the final response's description, which ends in its address. */
    static String upload(File file) throws Exception {
        // A single multipart form part named pic1, sent as JPEG.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("pic1", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url(RetrofitClient.baseUrl("http://lkong.cn:1345") + "/upload?callback="
                        + RetrofitClient.baseUrl("http://lkong.cn") + "/get.php")
                .post(body)
                .build();
        // A new OkHttpClient is built for each upload. try-with-resources closes the response once
        // its description is read. An HTTP error status does not throw here, so the callback text
        // alone decides success.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // "Response{protocol=…, code=…, message=…, url=<callback>?image=…}"
            return response.toString();
        }
    }

    /**
     * Decodes twice: once for the size only, then for the pixels at a sample rate taken from the
     * longer side. A 4000x3000 photo is landscape and wider than 720, so the rate is 4000/720 = 5
     * after truncation. A 1080x1920 photo is portrait with 1920/1080 = 1, so it stays full size.
     * BitmapFactory may round the rate down to a power of two.
     */
    static Bitmap decodeSampledBitmap(String pathName, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the size is read first, to work out the sample rate.
        BitmapFactory.decodeFile(pathName, options);
        // RGB_565 uses two bytes per pixel and keeps no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
        int sampleSize = 1;
        if (options.outWidth >= options.outHeight && options.outWidth > reqWidth) {
            sampleSize = (int) (options.outWidth / reqWidth);
        } else if (options.outWidth < options.outHeight && options.outHeight > reqHeight) {
            sampleSize = (int) (options.outHeight / reqHeight);
        }
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        // Returns null when the file cannot be decoded, which onPictureSelected reports.
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * wholeId is "thread_<tid>" for a thread's opening post or "post_<pid>" for a reply. The title
     * is read from the info: a reply's shows its thread's subject, a thread's its own title.
     */
    public void loadEditInfo(String wholeId) {
        execute(ApiFactory.lkongApi().getEditPost(wholeId),
                new ApiObserver<EditPostBean>(getView(), "获取编辑信息中,请稍后...") {
                    @Override
                    public void onNext(EditPostBean post) {
                        if (!isViewAttached()) return;
                        // A post with no editor HTML is treated as a failed load.
                        if (post == null || !AppUtils.isValidString(post.getEditorhtml())) {
                            getView().onEditInfoError();
                            return;
                        }
                        // A missing info string falls through to the last branch: the editor text
                        // with an empty title.
                        String info = post.getInfo() == null ? "" : post.getInfo();
                        if (info.contains(ONEBOX_TITLE)) {
                            String fromTitle = info.substring(info.indexOf(ONEBOX_TITLE) + ONEBOX_TITLE.length());
                            getView().showEditInfo(post.getEditorhtml(), fromTitle.substring(0, fromTitle.indexOf("</span>")), false);
                        } else if (info.contains(EDIT_TITLE)) {
                            // For info containing name="title" value="Hello">, the title passed on
                            // is Hello.
                            String fromTitle = info.substring(info.indexOf(EDIT_TITLE) + EDIT_TITLE.length());
                            getView().showEditInfo(post.getEditorhtml(), fromTitle.substring(0, fromTitle.indexOf("\">")), true);
                        } else {
                            getView().showEditInfo(post.getEditorhtml(), "", true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) getView().onEditInfoError();
                    }
                });
    }

    public void sendNewPost(final SweetDialog dialog, String title, int fid, String html) {
        execute(ApiFactory.lkongApi().sendPost(title, fid, "1", html, "new"),
                new ApiObserver<SendPostBean>(getView()) {
                    @Override
                    public void onNext(SendPostBean sendPost) {
                        // Dismissed before the attach check, so the dialog closes even when the
                        // screen has gone.
                        dialog.dismiss();
                        if (sendPost == null || !isViewAttached()) return;
                        // A non-empty error in the answer means the post was refused; otherwise
                        // the view gets the new thread id.
                        if (AppUtils.isValidString(sendPost.getError())) {
                            getView().showToast(sendPost.getError());
                        } else {
                            getView().onSendSuccess(sendPost.getTid());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        if (isViewAttached()) getView().showToast(e.toString());
                    }
                });
    }

    /**
     * tid is "thread_<tid>" when the thread's opening post is edited (its title goes along), else
     * the thread id of an edited reply (no title).
     */
    public void editPost(final SweetDialog dialog, String tid, String pid, String title, String html) {
        String ac = "post";
        String sentTitle = "";
        // "thread_123" becomes tid "123", with ac "thread" and the title sent; any other tid is
        // sent as it is, with ac "post" and an empty title.
        if (tid.contains("thread_")) {
            sentTitle = title;
            ac = "thread";
            tid = tid.substring(tid.indexOf("thread_") + 7);
        }
        // A final copy, because the anonymous observer cannot read the reassigned ac.
        final String resultAc = ac;
        execute(ApiFactory.lkongApi().editPost("edit", tid, pid, sentTitle, ac, html),
                new ApiObserver<ReplyPostBean>(getView()) {
                    @Override
                    public void onNext(ReplyPostBean reply) {
                        dialog.dismiss();
                        if (reply == null || !isViewAttached()) return;
                        if (AppUtils.isValidString(reply.getError())) {
                            getView().showToast(reply.getError());
                        } else {
                            // The view is told which kind of post was edited.
                            getView().onEditSuccess(resultAc);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        if (isViewAttached()) getView().showToast("发送失败");
                    }
                });
    }

    public void replyPost(final SweetDialog dialog, String tid, String requestId, String html, String replyId) {
        execute(ApiFactory.lkongApi().replyPost("reply", tid, requestId, html, replyId),
                new ApiObserver<ReplyPostBean>(getView()) {
                    @Override
                    public void onNext(ReplyPostBean reply) {
                        dialog.dismiss();
                        if (reply == null || !isViewAttached()) return;
                        // Success is read from isSuccess here, not from an empty error as in
                        // sendNewPost and editPost; on success the view gets getLou's value.
                        if (reply.isSuccess()) {
                            getView().onReplySuccess(reply.getLou());
                        } else {
                            getView().showToast(reply.getError());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        // Transport errors show a fixed message rather than the exception text
                        // that sendNewPost shows.
                        if (isViewAttached()) getView().showToast("评论失败");
                    }
                });
    }
}
