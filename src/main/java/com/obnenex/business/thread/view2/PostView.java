package com.obnenex.business.thread.view2;

import android.graphics.Bitmap;

import com.obnenex.base.MessageView;

/**
 * The post editor: results of sending a new thread, a reply or an edit, the loaded edit info, and
 * an uploaded picture to insert.
 */
public interface PostView extends MessageView {

    void onReplySuccess(int lou);

    void onSendSuccess(int tid);

    /** ac is "thread" when a thread's opening post was edited, else "post". */
    void onEditSuccess(String ac);

    void showEditInfo(String content, String title, boolean titleEditable);

    void onEditInfoError();

    void onImageUploaded(String url, Bitmap bitmap);
}
