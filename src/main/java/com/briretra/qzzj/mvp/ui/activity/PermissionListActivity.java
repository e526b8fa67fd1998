/*
 * Shows a settings screen of three permission rows (audio recording, storage, drawing over other
 * apps), each with a state label, an icon and a clickable layout. initDatas reads each permission
 * through PermissionUtils and paints its row with updatePermissionRow, which also disables rows
 * that are already granted. Tapping an ungranted row sends the user to a system settings screen.
 * On return, onResume repaints the record and storage rows, while the overlay row is repainted
 * only from onActivityResult, 500 ms after the result arrives.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;

import ads.Analytics;

import app.util.ToastUtils;

import clicks.ClickUtils;

public class PermissionListActivity extends BaseActivity {

    /**
     * Tags the overlay-settings launch in onViewClicked; onActivityResult compares incoming
     * results against this same field.
     */
    private final int requestCode = 1001;

    /**
     * Each row has three bound views: a state TextView, the clickable LinearLayout and an
     * ImageView icon. updatePermissionRow takes them as a triple, so all three must come from the
     * same row.
     */
    @BindView(R.id.per_record_state)
    TextView mRecordState;
    @BindView(R.id.per_record_layout)
    LinearLayout mRecordLayout;
    @BindView(R.id.per_store_state)
    TextView mStoreState;
    @BindView(R.id.per_store_layout)
    LinearLayout mStoreLayout;
    @BindView(R.id.per_activity_state)
    TextView mActivityState;
    @BindView(R.id.per_activity_layout)
    LinearLayout mActivityLayout;
    @BindView(R.id.per_activity_view)
    ImageView mActivityView;
    @BindView(R.id.per_store_view)
    ImageView mStoreView;
    @BindView(R.id.per_record_view)
    ImageView mRecordView;
    @BindView(R.id.top_back)
    ImageView mTopBack;
    @BindView(R.id.top_title)
    TextView mTopTitle;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_permission_list;
    }

    @Override
    public void initDatas() {
        // The back icon is shown and set here; its tap is handled by onViewClicked through the
        // top_back id.
        mTopBack.setVisibility(View.VISIBLE);
        mTopBack.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(getString(R.string.permission_title_name));

        Analytics.onEvent("setting_permission_check");

        // 初始化权限状态
        boolean hasRecord = PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
        // State is read here. The overlay row is refreshed later in onActivityResult, and the
        // other two rows are refreshed in onResume when the user returns to this screen.
        updatePermissionRow(mRecordLayout, mRecordState, mRecordView, hasRecord);

        // Storage is checked through a dedicated helper rather than a single manifest permission
        // constant.
        boolean hasStorage = PermissionUtils.hasStoragePermission(this);
        updatePermissionRow(mStoreLayout, mStoreState, mStoreView, hasStorage);

        // The overlay row uses canDrawOverlays because drawing over other apps is granted in its
        // own settings screen, not through a runtime permission.
        boolean hasActivity = PermissionUtils.canDrawOverlays(this);
        updatePermissionRow(mActivityLayout, mActivityState, mActivityView, hasActivity);
    }

    @Override protected void onResume() {
        super.onResume();
        updatePermissionRow(mRecordLayout, mRecordState, mRecordView,
                PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO));
        updatePermissionRow(mStoreLayout, mStoreState, mStoreView, PermissionUtils.hasStoragePermission(this));
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this.requestCode is needed to compare against the
        // launch code; results with any other code are ignored.
        if (requestCode == this.requestCode) {
            // The overlay state is read 500 ms after the result arrives rather than at once, on
            // the overlay row's own view.
            mActivityLayout.postDelayed(new Runnable() {
                @Override public void run() {
                    // Below API 23 nothing runs here, so the overlay row keeps whatever initDatas
                    // painted.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(PermissionListActivity.this)) {
                            ToastUtils.showToastText("权限授予失败，无法开启悬浮窗");
                            updatePermissionRow(mActivityLayout, mActivityState, mActivityView, false);
                        } else {
                            updatePermissionRow(mActivityLayout, mActivityState, mActivityView, true);
                            ToastUtils.showToastText("权限授予成功！");
                        }
                    }
                }
            }, 500);//延时500ms
        }
    }
    /**
     * 更新权限列表项的状态显示
     */
    private void updatePermissionRow(LinearLayout layout, TextView stateText, ImageView icon, boolean granted) {
        // A granted row shows the granted text, colour and icon and is disabled, so taps no longer
        // reach onViewClicked. An ungranted row gets the grey text and the arrow icon and is
        // re-enabled, which matters when a permission is revoked while the app is away.
        if (granted) {
            stateText.setText(getString(R.string.permission_get));
            stateText.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff));
            icon.setImageResource(R.drawable.icon_permission_get);
            layout.setEnabled(false);
        } else {
            stateText.setText(getString(R.string.permission_null));
            stateText.setTextColor(ContextCompat.getColor(this, R.color.color_font_666));
            icon.setImageResource(R.drawable.icon_right);
            layout.setEnabled(true);
        }
    }


    @OnClick({R.id.per_record_layout, R.id.per_store_layout, R.id.per_activity_layout,
            R.id.top_back})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id inside ClickUtils' interval are dropped; the binding's
        // listeners filter rapid clicks as well.
        if (ClickUtils.isFastClick(view.getId())) return;
        // The overlay row opens the overlay settings (checked again in onActivityResult); the
        // record and storage rows open the app's system settings.
        if (view.getId() == R.id.top_back) {
            finish();
        } else if (view.getId() == R.id.per_activity_layout) {
            // The package: URI opens the overlay screen for this app; its result returns through
            // onActivityResult with requestCode.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), requestCode);
        } else {
            // Reached only by the record and storage rows, since the back and overlay ids are
            // handled above.
            PermissionUtils.openAppSettings(this);
        }
    }
}
