package com.briretra.qzzj.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet base: inflates getLayoutResId() into rootView, lets the subclass place it in the
 * dialog, then calls initView() and doMyWork().
 */
public abstract class BaseBottomSheetFrag extends BottomSheetDialogFragment {

    protected View rootView;
    protected Context mContext;

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract void doMyWork();

    protected abstract void setContentView(Dialog dialog);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        mContext = getContext();
        rootView = LayoutInflater.from(mContext).inflate(getLayoutResId(), null);
        setContentView(dialog);
        initView();
        doMyWork();
        return dialog;
    }
}
