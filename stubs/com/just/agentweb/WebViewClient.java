/*
 * Stand-in for AgentWeb 4.x: the base of the page's client. A failed main page shows AgentWeb's
 * error page; a link that is not http(s) goes to the app that opens it, as the open-other-page rule
 * says (ASK asks first), and one that no app opens is dropped when unknown links are intercepted.
 */
package com.just.agentweb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    View errorView;
    DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
    boolean interceptUnknownUrl;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return interceptUnknownUrl;
        }
        switch (openOtherPageWays) {
            case DERECT:
                context.startActivity(intent);
                break;
            case ASK:
                new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("您需要离开当前页面前往其他应用吗？")
                        .setPositiveButton("离开", (dialog, which) -> context.startActivity(intent))
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
        return true;
    }
}
