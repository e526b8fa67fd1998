package com.briretra.qzzj.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while its data loads: 3 shows the spinner and the loading text, 1 the no-data
 * text (also for a failed load), 4 the network-error text. Hidden by the page once data shows.
 */
public class LoadStatusLayout extends FrameLayout {

    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_LOADING = 3;
    public static final int STATUS_NET_ERROR = 4;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private String noDataToast = "暂无数据";
    private String loadingToast = "加载中...";
    private boolean showEmptyView = true;
    private int status = STATUS_LOADING;

    public LoadStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // It hides and takes the taps of what lies under it (the page's grey unless the layout
        // gives a background).
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#FFF5F5F5"));
        }
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#FF999999"));
        messageView.setGravity(Gravity.CENTER);
        box.addView(progressBar);
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // loading, in the visibility that the layout gives
        messageView.setText(loadingToast);
    }

    public void setLayoutStatus(int status) {
        this.status = status;
        setVisibility(VISIBLE);
        progressBar.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        switch (status) {
            case STATUS_LOADING:
                messageView.setText(loadingToast);
                break;
            case STATUS_NET_ERROR:
                messageView.setText("网络异常，请检查网络后重试");
                break;
            default:
                messageView.setText(noDataToast);
                messageView.setVisibility(showEmptyView ? VISIBLE : INVISIBLE);
                return;
        }
        messageView.setVisibility(VISIBLE);
    }

    public void setNoDataToast(String text) {
        noDataToast = text;
        updateNoDataView();
    }

    public void setLoadingToast(String text) {
        loadingToast = text;
        if (status == STATUS_LOADING) {
            messageView.setText(text);
        }
    }

    /**
     * With false the empty state shows a blank page instead of the no-data text.
     */
    public void setEmtpView(boolean show) {
        showEmptyView = show;
        updateNoDataView();
    }

    public void updateNoDataView() {
        if (status == STATUS_EMPTY) {
            setLayoutStatus(STATUS_EMPTY);
        }
    }
}
