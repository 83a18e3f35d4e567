// Replacement for AgentWeb's WebViewClient (library not served): the WebView client the app extends.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
