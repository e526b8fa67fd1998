/*
 * Shows the privacy text in a bottom sheet whose content view is three quarters of the screen
 * height tall, with a close image that dismisses the sheet. doMyWork relies on initView having
 * already filled both view fields from rootView; otherwise it would hit null.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseBottomSheetFrag;

public class AgreeFragment extends BaseBottomSheetFrag {

    private TextView privacyContentView;
    private ImageView closeView; // close click

    /**
     * Reads the full pixel height of the default display from the window service's display
     * metrics; setContentView derives the sheet height from it.
     */
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    @Override
    public void doMyWork() {
        // The text comes from a string resource, so the content is set once per doMyWork call and
        // is not loaded from elsewhere.
        privacyContentView.setText(getString(R.string.privacy_content));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initView() {
        privacyContentView  = (TextView) rootView.findViewById(R.id.privacy_content);
        closeView = (ImageView) rootView.findViewById(R.id.popu_comment_close);
    }

    @Override
    protected void setContentView(Dialog dialog) {
        int screenHeight = getScreenHeight(mContext);
        // three quarters of the screen height
        int currentHeight = 3 * screenHeight >> 2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, currentHeight);
        dialog.setContentView(rootView, params);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_agree_layout;
    }
}
