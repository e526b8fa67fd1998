package com.briretra.qzzj.base.activity;

import androidx.annotation.NonNull;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.permission.PermissionRequester;

/**
 * Hands every runtime-permission answer on to PermissionRequester, which holds the pending
 * callback.
 */
public class BasePermissionAty extends RxAppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
