/*
 * Stand-in for SmartRefreshLayout 1.1 (not served by any registry here): the common part of
 * ClassicsHeader and ClassicsFooter, a progress spinner beside a title that tells the state.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import app.refresh.RefreshComponent;
import app.refresh.RefreshKernel;
import app.refresh.RefreshLayout;
import app.refresh.RefreshState;

@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout implements RefreshComponent {

    protected final TextView mTitleText;
    protected final LinearLayout mCenterLayout;
    protected final ProgressBar mProgressView;

    public InternalClassics(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(dp(20), dp(20)));
        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mCenterLayout.addView(mTitleText);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.leftMargin = dp(20);
        addView(mCenterLayout, centerParams);
    }

    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** The text shown in a state, or null to keep the current one. */
    protected abstract String textFor(RefreshState state);

    public T setTextSizeTitle(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return (T) this;
    }

    public T setDrawableSize(float size) {
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = params.height = dp(size);
        mProgressView.setLayoutParams(params);
        return (T) this;
    }

    public T setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        mProgressView.setIndeterminateTintList(ColorStateList.valueOf(accentColor));
        return (T) this;
    }

    public T setPrimaryColor(int primaryColor) {
        setBackgroundColor(primaryColor);
        return (T) this;
    }

    /** The first colour is the background, the second the text and spinner. */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setPrimaryColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    @Override
    public void onStateChanged(RefreshKernel kernel, int oldState, int newState) {
        RefreshState state = RefreshState.values()[newState];
        mProgressView.setVisibility(state == RefreshState.Refreshing || state == RefreshState.Loading ? VISIBLE : GONE);
        String text = textFor(state);
        if (text != null) {
            mTitleText.setText(text);
        }
    }

    @Override
    public void onInitialized(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgressView.setVisibility(VISIBLE);
    }

    @Override
    public void onMoving(float scrollPercent, int nonLineaOffset, int fixOffset) {
    }

    @Override
    public void onReleased(boolean isReleased, float y, int offset, int header, int footer) {
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
