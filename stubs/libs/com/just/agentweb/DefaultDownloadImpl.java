// Replacement for AgentWeb's DefaultDownloadImpl (library not served): hands a page's download to the system's DownloadManager.
package com.just.agentweb;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;

/**
 * Asks the interceptor first and drops the download when it answers true. Otherwise it queues the
 * file with a completion notice, under a name guessed from the url, disposition and MIME type, in
 * the app's own external Downloads folder.
 */
public class DefaultDownloadImpl implements DownloadListener {
    private final Activity mActivity;
    private final WebView mWebView;
    private final PermissionInterceptor mPermissionInterceptor;

    private DefaultDownloadImpl(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        mActivity = activity;
        mWebView = webView;
        mPermissionInterceptor = permissionInterceptor;
    }

    public static DefaultDownloadImpl create(Activity activity, WebView webView, PermissionInterceptor permissionInterceptor) {
        return new DefaultDownloadImpl(activity, webView, permissionInterceptor);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (mPermissionInterceptor != null && mPermissionInterceptor.intercept(mWebView.getUrl(), permissions, "download")) {
            return;
        }
        String name = URLUtil.guessFileName(url, contentDisposition, mimetype);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(mimetype)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(mActivity, Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        Log.i("AgentWeb", "download " + url + " as " + name + " (" + id + ")");
    }
}
