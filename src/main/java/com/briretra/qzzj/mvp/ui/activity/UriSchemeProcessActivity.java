/*
 * Starts the app's own launch activity on creation, copying the incoming intent's flags onto it,
 * and marks AppState as cancelled. It closes itself as soon as it resumes, so it never stays on
 * screen.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.briretra.qzzj.R;

import app.capture.AppState;

public class UriSchemeProcessActivity extends AppCompatActivity {
    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity, androidx.appcompat.app.AppCompatActivity
    protected void onCreate(Bundle bundle) {
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Copying the flags carries over any task behaviour requested by whatever opened this
        // screen.
        launchIntentForPackage.setFlags(getIntent().getFlags());
        startActivity(launchIntentForPackage);
        Log.e("LinkedME", "UriSchemeProcessActivity====onCreate。。。");
        AppState.getInstance().setCancelled(true);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onNewIntent(Intent intent) {
        Log.e("LinkedME", "onNewIntent");
        // Stores the new intent so later getIntent calls see it; super is not called here.
        setIntent(intent);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    protected void onResume() {
        super.onResume();
        Log.e("LinkedME", "onResume");
        // Finishing on every resume means that any return to this screen, including one after
        // onNewIntent, closes it again.
        finish();
    }
}
