/*
 * Wraps a PopupWindow whose content, animation and dim level come from the subclass through
 * IBasePopView. An initPopWindow overload must run before any show call. It stores the activity,
 * plus an optional mask view or width, and builds and configures the window once. Showing applies
 * the animation, dims the activity background, displays the window and reveals the mask.
 * Dismissing restores full opacity, hides the mask and calls the listener. toNull drops every
 * reference.
 */
package com.briretra.qzzj.base.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util.DensityUtils;

public abstract class BasePopWindow implements IBasePopView {
    public Activity mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    /**
     * Fallback dim used when the subclass alpha falls outside (0, 1].
     */
    private float mNormalAlpha = 0.5f;
    private OnDismissListener mOnDismissListener;
    private View mMaskView;
    /**
     * 0 means match parent. It is read only when init builds the window.
     */
    private int width = 0;

    /**
     * Runs once per PopupWindow, so the subclass's content view is created once and reused across
     * shows.
     */
    private void init() {
        mContentView = getContentViewCus(mContext);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity however the window was closed, undoing the dim applied
                // when it was shown.
                DensityUtils.setBackgroundAlpha(mContext, 1.0f);
                if (mMaskView != null) {
                    mMaskView.setVisibility(View.GONE);
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismissListener();
                }
            }
        });
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public int getHeight() {
        if (mPopupWindow != null) {
            return mPopupWindow.getHeight();
        }
        return 0;
    }

    public int getWidth() {
        if (mPopupWindow != null) {
            return mPopupWindow.getWidth();
        }
        return 0;
    }

    /**
     * A null activity returns with nothing changed. A repeat call updates mContext but keeps the
     * existing window and content view.
     */
    public void initPopWindow(Activity context) {
        if (context == null)
            return;
        mContext = context;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow();
            init();
        }
    }

    public boolean isShow() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * Assumes an initPopWindow call has already built the window.
     */
    public void showAsDropDownCus(View anchor) {
        if (getAnimStyleCus() != 0) {
            mPopupWindow.setAnimationStyle(getAnimStyleCus());
        }

        // Example: alpha 0.3 dims to 0.3, while 0 or 1.5 falls back to 0.5. Exactly 1.0 passes and
        // leaves the background undimmed.
        if (getShowAlphaCus() > 1.0f || getShowAlphaCus() <= 0.0f) {
            DensityUtils.setBackgroundAlpha(mContext, mNormalAlpha);
        } else {
            DensityUtils.setBackgroundAlpha(mContext, getShowAlphaCus());
        }
        if (anchor != null) {
            mPopupWindow.showAsDropDown(anchor);
        }

        if (mMaskView != null) {
            mMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as showAsDropDownCus, but placed in the parent's window by gravity and the x, y
     * offsets.
     */
    public void showAtLocationCus(View parent, int gravity, int x, int y) {
        if (getAnimStyleCus() != 0) {
            mPopupWindow.setAnimationStyle(getAnimStyleCus());
        }

        if (getShowAlphaCus() > 1.0f || getShowAlphaCus() <= 0.0f) {
            DensityUtils.setBackgroundAlpha(mContext, mNormalAlpha);
        } else {
            DensityUtils.setBackgroundAlpha(mContext, getShowAlphaCus());
        }

        if (parent != null) {
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }

        if (mMaskView != null) {
            mMaskView.setVisibility(View.VISIBLE);
        }
    }

    public void showBottom(View parent) {
        showAtLocationCus(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Does not dismiss a showing window. Afterwards dismiss does nothing and isShow returns false,
     * because the reference is gone. A later initPopWindow call builds a fresh window.
     */
    public void toNull() {
            if (mContext != null || mPopupWindow != null ||
                    mContentView != null || mMaskView != null || mOnDismissListener != null) {
                mContext = null;
                mPopupWindow = null;
                mContentView = null;
                mMaskView = null;
                mOnDismissListener = null;
            }
    }

    public interface OnDismissListener {
        public void onDismissListener();
    }

    /**
     * @param maskView 阴影视图
     */
    public void initPopWindow(Activity context, View maskView) {
        // The mask is replaced on every call, even when the window already exists.
        if (context == null)
            return;
        mContext = context;
        mMaskView = maskView;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow();
            init();
        }
    }

    public void initPopWindow(Activity activity, int maxWidth) {
        if (activity == null)
            return;
        mContext = activity;
        // Stored even when the window already exists, but it only takes effect if this call builds
        // the window.
        width = maxWidth;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow();
            init();
        }
    }
}
