/*
 * Shows a course page in a WebView inside a lazily loaded tab fragment, optionally routing
 * resource requests through a Sonic session. When the base class triggers lazyLoad, loadWebPage
 * may create a session and bridge, then installs the chrome and page clients, configures settings
 * and starts the load. The session field is shared between the page client's callbacks and
 * onDestroy, which destroys it, while onDestroyView tears down the WebView separately. A shared
 * flag in AppState limits session creation to calls that find it unset.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;

import web.WebSessionBridge;

import app.util.AppLog;

import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import app.capture.AppState;

public class CourseFragment extends BaseLazyFragment {
    @BindView(R.id.course_loading_view)
    View mLoadingView;
    @BindView(2131298248) TextView mTopTitleText;
    @BindView(R.id.course_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.course_webview)
    WebView mWebView;
    @BindView(R.id.error_other)
    TextView mErrorText;
    @BindView(R.id.imageView)
    ImageView mNoWifiView;
    @BindView(R.id.error_Tv)
    TextView mNoWifiText;

    // session
    private SonicSession session;
    private boolean pageLoaded = false;
    /**
     * Start page, used both as the key when a Sonic session is created and as the direct load
     * target when no bridge exists.
     */
    private String homeUrl = "http://m.courses.example/package/introduce";

    @Override
    protected int setContentView() {
        return R.layout.fragment_course;
    }

    @Override
    protected void init() {
        mTopTitleText.setText(getString(R.string.main_bot_tag_course));
    }

    @Override
    protected void lazyLoad() {
        // Runs the whole WebView setup and first load; the base class decides when this is called.
        loadWebPage();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter or view contract; this screen's logic lives in the WebView callbacks.
        return null;
    }


    @Override
    public BaseView createView() {
        return null;
    }

    private void loadWebPage() {
        // Stays null unless a session is created below, and that decides at the end whether the
        // page loads directly or through the bridge.
        WebSessionBridge bridge = null;
        // A session is created only while this shared flag is unset, and the flag is set only
        // after creation succeeds, so a later call, for example from a recreated fragment, skips
        // this block and leaves session null unless other code clears the flag.
        if (!AppState.getInstance().isPermissionGranted()) {
            // 创建SessionConfig
            SonicSessionConfig config = new SonicSessionConfig.Builder().build();
            // 创建session
            session = SonicEngine.getInstance().createSession(homeUrl, config);
            if (null != session) {
                // 创建并初始化bridge
                bridge = new WebSessionBridge();
                // Connects the bridge to the session; the bridge later receives the WebView and is
                // told the client is ready.
                session.bindClient(bridge);
                AppState.getInstance().setPermissionGranted(true);
            } else {
                // On failure the flag stays unset and bridge stays null, so this load goes
                // straight to homeUrl and a later call tries again.
                AppLog.info("create session fail!");
            }
        }
        //chomeClient 负责解析一些js 如：alter confirm 等事件
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The binding's unbind can null the views while page callbacks are still arriving,
                // so this returns early once the fragment's views are gone.
                if (mProgressBar == null) {
                    return;
                }
                AppLog.info("newProgress"+newProgress);

                // At 100 both the bar and the full-screen loading view are hidden; below 100 only
                // the bar is shown and updated, so the loading view stays up until the first
                // complete load, e.g. 40 shows the bar at 40 and a later 100 hides both.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
            }

            //获取网站的标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                AppLog.info("title---"+title);
            }

        });
        //webClient 主要解决网页加载时各种请求和通知

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Forwards the request's URL to the string overload so both callback forms share
                // one interception path.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,String url) {
                // With a session, the session client supplies the response for each URL; a null
                // return, with no session or nothing from the session, lets the WebView fetch the
                // resource itself.
                if (session != null) {
                    return (WebResourceResponse) session.getSessionClient().requestResource(url);
                }
                return null;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppLog.info("error="+errorCode+"描述="+description);
                // 例如禁止显示WebView
                mWebView.setVisibility(View.GONE);
                // 禁止正在加载页的进度条显示
                mLoadingView.setVisibility(View.GONE);

                // The description text chooses the error set: a disconnected-network message shows
                // the no-network image and text, any other error shows the generic message, so
                // exactly one set is visible after each error.
                if (description.contains("ERR_INTERNET_DISCONNECTED")){
                    mNoWifiView.setVisibility(View.VISIBLE);
                    mNoWifiText.setVisibility(View.VISIBLE);
                    mErrorText.setVisibility(View.GONE);
                }else {
                    mNoWifiView.setVisibility(View.GONE);
                    mNoWifiText.setVisibility(View.GONE);
                    mErrorText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded into this same WebView, and returning true keeps the
                // system from handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                // The session client is told which URL finished so the session can complete its
                // handling for that page.
                pageLoaded = true;
                if (session != null) {
                    session.getSessionClient().pageFinish(s);
                }
            }


        });

        // 此处进行WebSettings的设置这里默认推荐开启JavaScriptEnabled与DomStorageEnabled
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        settings.setSavePassword(false);
        settings.setSaveFormData(false); // 关闭密码保存提醒
        // 设置webview推荐使用的窗口，设置为使用webview推荐的窗口
        settings.setUseWideViewPort(true);
        //设置webview加载的页面的模式，也设置为webview推荐的模式
        settings.setLoadWithOverviewMode(true);

        // Loading comes last because both branches rely on the clients and settings installed
        // above.
        if (bridge == null) {
            mWebView.loadUrl(homeUrl);
        } else {
            // bridge 绑定WebView
            bridge.bindWebView(mWebView);
            // 加载HomeUrl
            bridge.clientReady();
        }
    }

    @Override
    public void onDestroy() {
        // The session outlives onDestroyView and is released here; interception callbacks that
        // still run afterwards see null and fall back to normal loading.
        if (session != null) {
            session.destroy();
            session = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // mWebView may already be null if unbind ran first; after destroy the field is nulled so
        // no later code touches a destroyed WebView.
        if (null != mWebView) {
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
