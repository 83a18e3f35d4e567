// Replacement for AgentWeb's AgentWebConfig (library not served): the web view's cookie store.
package com.just.agentweb;

import android.webkit.CookieManager;

public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    public static String getCookiesByUrl(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /** Stores each "name=value" pair of the cookie string for the url. */
    public static void syncCookie(String url, String cookies) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (String cookie : cookies.split(";")) {
            if (!cookie.trim().isEmpty()) {
                manager.setCookie(url, cookie.trim());
            }
        }
        manager.flush();
    }
}
