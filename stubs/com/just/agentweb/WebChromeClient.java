/*
 * Small working replacement for the AgentWeb library, which is not served here: the chrome
 * client type that AgentWeb hands to its WebView.
 */
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
