/*
 * Takes text handed in through the launch intent, finds the http(s) address assigned to
 * location.href in it, and loads that address in a WebView that is never shown.
 * AlipayWebViewClient then routes each navigation: alipay links go to an outside app, http links
 * reload in the same view, and other links are dropped. The WebView field is set only after an
 * address has been found, so onDestroy checks it before cleanup.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout

import app.dialog.AskDialog

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity

import app.util.ToastUtils

import java.util.regex.Pattern

class H5AliPayActivity : BaseActivity() {

    /**
     * Created in loadUrlFromIntent only after extraction succeeds; the early finish paths leave it
     * unset.
     */
    private lateinit var webView: WebView

    override fun getLayoutRes(): Int = R.layout.activity_h5_ali_pay

    override fun initDatas() {
        loadUrlFromIntent()
    }

    private fun loadUrlFromIntent() {
        if (intent == null){
            finish()
            return
        }
        val originalUrl = try { intent.getStringExtra(IntentLauncher.EXTRA_URL)} catch (e : Exception) {
            finish()
            return
        }
        // Null when the text has no location.href assignment with an http or https target, which
        // shows a toast and closes the page.
        val extractedUrl = extractPayUrl(originalUrl)

        if (extractedUrl.isNullOrEmpty()) {
            ToastUtils.showToastText("请求链接异常,请稍后再试！")
            finish()
            return
        }
        webView = WebView(this)
        // The page is never displayed; only its navigations matter, through the client installed
        // in setupWebView.
        webView.visibility = View.GONE
        val rootView = findViewById<ConstraintLayout>(R.id.mPayRootLayout)
        rootView.addView(webView)

        setupWebView(extractedUrl)
    }

    // Pulls the redirect target out of the payment page's location.href assignment
    private fun extractPayUrl(originalUrl: String?): String? {
        val matcher = Pattern.compile("location\\.href=['\"](http[s]?://[^'\"]+)['\"]").matcher(originalUrl)
        return if (matcher.find()) matcher.group(1) else null
    }

    private fun setupWebView(url: String) {
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
        }

        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.settings.domStorageEnabled = true
        webView.setVerticalScrollbarOverlay(true)
        // Installed before loadUrl so that the first redirect already goes through the client.
        webView.webViewClient = AlipayWebViewClient(this)
        webView.loadUrl(url)
    }

    private class AlipayWebViewClient(val activity: Activity) : WebViewClient() {

        /**
         * Every branch returns true, so the WebView never navigates by itself: http pages are
         * reloaded explicitly and unknown schemes are ignored.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return when {
                url.startsWith("alipays:") || url.startsWith("alipay") -> {
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        // Close this page once the Alipay client has taken over
                        view.postDelayed({ activity.finish() }, 2000)
                    } catch (e: Exception) {
                        // Reached when starting the alipay link throws, for example when no
                        // installed app handles it; confirming opens the Alipay download page.
                        AskDialog.AskDialogBuilder(activity)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setCancelText("取消")
                            .setSureText("前往下载")
                            .build().also {
                                it.setListener(object : AskDialog.AskDialogListener{
                                    override fun onConfirm() {
                                        activity.startActivity(
                                            Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://d.alipay.com")))

                                    }

                                    override fun onCancel() {
                                    }
                                })
                            }.show()
                    }
                    true
                }
                url.startsWith("http") || url.startsWith("https") -> { view.loadUrl(url); true }

                else -> { true }
            }
        }
    }

    override fun onBackPressed() {
        // Back steps through the hidden page history first and closes the activity only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skips cleanup when the activity finished before the WebView was created.
        if (!::webView.isInitialized) return
        webView.removeAllViews()
        try {
            webView.destroy()
        } catch (e: Throwable) {
        }
    }

    companion object IntentLauncher {
        private const val EXTRA_URL = "webview_url"

        @JvmStatic
        fun start(context: Context, url: String) {
            Intent(context, H5AliPayActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
            }.also { context.startActivity(it) }
        }
    }
}
