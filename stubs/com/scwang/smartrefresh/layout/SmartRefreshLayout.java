/*
 * Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout, not served by any registry
 * here): a layout around one content view that the user pulls down to refresh and up to load more,
 * with a header above and a footer below the content (from the default creators, built when first
 * shown), and the listener told when a refresh or load starts.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

import app.refresh.FooterCreator;
import app.refresh.HeaderCreator;
import app.refresh.RefreshComponent;
import app.refresh.RefreshFooter;
import app.refresh.RefreshHeader;
import app.refresh.RefreshLayout;
import app.refresh.RefreshState;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static HeaderCreator sHeaderCreator;
    private static FooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshLoadMoreListener mListener;
    private RefreshState mState = RefreshState.None;
    private int[] mPrimaryColors;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;
    private float mDragRate = 0.5f;
    private int mHeaderHeight;
    private int mFooterHeight;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private boolean mPullingDown;
    private int mSpinner;
    private ValueAnimator mAnimator;

    /** The content is at its top when it cannot scroll up, at its bottom when it cannot scroll down. */
    private final ScrollBoundaryDecider mBoundary = new ScrollBoundaryDecider() {
        @Override
        public boolean canRefresh(View content) {
            return !scrollTarget(content).canScrollVertically(-1);
        }

        @Override
        public boolean canLoadMore(View content) {
            return !scrollTarget(content).canScrollVertically(1);
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = mFooterHeight = dp(60);
    }

    public static void setDefaultRefreshHeaderCreator(HeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(FooterCreator creator) {
        sFooterCreator = creator;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // ---- children: the content is the view inside the layout, header and footer come from the creators ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && (mRefreshHeader == null || child != mRefreshHeader.getView())
                && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
            mContent = child;
        }
    }

    private void attach(RefreshComponent component, int height) {
        addView(component.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (mPrimaryColors != null) {
            component.setPrimaryColors(mPrimaryColors);
        }
        component.onInitialized(this, height, 0);
    }

    private RefreshHeader header() {
        if (mRefreshHeader == null && sHeaderCreator != null) {
            mRefreshHeader = sHeaderCreator.createHeader(getContext(), this);
            attach(mRefreshHeader, mHeaderHeight);
        }
        return mRefreshHeader;
    }

    private RefreshFooter footer() {
        if (mRefreshFooter == null && sFooterCreator != null) {
            mRefreshFooter = sFooterCreator.createFooter(getContext(), this);
            attach(mRefreshFooter, mFooterHeight);
            mRefreshFooter.setNoMoreData(mNoMoreData);
        }
        return mRefreshFooter;
    }

    /** The view that scrolls: the content, or the first list, scroll view or web view inside it. */
    private static View scrollTarget(View content) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return content;
    }

    // ---- measure and layout: header above, footer below the content, all moved by the spinner ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            if (child == mContent) {
                child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                if (mRefreshHeader != null && child == mRefreshHeader.getView() && child.getMeasuredHeight() > 0) {
                    mHeaderHeight = Math.max(mHeaderHeight, child.getMeasuredHeight());
                } else if (mRefreshFooter != null && child == mRefreshFooter.getView() && child.getMeasuredHeight() > 0) {
                    mFooterHeight = Math.max(mFooterHeight, child.getMeasuredHeight());
                }
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (child == mContent) {
                child.layout(left, top, left + w, top + child.getMeasuredHeight());
            } else if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - mHeaderHeight, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                int bottom = b - t - getPaddingBottom();
                child.layout(left, bottom, left + w, bottom + mFooterHeight);
            }
        }
        moveSpinner(mSpinner);
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (spinner > 0 && mRefreshHeader != null) {
            mRefreshHeader.onMoving(spinner / (float) mHeaderHeight, spinner, mHeaderHeight);
        } else if (spinner < 0 && mRefreshFooter != null) {
            mRefreshFooter.onMoving(-spinner / (float) mFooterHeight, -spinner, mFooterHeight);
        }
    }

    private void animateSpinner(int to, Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(250);
        mAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue()));
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(null, old.ordinal(), state.ordinal());
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(null, old.ordinal(), state.ordinal());
        }
    }

    // ---- touch: a drag at the content's top pulls the header, at its bottom the footer ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return watchForDrag(ev);
    }

    /** Starts a drag once the finger moves down at the content's top or up at its bottom. */
    private boolean watchForDrag(MotionEvent ev) {
        if (mContent == null || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                mPullingDown = dy > 0;
                if (dy > mTouchSlop && mEnableRefresh && mBoundary.canRefresh(mContent) && header() != null
                        || dy < -mTouchSlop && mEnableLoadMore && mBoundary.canLoadMore(mContent) && footer() != null) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            // keeps the gesture when the content takes no touches itself
            return watchForDrag(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN && mContent != null;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int spinner = (int) ((ev.getY() - mDownY) * mDragRate);
                if (mPullingDown) {
                    moveSpinner(Math.max(0, spinner));
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    moveSpinner(Math.min(0, spinner));
                    if (mEnableAutoLoadMore && !mNoMoreData) {
                        mDragging = false;
                        startLoadMore();
                    } else {
                        setState(-spinner >= mFooterHeight && !mNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    animateSpinner(0, () -> setState(RefreshState.None));
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        mRefreshHeader.onStartAnimator(this, mHeaderHeight, 0);
        animateSpinner(mHeaderHeight, null);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        mRefreshFooter.onStartAnimator(this, mFooterHeight, 0);
        animateSpinner(-mFooterHeight, null);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    // ---- the public API the app calls ----

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    /** Ends a running refresh: the header tells the outcome, then slides away. */
    public SmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            int delay = mRefreshHeader.onFinish(this, true);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), delay);
        }
        return this;
    }

    /** Ends a running load: the footer tells the outcome, then slides away. */
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            int delay = mRefreshFooter.onFinish(this, true);
            postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), delay);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    /** With no more data the footer says so and pulling up loads nothing. */
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorIds(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    /** This stand-in has no over-scroll bounce. */
    @Override
    public SmartRefreshLayout setEnableOverScroll(boolean enabled) {
        return this;
    }

    @Override
    public SmartRefreshLayout setHeaderHeight(int heightPx) {
        mHeaderHeight = heightPx;
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    /** Loads more as soon as the user pulls up at the bottom, without waiting for the release. */
    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }
}
