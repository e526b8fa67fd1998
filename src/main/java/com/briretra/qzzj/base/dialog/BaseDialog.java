package com.briretra.qzzj.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briretra.qzzj.R;

/**
 * Wraps an android Dialog whose content is getContentViewCus(activity). Subclasses are built by
 * their Builder, whose build() calls initDialog(activity).
 */
public abstract class BaseDialog {

    protected Activity mContext;
    private Dialog dialog;

    public abstract View getContentViewCus(Activity activity);

    public void onShowListener() {
    }

    public void onDissMissListener() {
    }

    public void initDialog(Activity activity) {
        mContext = activity;
        if (activity == null) {
            return;
        }
        dialog = new Dialog(activity, R.style.BaseDialogStyle);
        dialog.setContentView(getContentViewCus(activity));
        dialog.setOnShowListener(d -> onShowListener());
        dialog.setOnDismissListener(d -> onDissMissListener());
    }

    /**
     * Shows the dialog at four fifths of the screen width.
     */
    public void show() {
        if (mContext == null) {
            return;
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        show(metrics.widthPixels * 4 / 5);
    }

    public void show(int widthPx) {
        if (dialog == null || mContext == null || mContext.isFinishing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(widthPx, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shows the dialog with its height held to three quarters of the screen.
     */
    public void showHeightLayout() {
        show();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            window.setLayout(metrics.widthPixels * 4 / 5, metrics.heightPixels * 3 / 4);
        }
    }

    /**
     * Shows the dialog with no background and no dimming behind it.
     */
    public void showNullBackground() {
        show();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setOutsideCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Drops the dialog and the activity it holds.
     */
    public void toNull() {
        dismiss();
        dialog = null;
        mContext = null;
    }
}
