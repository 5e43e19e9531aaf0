/*
 * Small working replacement for the AgentWeb library, which is not served here: a real
 * android.webkit.WebView put into the given parent, with the given chrome client and settings,
 * its JavaScript objects, and calls into the page.
 */
package com.just.agentweb;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentWebBuilder with(Activity activity) {
        return new AgentWebBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return (name, object) -> mWebView.addJavascriptInterface(object, name);
    }

    /**
     * quickCallJs takes a function's bare name, called with no arguments, or a whole call.
     */
    public JsAccessEntrace getJsAccessEntrace() {
        return js -> {
            String script = js.contains("(") ? js : js + "()";
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mWebView.evaluateJavascript(script, null);
            } else {
                mWebView.post(() -> mWebView.evaluateJavascript(script, null));
            }
        };
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public interface JsInterfaceHolder {
        void addJavaObject(String name, Object object);
    }

    public interface JsAccessEntrace {
        void quickCallJs(String js);
    }

    public static class AgentWebBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private android.webkit.WebChromeClient mWebChromeClient;
        private IAgentWebSettings mSettings;

        AgentWebBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentWebBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /**
         * No progress indicator is drawn.
         */
        public AgentWebBuilder useDefaultIndicator(int color, int height) {
            return this;
        }

        public AgentWebBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mWebChromeClient = webChromeClient;
            return this;
        }

        public AgentWebBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            mParent.addView(webView, mLayoutParams);
            if (mWebChromeClient != null) {
                webView.setWebChromeClient(mWebChromeClient);
            }
            AgentWeb agentWeb = new AgentWeb(webView);
            if (mSettings != null) {
                mSettings.toSetting(webView);
                if (mSettings instanceof AbsAgentWebSettings) {
                    ((AbsAgentWebSettings) mSettings).bindAgentWebSupport(agentWeb);
                }
            }
            return new PreAgentWeb(agentWeb);
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * This returns itself without doing anything, because the WebView is already set up in
         * createAgentWeb. In the AgentWeb library, ready() is where the setup runs.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            mAgentWeb.mWebView.loadUrl(url);
            return mAgentWeb;
        }
    }
}
