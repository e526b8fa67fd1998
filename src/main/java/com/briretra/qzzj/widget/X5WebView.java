/*
 * Wraps the X5 WebView with a fixed settings profile and two clients. The page client forwards
 * page-finished and error events to one optional LoadListener and decides which URLs stay in this
 * view. The chrome client forwards progress and silently cancels every JavaScript dialog. The
 * two-argument constructor installs both clients and the settings; field initializers run before
 * its body, so the clients already exist when they are set. cycleScale and setWebType then change
 * the initial scale, and setWebType also switches the user agent.
 */
package com.briretra.qzzj.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.AppLog;

/**
 * QQ X5 webview 封装
 */
public class X5WebView extends WebView {
	@SuppressLint("SetJavaScriptEnabled")
	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(pageClient);
		setWebChromeClient(chromeClient);
		initSettings();
		getView().setClickable(true);
	}

	public interface LoadListener {
		void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

		void onProgressChanged(WebView view, int newProgress);

		void onPageFinished(WebView view, String url);
	}

	private WebViewClient pageClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			if (listener != null) {
				listener.onPageFinished(view, url);
			}
			// The listener hears the page-finished event before the default handling; for errors,
			// below, the default handling runs first.
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (listener != null) {
				listener.onReceivedError(view, errorCode, description, failingUrl);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("weixin://") ||
					url.startsWith("alipays://") ||
					url.startsWith("mailto:") ||
					url.startsWith("tel:") ||
					url.startsWith("dianping://") ||
					url.startsWith("tbopen://") ||
					url.startsWith("openapp.jdmobile://") ||
					url.startsWith("tmast://") ||
					url.startsWith("pinduoduo://") ||
					url.startsWith("baiduboxapp://") //以上是自定义 跳转协议的url
					) {
				// Returning true means the view loads none of these custom app schemes, mailto: or
				// tel: links, and this client does nothing else with them.
				return true;
			}
			HitTestResult hit = view.getHitTestResult();
			// A non-empty URL with no hit-test result is loaded in this same view; otherwise the
			// default handling decides.
			if (!TextUtils.isEmpty(url) && hit == null) {
				view.loadUrl(url);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}
	};
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (listener != null) {
				listener.onProgressChanged(view, newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Cancelling and returning true suppresses the dialog, and the page's script sees it
			// as dismissed.
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			result.cancel();
			return true;
		}

	};

	/**
	 * Installs no clients and no settings. settings stays null on views built this way.
	 */
	public X5WebView(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
	}

	private LoadListener listener;
	private String searchUrl = "http://www.baidu.com/s?wd=";

	private void initSettings() {
		settings = getSettings();
		settings.setJavaScriptEnabled(true);
		// The later call at the end sets automatic window opening back to false, so false is the
		// value that stays.
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setSupportMultipleWindows(false); //是否支持多窗口
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
		// Long.MAX_VALUE puts no practical size cap on the app cache.
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowContentAccess(true);
		settings.setDatabaseEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// 默认缩放方式为 FAR，按屏幕密度调整
		int density = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensityServer = WebSettings.ZoomDensity.FAR;
		// Any density other than high, medium or low, for example 320 dpi, keeps the default FAR.
		switch (density) {

		// 当前手机的dpi分辨率
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensityServer = WebSettings.ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensityServer = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_LOW:
			zoomDensityServer = WebSettings.ZoomDensity.CLOSE;
			break;
		}
		settings.setDefaultZoom(zoomDensityServer);
		// Reapplies the current mixed-content mode unchanged.
		settings.setMixedContentMode(settings.getMixedContentMode());
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
	}

	private int scaleIndex = 1;

	private WebSettings settings;

	/**
	 * 切换显示规格
	 */
	public void cycleScale() {
		// On successive calls the index runs 2 to 25 and then wraps to 1, which as
		// setInitialScale's percentage is 1 to 25 percent. The log shows the scale from before the
		// new value applies.
		scaleIndex++;
		if (scaleIndex > 25) {
			scaleIndex = 1;
		}
		AppLog.info("网页放大缩小：" + getScale());
		setInitialScale(scaleIndex);

	}

	/**
	 * Only one listener is kept: a new call replaces the old one, and null stops forwarding.
	 */
	public void setOnWebViewLoadListener(LoadListener listener) {
		this.listener = listener;
	}

	/** 设置屏幕缩放比例 web 适配手机或电脑toWebType true 移动false 电脑端 */
	public void setWebType(boolean toWebType) {
		// true sets 100 percent and an empty user agent string; false sets 25 percent and a
		// desktop browser user agent.
		if (toWebType) {
			setInitialScale(100);
			getSettings().setUserAgentString("");
		} else {
			setInitialScale(25);
			getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/43.0.2357.134 Safari/537.36");
		}

	}
}
