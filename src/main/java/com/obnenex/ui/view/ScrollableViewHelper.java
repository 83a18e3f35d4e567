/*
 * Reports whether the current scrollable view is scrolled to its top and passes fling velocities
 * on to it, for AdapterView, ScrollView, RecyclerView and WebView. The view is looked up on every
 * call through the ScrollableViewProvider given to setCurrentScrollableContainer, so the provider
 * can switch views between calls; without a provider the scrollableView field is used instead.
 * isAtTop picks one static check per view kind using instanceof, and flingScroll chooses its fling
 * call the same way.
 */
package com.obnenex.ui.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ScrollableView 滚动帮助类，必须先调用 {@link #setCurrentScrollableContainer(ScrollableViewProvider)} 方法
 */

public class ScrollableViewHelper {
    private ScrollableViewProvider provider;
    /**
     * The SDK level is captured once in the constructor, and flingScroll compares it against
     * Lollipop.
     */
    private int sdkVersion;
    private View scrollableView;

    public ScrollableViewHelper() {
        this.sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * A provider, once set, always takes priority over the field.
     */
    private View getScrollableView() {
        if (provider == null)
            return scrollableView;
        return provider.getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableViewProvider provider) {
        this.provider = provider;
    }

    public static interface ScrollableViewProvider {
        public View getScrollableView();
    }

    public boolean isAtTop() {
        final View scrollableView = getScrollableView();

        // When there is no view yet, the result is "not at top" rather than "at top".
        if (scrollableView == null)
            return false;

        // A view that is none of the four supported kinds throws IllegalStateException rather than
        // returning false.
        if (scrollableView instanceof AdapterView<?>)
            return isAdapterViewAtTop((AdapterView<?>) scrollableView);
        else if (scrollableView instanceof ScrollView)
            return isScrollViewAtTop((ScrollView) scrollableView);
        else if (scrollableView instanceof RecyclerView) {
            return isRecyclerViewAtTop((RecyclerView) scrollableView);
        } else if (scrollableView instanceof WebView) {
            return isWebViewAtTop((WebView) scrollableView);
        } else
            throw new IllegalStateException("scrollableView must be a instance of AdapterView|ScrollView|RecyclerView");
    }

    /**
     * Only LinearLayoutManager and its subclasses are handled; any other layout manager gives
     * false. An empty list with no child at index 0 counts as at top. Otherwise position 0 must be
     * the first visible item and its top must be at least its top margin. For example, with margin
     * 8 a top of 8 is at top, while a top of 3 is not.
     */
    private static boolean isRecyclerViewAtTop(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View firstVisibleView = recyclerView.getChildAt(0);
                if (firstVisibleView == null) {
                    return true;
                } else {
                    if (firstVisiblePosition != 0)
                        return false;
                    ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) firstVisibleView.getLayoutParams();
                    return firstVisibleView.getTop() >= margin.topMargin;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * An empty adapter view counts as at top. Otherwise item 0 must be the first visible item and
     * its view's top must be exactly 0, so a top of 5 gives false.
     */
    private static boolean isAdapterViewAtTop(AdapterView<?> adapterView) {
        if (adapterView != null) {
            int firstVisiblePosition = adapterView.getFirstVisiblePosition();
            View firstVisibleView = adapterView.getChildAt(0);
            return (firstVisibleView == null || firstVisiblePosition == 0 && firstVisibleView != null && firstVisibleView.getTop() == 0);
        }
        return false;
    }

    /**
     * Both this check and the WebView check treat any scrollY of zero or below as the top.
     */
    private static boolean isScrollViewAtTop(ScrollView scrollView) {
        return scrollView != null && scrollView.getScrollY() <= 0;
    }

    private static boolean isWebViewAtTop(WebView webView) {
        return webView != null && webView.getScrollY() <= 0;
    }

    /**
     * The lint warning for absListView.fling is suppressed because the call is guarded by the
     * runtime sdkVersion check below.
     */
    @SuppressLint("NewApi")
    public void flingScroll(int vy, int headerHeight, int duration) {
        final View scrollableView = getScrollableView();
        // Views of any other type are ignored without error. headerHeight and duration are used
        // only on the pre-Lollipop list path.
        if (scrollableView instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) scrollableView;
            // Below API 21 AbsListView has no fling, so a fixed smoothScrollBy of headerHeight
            // over duration ms is used instead and vy is ignored.
            if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP)
                absListView.fling(vy);
            else
                absListView.smoothScrollBy(headerHeight, duration);
        } else if (scrollableView instanceof ScrollView) {
            final ScrollView scrollView = (ScrollView) scrollableView;
            scrollView.fling(vy);
        } else if (scrollableView instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) scrollableView;
            // Only the vertical velocity is applied; the horizontal velocity is passed as 0, as it
            // is for WebView below.
            recyclerView.fling(0, vy);
        } else if (scrollableView instanceof WebView) {
            final WebView webView = (WebView) scrollableView;
            webView.flingScroll(0, vy);
        }
    }
}
