/*
 * Shows a screen listing the runtime permissions and special settings the app uses, each marked
 * granted or not, and sends the user to the matching system settings page when a row is tapped.
 * setupPermissionList creates the list and hands that same list object to the adapter,
 * addPermissionItems fills it, and refreshPermissionStates rechecks every row and redraws the
 * adapter; it runs on each resume and after the overlay settings screen returns. When the overlay
 * or background pop-up permission is found missing, disableFloatWindow stops the floating service
 * and clears the related app-state switches.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.PermissionItem;
import com.briretra.qzzj.mvp.ui.adapter.PermissionAdapter;
import com.briretra.qzzj.service.FloatService;

import app.util.AnimationHelper;
import app.util.AppInitHelper;
import app.util.AppLog;
import app.util.ToastUtils;

import app.capture.AppState;

import clicks.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * App 权限开启页
 */
public class AppPermissionActivity extends BaseActivity {
    @BindView(R.id.top_back)
    ImageView mTopBack;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.permission_list)
    RecyclerView mPermissionList;

    /**
     * Raw list shared by reference with permissionAdapter, so items added later show up once the
     * adapter is notified.
     */
    private List permissionItems;
    private PermissionAdapter permissionAdapter;
    /**
     * Request code that marks the overlay settings launch, so onActivityResult can tell its result
     * apart from others.
     */
    private final int overlayRequestCode = 1001;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_app_permission;
    }

    @Override
    public void initDatas() {
        mTopBack.setVisibility(View.VISIBLE);
        mTopBack.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(getString(R.string.permission_list_title_name));
        // Order matters: setupPermissionList creates the list that addPermissionItems appends to;
        // if the two calls were reversed, the add would hit a null list.
        setupPermissionList();
        addPermissionItems();
    }
    /**
     * Turns the floating-window feature off as a whole: it stops FloatService, resets the
     * activity-switch and call-record flags in AppState, and posts EventMessage 61 on the default
     * EventBus for any subscriber.
     */
    private void disableFloatWindow() {
        FloatService.stop(this);
        AppState.getInstance().setActivitySwitch(false);
        AppState.getInstance().setCallRecord(false);
        EventBus.getDefault().post(new EventMessage(61));
    }
    private void addPermissionItems() {
        // On Android 13 and later a single media-video read permission replaces the separate read
        // and write storage entries.
        if (AppInitHelper.isAndroid13OrLater()) {
            permissionItems.add(new PermissionItem(Manifest.permission.READ_MEDIA_VIDEO, getString(R.string.permission_store), getString(R.string.permission_store_toast)));
        } else {
            permissionItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_store), getString(R.string.permission_store_toast)));
            permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_store_save), getString(R.string.permission_store_save_toast)));
        }
        permissionItems.add(new PermissionItem(Manifest.permission.CALL_PHONE, getString(R.string.permission_phone), getString(R.string.permission_phone_toast)));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, getString(R.string.permission_phone_info), getString(R.string.permission_phone_info_toast)));
        permissionItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, getString(R.string.permission_record), getString(R.string.permission_record_toast)));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_CONTACTS, getString(R.string.permission_contact), getString(R.string.permission_contact_toast)));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.permission_location_cu), getString(R.string.permission_location_cu_toast)));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.permission_location_xi), getString(R.string.permission_location_xi_toast)));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.permission_camera), getString(R.string.permission_camera_toast)));
        // permission_float and permission_tanchu are not platform permission names;
        // refreshPermissionStates checks them by their own routes instead of through
        // hasPermission.
        permissionItems.add(new PermissionItem("permission_float", getString(R.string.permission_activity), getString(R.string.permission_activity_toast)));
        String mode=android.os.Build.MANUFACTURER;
        AppLog.info("机型检测："+mode);
        // The comparison is exact and case-sensitive, so the background pop-up row appears only
        // when MANUFACTURER equals this literal.
        if(mode.equals("Xiaomi")){
            permissionItems.add(new PermissionItem("permission_tanchu", getString(R.string.permission_tanchu), getString(R.string.permission_tanchu_toast)));
        }
    }


    /**
     * Each row's agree flag is recomputed from the live system state rather than cached, so
     * changes made in system settings show up on the next call.
     */
    private void refreshPermissionStates() {
        for (Object permissionItem : permissionItems) {
            PermissionItem item = (PermissionItem) permissionItem;
            if (item.getPermission().equals("permission_float")) {
                item.setAgree(PermissionUtils.canDrawOverlays(this));
            } else if(item.getPermission().equals("permission_tanchu")){
                 boolean _isPermission=PermissionUtils.isBackgroundPopupAllowed(this);
                 item.setAgree(_isPermission);
                 // A denied background pop-up permission shuts the floating window down on every
                 // refresh, including each onResume.
                 if(!_isPermission){
                     disableFloatWindow();
                 }
            }else {
                item.setAgree(PermissionUtils.hasPermission(this, item.getPermission()));
            }
        }

        // Guards against a refresh that runs before setupPermissionList has built the adapter.
        if (permissionAdapter != null)
            permissionAdapter.notifyDataSetChanged();
    }

    private void setupPermissionList() {

        permissionItems = new ArrayList();

        LinearLayoutManager ll = new LinearLayoutManager(this);
        mPermissionList.setLayoutManager(ll);
        permissionAdapter = new PermissionAdapter(permissionItems);
        permissionAdapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mPermissionList.setAdapter(permissionAdapter);

        permissionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick( BaseQuickAdapter adapter,  View view,  int position) {
                // The float row opens the overlay settings (checked in onActivityResult); the
                // others open the app's system settings, read again in onResume.
                if (((PermissionItem) permissionItems.get(position)).getPermission().equals("permission_float")) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), overlayRequestCode);
                } else {
                    PermissionUtils.openAppSettings(AppPermissionActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
        // Only the overlay launch is handled here; other request codes just pass to the
        // superclass.
        if (i == overlayRequestCode) {
            // The check runs 500 ms later on the list view's message queue, which is on the main
            // thread.
            mPermissionList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Below Android 6.0 nothing is checked or shown after the delay.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 判断结果
                        if (!Settings.canDrawOverlays(AppPermissionActivity.this)) {
                            ToastUtils.showToastText("拒绝悬浮窗权限，无法开启悬浮窗");
                            // A denial also disables the floating window, and the list is left
                            // unrefreshed until the next onResume.
                            disableFloatWindow();
                        } else
                        {
                            refreshPermissionStates();
                            ToastUtils.showToastText("权限授予成功！");
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPermissionStates();
    }

    @OnClick({R.id.top_back})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id within the ClickUtils window are dropped before the
        // switch runs.
        if (ClickUtils.isFastDoubleClick(view.getId())) return;
        switch (view.getId()) {

            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

}
