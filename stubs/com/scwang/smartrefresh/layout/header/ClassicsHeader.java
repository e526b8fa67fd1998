/*
 * Stand-in for SmartRefreshLayout 1.1 (not served by any registry here): the classic pull-down
 * header, a spinner, the state text and the time of the last refresh.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.refresh.RefreshHeader;
import app.refresh.RefreshLayout;
import app.refresh.RefreshState;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {

    protected final TextView mLastUpdateText;

    public ClassicsHeader(Context context) {
        super(context);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLastUpdateText.setVisibility(GONE);
        mCenterLayout.addView(mLastUpdateText);
        mTitleText.setText("下拉可以刷新");
    }

    public ClassicsHeader setTextSizeTime(float size) {
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    @Override
    public ClassicsHeader setAccentColor(int accentColor) {
        mLastUpdateText.setTextColor(accentColor);
        return super.setAccentColor(accentColor);
    }

    @Override
    protected String textFor(RefreshState state) {
        switch (state) {
            case None:
            case PullDownToRefresh:
                return "下拉可以刷新";
            case ReleaseToRefresh:
                return "释放立即刷新";
            case Refreshing:
                return "正在刷新...";
            case Loading:
                return "正在加载...";
            default:
                return null;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressView.setVisibility(GONE);
        mTitleText.setText(success ? "刷新完成" : "刷新失败");
        if (success) {
            mLastUpdateText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(new Date()));
            mLastUpdateText.setVisibility(VISIBLE);
        }
        return 500;
    }
}
