package com.briretra.qzzj.base.fragment;

import android.app.ProgressDialog;

import com.briretra.qzzj.R;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Fragment base with one owned loading dialog (a spinner and a message).
 */
public class BaseDialogFragment extends RxFragment {

    private ProgressDialog loadDialog;

    public void showLoadDialog() {
        showCustomDialog(getString(R.string.loading));
    }

    public void showCustomDialog(String msg) {
        showCustomDialog(msg, true);
    }

    public void showCustomDialog(String msg, boolean cancelable) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(getActivity());
            loadDialog.setCanceledOnTouchOutside(false);
        }
        loadDialog.setCancelable(cancelable);
        loadDialog.setMessage(msg);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void dismissDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }
}
