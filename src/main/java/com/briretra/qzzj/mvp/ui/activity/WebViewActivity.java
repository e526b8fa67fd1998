/*
 * Hosts an in-app web page. Its URL, title and optional certificate codes arrive as intent extras,
 * which the two static starters write and initDatas reads. initDatas adjusts the top bar, may swap
 * the URL, and calls loadPage. loadPage may open a Sonic session, installs the two client classes
 * and the JS bridge, configures WebSettings and starts loading. From then on the clients drive the
 * UI: the Chrome client shows progress, sets pageLoaded and fills in the title, while the page
 * client reports errors, sends non-web links to other apps and serves requests from the session.
 * Back presses walk the WebView history before closing, and onDestroy tears down the WebView and
 * the session.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.capture.AppState;
import app.dialog.AskDialog;
import app.dialog.CertificateCheckDialog;
import app.permission.PermissionUtils;
import app.util.AppLog;
import app.util.DensityUtils;
import app.util.ShareUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.widget.SwitchButton;

import web.WebSessionBridge;

import org.greenrobot.eventbus.EventBus;

import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.top_left_close)
    ImageView mTopLeftClose;
    @BindView(R.id.mFileCodeCy)
    TextView mFileCodeCy;
    @BindView(R.id.mHashCodeCy)
    TextView mHashCodeCy;
    @BindView(R.id.top_bar_layout)
    RelativeLayout mTopRootLayout;
    @BindView(R.id.top_left_image)
    ImageView mTopLeftView;
    @BindView(R.id.course_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.course_loading_view)
    View mLoadingView;
    @BindView(R.id.course_webview)
    WebView mWebview;
    @BindView(R.id.imageView)
    ImageView mWifiView;
    @BindView(R.id.error_Tv)
    TextView mWifiToast;
    @BindView(R.id.error_other)
    TextView mErrorOther;
    @BindView(R.id.top_title_text)
    TextView mTopTitleText;
    @BindView(R.id.web_back)
    ImageView mWebBack;
    @BindView(R.id.ad_control_layout)
    LinearLayout mAdControlLayout;
    @BindView(R.id.ad_control)
    SwitchButton mAdControl;
    @BindView(R.id.mCerInfoLayout)
    LinearLayout mCerInfoLayout;
    @BindView(R.id.mFileCodeTv)
    TextView mFileCodeTv;
    @BindView(R.id.mHashCodeTv)
    TextView mHashCodeTv;
    @BindView(R.id.top_right_tv)
    TextView mTopRightTv;
    /**
     * Page to open. initDatas may replace it, and onBackPressed compares the WebView's current URL
     * with it to decide whether leaving needs confirmation.
     */
    private String url;
    /**
     * Title from the intent. When non-empty it wins over page titles, and several literal values
     * turn on special behaviour: status bar colour, hidden top bar, viewport rewrite and delayed
     * reload.
     */
    private String title;
    private CertificateCheckDialog shareDialog;
    /**
     * Pending callback from onShowFileChooser, which onActivityResult answers and then clears.
     */
    private ValueCallback<Uri[]> fileCallback;
    private String fileCode;
    private String hashCode;
    /**
     * Set from the webview_type extra. When true, a close button is shown and back on the last
     * history entry asks for confirmation instead of finishing.
     */
    private boolean closeable = false;
    /**
     * Becomes true once progress reaches 100; the delayed reload in loadPage only fires while it
     * is still false.
     */
    private boolean pageLoaded = false;
    private AskDialog confirmDialog;
    /**
     * Sonic session for the current URL, or null when none was created; both client classes check
     * for null before using it.
     */
    private SonicSession webSession;
    /**
     * Cleared by applyScaleFix, so the viewport rewrite runs only for the first finished page and
     * not for later navigations.
     */
    private boolean needsScaleFix = true;
    /**
     * Passes load progress, page titles and file-upload requests from the WebView to this
     * activity.
     */
    private class ChromeWebViewClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Unbinding nulls the bound views, so a late callback returns here instead of touching
            // a missing view.
            if (mProgressBar == null) {
                return;
            }
            AppLog.info("newProgress==" + newProgress);
            // A progress of 100 is treated as load complete; earlier values only move the bar.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                if ("客服".equals(title)) {
                    setStatusBar(R.color.color_bg_0C7FFD);
                    mWebBack.setImageResource(R.drawable.icon_back_white);
                }
                pageLoaded = true;
                // The ad switch shows only when the WebView's current URL matches this exact
                // statement page; any other URL, including one with a different id, hides it.
                if ("http://apps.vendor.example/Lpds304/statement/index?id=61".equals(mWebview.getUrl())) {
                    mAdControlLayout.setVisibility(View.VISIBLE);
                } else {
                    mAdControlLayout.setVisibility(View.GONE);
                }
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            AppLog.info("title---" + s);
            // An explicit title from the intent is kept, so page titles only fill in when none was
            // passed.
            if (!StringUtils.isEmpty(title)) {
                return;
            }
            if (s != null) {
                // Pages under this verification path get a fixed heading instead of their own
                // title. The check uses the starting url, not the URL of the page that sent the
                // title.
                if (url.contains("https://explorer.baoquan.com/browser/searchbyhash/")) {
                    mTopTitleText.setText("验证结果");
                } else {
                    mTopTitleText.setText(s);
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // Returning true commits to calling valueCallback later, which onActivityResult does.
            // Returning false after launching the permission screen tells the WebView that no
            // chooser is pending.
            if (PermissionUtils.hasStoragePermission(WebViewActivity.this)) {
                WebViewActivity.this.fileCallback = valueCallback;
                WebViewActivity.this.openFileChooser();
            } else {
                //进行权限申请
                PermissionDialogActivity.launchWithSubCount(
                        WebViewActivity.this, getString(R.string.per_title_server), getString(R.string.per_title_server_toast),
                        getString(R.string.per_title_server_content), 1011);
                return false;
            }
            return true;
        }
    }

    /**
     * Copies the view's trimmed text to the clipboard and shows it in a toast. Empty text or the
     * placeholder literal is ignored, so nothing is copied while no code is shown.
     */
    private void copyText(TextView textView) {
        String msg = textView.getText().toString().trim();
        if (StringUtils.isEmpty(msg) || "无".equals(msg)) {
            return;
        }
        ClipboardManager clipManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("vendor", msg);
        clipManager.setPrimaryClip(clipData);
        ToastUtils.show("复制成功，内容：" + msg);
    }

    /**
     * Handles page-level events: finished loads, errors, which URLs stay in the WebView, and
     * resources served from the Sonic session.
     */
    private class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webSession != null) {
                webSession.getSessionClient().pageFinish(url);
            }
            // Only pages opened with this exact title get the viewport rewrite, and applyScaleFix
            // itself limits it to one run.
            if ("广州互联网法院".equals(title)) {
                applyScaleFix(view);
            }
        }

        /**
         * On this older signature the WebView is hidden on error, and the description text decides
         * which error view appears.
         */
        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            AppLog.info("error=" + i + "描述=" + s);
            mWebview.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);

            // A description containing ERR_INTERNET_DISCONNECTED shows the offline image and text;
            // any other error shows the generic message.
            if (s.contains("ERR_INTERNET_DISCONNECTED")) {
                //表示网络异常
                mWifiView.setVisibility(View.VISIBLE);
                mWifiToast.setVisibility(View.VISIBLE);
                mErrorOther.setVisibility(View.GONE);
            } else {
                mWifiView.setVisibility(View.GONE);
                mWifiToast.setVisibility(View.GONE);
                mErrorOther.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Both intercept overloads end in the String version, so the session lookup lives in
            // one place.
            return shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // Schemes other than the six listed (for example tel:) go to the system through
            // ACTION_VIEW. A URL with no scheme falls through and loads in the WebView.
            if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)
                    && !"file".equalsIgnoreCase(scheme) && !"about".equalsIgnoreCase(scheme)
                    && !"data".equalsIgnoreCase(scheme) && !"javascript".equalsIgnoreCase(scheme)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    AppLog.info("无法打开链接=" + url);
                }
                return true;
            }
            // Web URLs are loaded explicitly and true is returned, which keeps every navigation
            // inside this WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (webSession != null) {
                // The session client may supply the response; returning null lets the WebView
                // fetch the resource itself.
                return (WebResourceResponse) webSession.getSessionClient().requestResource(url);
            }
            return null;
        }
    }

    /**
     * Shows the certificate panel only when both codes are non-empty. If either is missing, the
     * panel, the top-right button and the delayed dialog all stay off.
     */
    private void showCertInfo() {
        if (StringUtils.isEmpty(fileCode) || StringUtils.isEmpty(hashCode)) {
            return;
        }
        mTopRightTv.setVisibility(View.VISIBLE);
        mCerInfoLayout.setVisibility(View.VISIBLE);
        mTopRightTv.setText("教程");
        mFileCodeTv.setText(fileCode);
        mHashCodeTv.setText(hashCode);
        // The share dialog opens 1500 ms later, posted on the title view so it runs on the UI
        // thread after the panel is shown.
        mTopTitleText.postDelayed(() -> showShareDialogDelayed(),1500);
    }

    private void showShareDialogDelayed() {
        showShareDialog();
    }

    /**
     * 页面加载结束后补偿缩放问题：仅执行一次
     */
    private void applyScaleFix(WebView view) {
        if (!needsScaleFix) return;
        // Defines a JS function that rewrites the content of the second meta tag (index 1) into a
        // device-width viewport with zoom allowed, then calls it in a separate load.
        // setInitialScale(50) starts the page at 50 percent.
        view.loadUrl("javascript:function scaleWeb() {" +
                "var elements = document.getElementsByTagName('meta');" +
                "elements[1]['content'] = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=yes';" +
                "}");
        view.loadUrl("javascript:scaleWeb();");
        view.setInitialScale(50);//设置网页初始化缩放比例
        needsScaleFix = false;
    }

    private void openFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "上传文件"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled. A chosen file is sent as a one-element array, which may
        // hold null when no data came back; a cancel sends null. In both cases the callback is
        // cleared afterwards.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (fileCallback != null) {
                    Uri result = data == null ? null : data.getData();
                    fileCallback.onReceiveValue(new Uri[]{result});
                    fileCallback = null;
                }
                Uri uri = null;
                if (data != null) {
                    uri = data.getData();
                }
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(new Uri[]{uri});
                    fileCallback = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                //取消选择 需要将fileCallback置为null
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                    fileCallback = null;
                }
            }
        }
    }

    /**
     * initDatas reads these extras back under the same keys. This entry leaves webview_type unset,
     * so closeable stays false.
     */
    public static void startWithCertInfo(Context context, String url, String title, String fileCode, String hashCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_file_code", fileCode);
        intent.putExtra("webview_hash_code", hashCode);
        context.startActivity(intent);
    }

    /**
     * Entry point without certificate codes; closeable controls the close button and the
     * back-press confirmation.
     */
    public static void startWithType(Context context, String url, String title, boolean closeable) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_type", closeable);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_webview_layout;
    }

    @Override
    public void initDatas() {
        // Reads the extras under the keys the two starters write; a missing string extra comes
        // back null.
        url = getIntent().getStringExtra("webview_url");
        title = getIntent().getStringExtra("webview_title");
        fileCode = getIntent().getStringExtra("webview_file_code");
        hashCode = getIntent().getStringExtra("webview_hash_code");
        closeable = getIntent().getBooleanExtra("webview_type", false);
        mTopLeftView.setVisibility(View.VISIBLE);
        // The close button is only ever made visible here and never hidden, so its default comes
        // from the layout.
        if (closeable) {
            mTopLeftClose.setVisibility(View.VISIBLE);
        }
        mTopLeftView.setImageResource(R.drawable.icon_back);
        mTopTitleText.setText("");

        mTopTitleText.setSingleLine();
        mTopTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTopTitleText.setMaxWidth(DensityUtils.dp2px(this, 180));

        // With no URL nothing loads and only the generic error text is shown.
        if (StringUtils.isEmpty(url)) {
            mWebview.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mErrorOther.setVisibility(View.VISIBLE);
        } else {
            // Two statement pages get a larger 17sp title and a 250dp width limit instead of the
            // 180dp set above.
            if ("http://apps.vendor.example/Lpds304/statement/index?id=8".equals(url)
                    || "http://apps.vendor.example/Lpds304/statement/index?id=18".equals(url)) {
                mTopTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mTopTitleText.setMaxWidth(DensityUtils.dp2px(this, 250));
            }
            // For one channel value, page id=8 is swapped for id=77 before loading. url keeps the
            // new value, so the id=8 checks in onBackPressed no longer match it.
            if ("http://apps.vendor.example/Lpds304/statement/index?id=8".equals(url)
                    && "huawei".equals(AppState.getInstance().getChannel(this))) {
                url = "http://apps.vendor.example/Lpds304/statement/index?id=77";
            }
            loadPage(url);
        }

        // An intent title replaces the blank title set above and blocks page titles in
        // onReceivedTitle.
        if (!StringUtils.isEmpty(title)) {
            mTopTitleText.setText(title);
        }

        // For this title the top bar is hidden and a separate back image is shown;
        // onProgressChanged later recolours the status bar and that image.
        if ("客服".equals(title)) {
            mTopRootLayout.setVisibility(View.GONE);
            mWebBack.setVisibility(View.VISIBLE);
        }

        AppLog.info("mFileCode = " + fileCode + "\nmHashCode = " + hashCode);
        initAdControl();

        showCertInfo();
    }

    public void loadPage(String url) {
        WebSessionBridge webSessionBridge = null;
        // 对 session 上下文进行创建与绑定
        try {
            // A session is attempted only while AppState's flag is false, and the flag is set true
            // only after a session is created. While it stays true, later loads go straight to
            // loadUrl.
            if (!AppState.getInstance().isPermissionGranted()) {
                SonicSessionConfig sessionConfig = new SonicSessionConfig.Builder().build();
                webSession = SonicEngine.getInstance().createSession(url, sessionConfig);
                if (webSession != null) {
                    webSessionBridge = new WebSessionBridge();
                    webSession.bindClient(webSessionBridge);
                    AppState.getInstance().setPermissionGranted(true);
                } else {
                    AppLog.info("create session fail!");
                }
            }
        } catch (Exception e) {
            AppLog.info("网页错误=" + e.getMessage());
        }
        AppLog.info("打开的网页为=" + url);
        // The clients and the JS bridge are installed before any load starts, so the first page's
        // callbacks and requests reach them.
        mWebview.setWebViewClient(new PageWebViewClient());
        mWebview.setWebChromeClient(new ChromeWebViewClient());
        // Pages reach JsBridge as the global Android object, for example Android.shareBySystem().
        mWebview.addJavascriptInterface(new JsBridge(), "Android");
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);//开启JavaScript
        webSettings.setAllowContentAccess(true);//允许访问 content 资源
        webSettings.setDatabaseEnabled(true);//开启数据库存储
        webSettings.setDomStorageEnabled(true);//开启DOM
        webSettings.setSavePassword(false);//设置是否保存用户的网页密码
        webSettings.setSaveFormData(false);//设置是否保存用户输入表单的内容
        webSettings.setLoadWithOverviewMode(true);//设置显示方式
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Lets https pages load http subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 绑定当前 WebView 与会话层
        if (webSessionBridge != null) {
            webSessionBridge.bindWebView(mWebview);
            webSessionBridge.clientReady();
        } else {
            mWebview.loadUrl(url);
        }

        webSettings.setDisplayZoomControls(false);//隐藏缩放控件
        // Only pages with this title get one retry: if progress has not reached 100 after 3000 ms,
        // the page reloads. The WebView field is re-read because onDestroy may have nulled it.
        if ("教程".equals(title)) {
            // 3 秒后仍未加载完成则重新加载
            mWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final WebView webView = mWebview;
                    if (webView != null && !pageLoaded) {
                        webView.reload();
                    }
                }
            }, 3000);
        }
    }

    /**
     * ButterKnife routes all six ids here. The two back controls share one path, while the close
     * button finishes without using history or asking for confirmation.
     */
    @OnClick({R.id.top_left_image, R.id.top_left_close, R.id.mFileCodeCy, R.id.web_back, R.id.mHashCodeCy, R.id.top_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_image:
            case R.id.web_back:
                onBackPressed();
                break;
            case R.id.top_left_close:
                finish();
                break;
            case R.id.mFileCodeCy:
                copyText(mFileCodeTv);
                break;
            case R.id.mHashCodeCy:
                copyText(mHashCodeTv);
                break;
            case R.id.top_right_tv:
                showShareDialog();
                break;
        }
    }

    /**
     * The switch starts from AppState's ad flag and writes each toggle back through setAllAdLoad;
     * onDestroy reads the flag again.
     */
    private void initAdControl() {
        mAdControl.setChecked(AppState.getInstance().isAdEnabled());
        mAdControl.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                AppState.getInstance().setAllAdLoad(isChecked);
            }
        });
    }

    private class JsBridge {
        @JavascriptInterface
        public void shareBySystem() {
            // Shares text built from url as it stands at call time, including any swap made in
            // initDatas.
            ShareUtils.shareText(WebViewActivity.this, "PC版取证专家地址：" + url);
        }
    }

    @Override
    public void onBackPressed() {
        // With history, being on the starting url (for example after a link led back to it) asks
        // before leaving, and any other page steps back one entry. With no history, the two
        // statement pages close at once and other pages ask only when closeable.
        if (mWebview.canGoBack()) {
            if (mWebview.getUrl().equals(url)) {
                showExitConfirm();
            } else {
                mWebview.goBack();
            }
        } else {
            if ("http://apps.vendor.example/Lpds304/statement/index?id=8".equals(url)
                    || "http://apps.vendor.example/Lpds304/statement/index?id=18".equals(url)) {
                finish();
            } else {
                if (closeable) {
                    showExitConfirm();
                } else {
                    finish();
                }
            }
        }
    }

    private void showShareDialog() {
        // Built once and reused on later calls.
        if (shareDialog == null) {
            shareDialog = new CertificateCheckDialog.Builder(this).build();
        }
        shareDialog.show();
    }

    private void showExitConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new AskDialog.AskDialogBuilder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否退出当前页面？")
                    .setCancelText("取消")
                    .setSureText("退出")
                    .build();
        }
        confirmDialog.show();
        // The listener is set again on every call: confirm finishes the activity and cancel does
        // nothing here.
        confirmDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // When ads are disabled, an EventMessage with code 85 goes to other EventBus subscribers.
        if (!AppState.getInstance().isAdEnabled()) {
            EventBus.getDefault().post(new EventMessage(85));
        }
        // The WebView is cleared, destroyed and nulled before super.onDestroy, so the delayed
        // reload sees null; the session is destroyed after it.
        if (mWebview != null) {
            mWebview.clearHistory();
            mWebview.destroy();
            mWebview = null;
        }
        if (webSession != null) {
            webSession.destroy();
            webSession = null;
        }
        super.onDestroy();
    }
}
