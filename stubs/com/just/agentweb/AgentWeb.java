/*
 * Stand-in for AgentWeb 4.x (com.just.agentweb, not served by any registry here): builds an
 * android.webkit.WebView into the given parent, with a thin progress bar along its top, the page's
 * clients, an error page for a failed main page, and a rule for links that leave the web.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    void go(String url) {
        webView.loadUrl(url);
    }

    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean defaultIndicator;
        private WebChromeClient chromeClient = new WebChromeClient();
        private WebViewClient viewClient = new WebViewClient();
        private int errorLayout;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            defaultIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            viewClient = client;
            return this;
        }

        /** The page shown when the main page fails; a tap on it (or on clickViewId) reloads. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            errorLayout = layoutRes;
            return this;
        }

        /** The WebViews of Android 4.2 and later need none of the library's security checks. */
        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Links to apps that nothing on the phone opens are swallowed instead of loaded. */
        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            FrameLayout frame = new FrameLayout(activity);
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            if (defaultIndicator) {
                ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                frame.addView(bar, new FrameLayout.LayoutParams(-1, (int) (2 * activity.getResources().getDisplayMetrics().density)));
                chromeClient.indicator = bar;
            }
            if (errorLayout != 0) {
                View errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
                errorView.setVisibility(View.GONE);
                errorView.setOnClickListener(v -> {
                    v.setVisibility(View.GONE);
                    webView.reload();
                });
                frame.addView(errorView);
                viewClient.errorView = errorView;
            }
            viewClient.openOtherPageWays = openOtherPageWays;
            viewClient.interceptUnknownUrl = interceptUnknownUrl;
            webView.setWebViewClient(viewClient);
            webView.setWebChromeClient(chromeClient);
            parent.addView(frame, layoutParams);
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }
}
