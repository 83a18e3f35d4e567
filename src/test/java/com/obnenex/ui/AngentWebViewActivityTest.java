/*
 * Runs AngentWebViewActivity twice: from an intent carrying a WEBVIEW_URL extra, and from the
 * intent that tapping feedback on the my tab starts. PostRecordingWebView takes the place of
 * Robolectric's WebView shadow so the POST body can be read back, and webView finds the first
 * WebView in a view tree. The second run signs in, opens MainActivity through
 * MainScreen.fromSplash, switches to tab 4 and taps the feedback item.
 */
package com.obnenex.ui;

import com.obnenex.MainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obnenex.MainLooper;
import com.obnenex.R;
import com.obnenex.StandIn;
import com.obnenex.business.MainActivity;
import com.obnenex.business.home.view3.HomeFragment;
import com.obnenex.business.personalcenter.view.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/**
 * The in-app web view loads the page it is given and shows the page's title; the my tab's 问题反馈
 * posts the member's name and avatar to the feedback site.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AngentWebViewActivityTest.PostRecordingWebView.class)
public class AngentWebViewActivityTest {

    /** Robolectric's WebView, which keeps what was posted (its own drops it). */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        String postedUrl;
        /**
         * Both stay null until postUrl runs; the test reads them through Shadow.extract on the web
         * view.
         */
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    private static WebView webView(View root) {
        // Depth-first, children in index order; null when the tree holds no WebView.
        if (root instanceof WebView) return (WebView) root;
        if (!(root instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void loadsItsPageAndPostsTheFeedbackForm() throws Exception {
        int port = StandIn.server().port();
        Application app = RuntimeEnvironment.getApplication();
        String page = "http://127.0.0.1:" + port + "/";
        AngentWebViewActivity web = Robolectric.buildActivity(AngentWebViewActivity.class,
                new Intent(app, AngentWebViewActivity.class).putExtra("WEBVIEW_URL", page)).setup().get();
        WebView view = webView(web.findViewById(R.id.webview_content_rl));
        assertEquals(page, view.getUrl());
        // The page, once loaded, reports its title, which the bar shows.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "论坛首页");
        assertEquals("论坛首页", ((TextView) web.findViewById(R.id.webview_title_tv)).getText().toString());

        // alice's 问题反馈 on the my tab posts her name and avatar to the feedback site.
        StandIn.signIn("alice@example.com", "alice123");
        MainActivity main = MainScreen.fromSplash("1");
        // Gives delayed main-looper work half a second to run before the fragment is looked up;
        // the 1500 ms below does the same after the tab switch.
        MainLooper.idleFor(500);
        HomeFragment home = main.findFragment(HomeFragment.class);
        home.bottomBar.getItem(4).performClick();
        MainLooper.idleFor(1500);
        // MyFragment is found under its class name as tag in HomeFragment's child fragment
        // manager.
        home.getChildFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView()
                .findViewById(R.id.my_feedback_tvp).performClick();
        // The tap only queues an activity start; the web activity is built from that intent by
        // hand so its web view can be inspected.
        Intent toWeb = shadowOf(app).getNextStartedActivity();
        web = Robolectric.buildActivity(AngentWebViewActivity.class, toWeb).setup().get();
        PostRecordingWebView feedback = Shadow.extract(webView(web.findViewById(R.id.webview_content_rl)));
        assertEquals("https://support.qq.com/product/PRODUCT_ID", feedback.postedUrl);
        // Passing postedData as the message prints the whole body on failure; the value after s=
        // is not checked.
        assertTrue(feedback.postedData, feedback.postedData.startsWith("nickname=alice&avatar=http://127.0.0.1:" + port
                + "/avatar/000/1_avatar_middle.jpg?s="));
        assertTrue(feedback.postedData, feedback.postedData.contains("&openid=alice&clientInfo=app版本号="));
    }
}
