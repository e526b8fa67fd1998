/*
 * Shows a dialog-style screen that lists the permissions a feature type still lacks, lets the user
 * request each one, and reports the outcome over EventBus. The launch methods pack a title,
 * content and type into the intent, plus an optional audio state or sub-count. initDatas reads
 * them, sets the texts, builds the adapter and calls buildPermissionList, which fills the required
 * list for the type and shows or hides the optional location and phone rows. A granted request,
 * any resume after the first, and event type 48 all run refreshState, which rebuilds the list;
 * once checkPermissionsForRequest returns false for the type, it posts event 73 and finishes. The
 * close button posts event 74 instead, and "ignored" marks on the optional rows live in the shared
 * AppState singleton.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;
import app.capture.AppState;
import app.util.StringUtils;
import app.context.AppContext;
import clicks.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.PermissionItem;
import com.briretra.qzzj.mvp.ui.adapter.PermissionDialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PermissionDialogActivity extends BaseActivity {
    @BindView(R.id.permission_title)
    TextView mTitle;
    @BindView(R.id.permission_important)
    TextView mImportantTv;
    @BindView(R.id.permission_unimportant)
    TextView mUnimportantTv;
    @BindView(R.id.permission_location_layout)
    LinearLayout mLocationLayout;
    @BindView(R.id.permission_location_req)
    TextView mLocationReq;
    @BindView(R.id.permission_location_ignore)
    TextView mLocationIgnore;
    @BindView(R.id.permission_phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.permission_phone_req)
    TextView mPhoneReq;
    @BindView(R.id.permission_phone_ignore)
    TextView mPhoneIgnore;
    @BindView(R.id.permission_close)
    ImageView mCloseView;
    @BindView(R.id.permission_important_list)
    RecyclerView mImportantList;


    /**
     * Read from "act_type" with a default of 1001. It picks which permissions buildPermissionList
     * lists and is echoed into every posted event.
     */
    private int type;
    private String content;
    private String title;
    /**
     * Optional "sub_count" extra. For types 1007 and 1011 it decides between the fixed storage
     * description and using this text itself as the description.
     */
    private String subCount;
    /**
     * Taken from "audio_state" and passed unchanged into the shotLong flag of events 73 and 74. It
     * is never read anywhere else.
     */
    private boolean audioState = false;
    /**
     * Lets onResume skip the first resume, because initDatas has just built the list at that
     * point.
     */
    private boolean firstResume = true;
    /**
     * Created with the activity, so it posts to the thread that built the activity. onDestroy
     * empties its queue so a delayed refresh cannot run after destruction.
     */
    private Handler handler = new Handler();

    private PermissionDialogAdapter adapter;
    /**
     * Raw list of PermissionItem, shared by reference with the adapter. buildPermissionList clears
     * and refills this same instance.
     */
    private List items;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so the caller may be a non-activity context. The audio_state and
     * sub_count extras are left unset, so they fall back to false and null.
     */
    public static void launchInNewTask(Context context, String title, String content,
                                       int type) {
        Intent i = new Intent(context, PermissionDialogActivity.class);
        i.putExtra("act_title", title);
        i.putExtra("act_content", content);
        i.putExtra("act_type", type);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Same as launchInNewTask, but also sets the audio_state flag that is carried into the result
     * events.
     */
    public static void launchWithAudioState(Context context, String title, String content,
                                            int type, boolean shotLong) {
        Intent i = new Intent(context, PermissionDialogActivity.class);
        i.putExtra("act_title", title);
        i.putExtra("act_content", content);
        i.putExtra("act_type", type);
        i.putExtra("audio_state", shotLong);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, unlike the other launchers. On recent Android versions the
     * context therefore needs to be an Activity.
     */
    public static void launchWithSubCount(Context context, String title, String content,
                                          String subCount, int type) {
        Intent i = new Intent(context, PermissionDialogActivity.class);
        i.putExtra("act_title", title);
        i.putExtra("act_content", content);
        i.putExtra("sub_count", subCount);
        i.putExtra("act_type", type);
        context.startActivity(i);
    }

    /**
     * 刷新所有权限状态并完成行为
     */
    private void refreshState() {
        // The list is rebuilt first, so the screen is already current when
        // notifyAndFinishIfGranted decides the dialog should stay open.
        buildPermissionList();
        notifyAndFinishIfGranted();
    }

    /**
     * 录音权限检测
     */
    private boolean hasRecordAudioPermission() {
        return PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 相机权限检测
     */
    private boolean hasCameraPermission() {
        return PermissionUtils.hasPermission(this, Manifest.permission.CAMERA);
    }

    /**
     * 通讯录权限检测
     */
    private boolean hasContactsPermission() {
        return PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS);
    }

    /**
     * When fine location is granted, only a greyed request button labelled "已允许" shows. Otherwise
     * the ignore button is visible, and if AppState isAdShown is set the request button is hidden
     * and ignore reads "已忽略". If it is not set, both buttons show in their normal colours.
     */
    private void updateLocationRow() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationIgnore.setVisibility(View.GONE);
            mLocationReq.setVisibility(View.VISIBLE);
            mLocationReq.setBackgroundResource(R.drawable.bg_shape_permission_req_sel);
            mLocationReq.setTextColor(ContextCompat.getColor(this, R.color.color_font_B7B8BC));
            mLocationReq.setText("已允许");
            mLocationLayout.setBackgroundResource(R.drawable.bg_shape_permission_dialog_item_sel);
        } else {
            mLocationIgnore.setVisibility(View.VISIBLE);
            mLocationReq.setText("去允许");
            // isAdShown is the flag that the location ignore click sets, so an ignored row stays
            // ignored on every rebuild for as long as AppState keeps it.
            if (AppState.getInstance().isAdShown()) {
                mLocationReq.setVisibility(View.GONE);
                mLocationIgnore.setBackgroundResource(R.drawable.bg_shape_permission_ignore);
                mLocationIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_font_ff3950));
                mLocationIgnore.setText("已忽略");
            } else {
                mLocationReq.setVisibility(View.VISIBLE);
                mLocationIgnore.setBackgroundResource(R.drawable.bg_shape_permission_req);
                mLocationIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_font_FF9900));
            }
            mLocationLayout.setBackgroundResource(R.drawable.bg_shape_permission_dialog_item);
        }
    }

    /**
     * Screen capture counts as granted once AppContext holds a capture intent; no runtime
     * permission is checked for it.
     */
    private boolean hasScreenCapturePermission() {
        return AppContext.getInstance().getScreenCaptureIntent() != null;
    }

    private boolean hasStoragePermission() {
        return PermissionUtils.hasStoragePermission(this);
    }

    /**
     * Mirrors updateLocationRow for READ_PHONE_STATE, using isFloatingWindowOn as the ignored
     * flag, which the phone ignore click sets.
     */
    private void updatePhoneRow() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            mPhoneIgnore.setVisibility(View.GONE);
            mPhoneReq.setVisibility(View.VISIBLE);
            mPhoneReq.setBackgroundResource(R.drawable.bg_shape_permission_req_sel);
            mPhoneReq.setTextColor(ContextCompat.getColor(this, R.color.color_font_B7B8BC));
            mPhoneReq.setText("已允许");
            mPhoneLayout.setBackgroundResource(R.drawable.bg_shape_permission_dialog_item_sel);
        } else {
            mPhoneIgnore.setVisibility(View.VISIBLE);
            mPhoneReq.setText("去允许");
            if (AppState.getInstance().isFloatingWindowOn()) {
                mPhoneReq.setVisibility(View.GONE);
                mPhoneIgnore.setBackgroundResource(R.drawable.bg_shape_permission_ignore);
                mPhoneIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_font_ff3950));
                mPhoneIgnore.setText("已忽略");
            } else {
                mPhoneReq.setVisibility(View.VISIBLE);
                mPhoneIgnore.setBackgroundResource(R.drawable.bg_shape_permission_req);
                mPhoneIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_font_FF9900));
            }
            mPhoneLayout.setBackgroundResource(R.drawable.bg_shape_permission_dialog_item);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the center_in and center_out animation to every close, including the finish
        // calls in notifyAndFinishIfGranted and the close button.
        overridePendingTransition(R.anim.center_in, R.anim.center_out);
    }

    @Override
    public void initDatas() {
        // Registered first so event 48 can trigger refreshes; onDestroy unregisters.
        registerEventBus(this);
        // A missing extra falls back to 1001, which behaves like the audio-only type.
        type = getIntent().getIntExtra("act_type", 1001);
        content = getIntent().getStringExtra("act_content");
        title = getIntent().getStringExtra("act_title");
        subCount = getIntent().getStringExtra("sub_count");
        audioState = getIntent().getBooleanExtra("audio_state", false);
        showTexts();
        // initAdapter must run before buildPermissionList, because items is only created there and
        // buildPermissionList starts with items.clear().
        initAdapter();
        buildPermissionList();
    }

    /**
     * 请求权限
     *
     * @param permission 权限标识符
     * @param name       权限名称
     */
    private void requestPermission(String permission, String name) {
        // If the permission is already held, as for a location row showing "已允许", this opens the
        // app settings page instead of requesting. Storage and location go to their own helpers,
        // and everything else goes to requestOtherPermission with its display name.
        if (PermissionUtils.hasPermission(this, permission)) {
            PermissionUtils.openAppSettings(this);
        } else {
            switch (permission) {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    requestStoragePermission();
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    requestLocationPermission();
                    break;
                // Screen capture has no runtime permission. TransparentActivity is started with
                // code 13 only when no capture intent is held yet, and no callback is registered
                // here, so the list updates through onResume or event 48.
                case "screen_video_permission":
                    if (AppContext.getInstance().getScreenCaptureIntent() == null) {
                        TransparentActivity.Launcher.start(this, 13);
                    }
                    break;
                default:
                    requestOtherPermission(permission, name);
                    break;
            }
        }
    }

    /**
     * 权限满足时通知并结束页面
     */
    private void notifyAndFinishIfGranted() {
        // Posts event 73 with the type and audioState, then closes, only when
        // checkPermissionsForRequest returns false for this type. Otherwise the dialog stays open
        // showing the rebuilt list.
        if (!PermissionUtils.checkPermissionsForRequest(this, type)) {
            EventMessage messageEvent = new EventMessage(73);
            messageEvent.setPerType(type);
            messageEvent.setShotLong(audioState);
            EventBus.getDefault().post(messageEvent);
            finish();
        }
    }

    /**
     * 隐藏多余的按钮
     */
    private void hideSurplusRows() {
        // Each optional row adds one to the count when it is hidden, whether granted or ignored.
        // Only when both are hidden (count 2) is the "unimportant" header hidden as well. Example:
        // phone granted and location untouched gives a count of 1, so the header stays above the
        // location row.
        int hiddenCount = 0;
        hiddenCount = updatePhoneVisibility(hiddenCount);
        hiddenCount = updateLocationVisibility(hiddenCount);
        if (hiddenCount >= 2) {
            hideOptionalRows();
        }
    }

    /**
     * 如果重要权限列表为空，隐藏重要权限标题和列表
     */
    private void hideImportantIfEmpty() {
        // This only hides; nothing in the class sets these views back to visible, so once hidden
        // they stay hidden for this screen.
        if (items.size() == 0) {
            mImportantTv.setVisibility(View.GONE);
            mImportantList.setVisibility(View.GONE);
        }
    }

    /**
     * 位置行被隐藏时计数加一
     */
    private int updateLocationVisibility(int hiddenCount) {
        // The row is hidden when granted or when ignored through isAdShown. It stays visible only
        // when neither holds, and then the count comes back unchanged.
        if (PermissionUtils.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mLocationLayout.setVisibility(View.GONE);
            return ++hiddenCount;
        } else {
            if (!AppState.getInstance().isAdShown()) {
                mLocationLayout.setVisibility(View.VISIBLE);
                return hiddenCount;
            } else {
                mLocationLayout.setVisibility(View.GONE);
                return ++hiddenCount;
            }
        }
    }

    /**
     * 手机行被隐藏时计数加一
     */
    private int updatePhoneVisibility(int hiddenCount) {
        // Same rule as updateLocationVisibility, using READ_PHONE_STATE and isFloatingWindowOn.
        if (PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            mPhoneLayout.setVisibility(View.GONE);
            return ++hiddenCount;
        } else {
            if (!AppState.getInstance().isFloatingWindowOn()) {
                mPhoneLayout.setVisibility(View.VISIBLE);
                return hiddenCount;
            } else {
                mPhoneLayout.setVisibility(View.GONE);
                return ++hiddenCount;
            }
        }
    }

    /**
     * 隐藏可选权限的布局
     */
    private void hideOptionalRows() {
        // Unconditional: it hides both rows and the header whatever their grant or ignore state
        // is.
        mPhoneLayout.setVisibility(View.GONE);
        mUnimportantTv.setVisibility(View.GONE);
        mLocationLayout.setVisibility(View.GONE);
    }

    private void initAdapter() {
        // This same instance is handed to the adapter, so the later clear and add calls show up
        // after notifyDataSetChanged.
        items = new ArrayList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mImportantList.setLayoutManager(layoutManager);
        adapter = new PermissionDialogAdapter(items);
        mImportantList.setAdapter(adapter);
        // The lambda's adapter parameter shadows the adapter field; onItemClick only uses the
        // position.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view,
                position));
    }

    private void showTexts() {
        mTitle.setText(title);
        mImportantTv.setText(content);
    }

    private void onItemClick(BaseQuickAdapter adapter,
                             View view,
                             int position) {
        // The position indexes items directly, which holds because the adapter displays this same
        // list.
        PermissionItem permissionItem = (PermissionItem) items.get(position);
        String permission = permissionItem.getPermission();
        String name = permissionItem.getName();
        requestPermission(permission, name);
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPermission() {
        // Only success rebuilds the state. onDenied does nothing, so the row keeps its current
        // look until the next resume or event 48.
        PermissionUtils.requestLocationPermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                refreshState();
            }

            @Override
            public void onDenied() {}
        });
    }

    /**
     * 请求其他权限
     *
     * @param permission 权限标识符
     * @param name       权限名称
     */
    private void requestOtherPermission(String permission, String name) {
        // Only success triggers refreshState, as with the location request; a denial leaves the
        // list as it is.
        PermissionUtils.requestPermission(this, permission, false, name,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                        refreshState();
                    }

                    @Override
                    public void onDenied() {}
                });
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Only success refreshes; a denial changes nothing on screen.
        PermissionUtils.requestStoragePermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                refreshState();
            }

            @Override
            public void onDenied() {}
        }, false);
    }

    public void buildPermissionList() {
        // Cleared on every call, so each permission appears at most once and only while it is
        // still missing.
        items.clear();
        switch (type) {
            // Types that share a case get identical lists. An unknown type leaves the list empty
            // and touches no row views.
            case 1001:
            case 1010:
                if (!hasRecordAudioPermission()) {
                    items.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音",
                            "用于录音取证，非正常使用不会采集声音", false));
                }
                hideImportantIfEmpty();
                updateLocationRow();
                updatePhoneRow();
                hideSurplusRows();
                break;
            case 1002:
                if (!hasContactsPermission()) {
                    items.add(new PermissionItem(Manifest.permission.READ_CONTACTS, "通讯录",
                            "用于显示联系人列表拒绝后将无信息显示", false));
                }
                hideImportantIfEmpty();
                updateLocationRow();
                // The contacts type never shows the phone row. Only location is counted, so one
                // hidden row (threshold 1 instead of 2) is enough to drop the whole optional
                // section.
                mPhoneLayout.setVisibility(View.GONE);
                int hiddenCount = 0;
                hiddenCount = updateLocationVisibility(hiddenCount);
                if (hiddenCount >= 1) {
                    hideOptionalRows();
                }
                break;
            case 1003:
            case 1009:
                if (!hasScreenCapturePermission()) {
                    items.add(new PermissionItem("screen_video_permission", "录屏",
                            "用于获取屏幕内容拒绝后将无法开启录屏", false));
                }
                if (!hasRecordAudioPermission()) {
                    items.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音",
                            "用于录音取证，非正常使用不会采集声音", false));
                }
                hideImportantIfEmpty();
                updateLocationRow();
                updatePhoneRow();
                hideSurplusRows();
                break;
            case 1004:
                if (!hasCameraPermission()) {
                    items.add(new PermissionItem(Manifest.permission.CAMERA, "相机",
                            "用于拍摄或扫描图片，拒绝后无法正常使用", false));
                }
                if (!hasRecordAudioPermission()) {
                    items.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音",
                            "用于拍摄获取声音，拒绝后无法正常使用", false));
                }
                hideImportantIfEmpty();
                updateLocationRow();
                updatePhoneRow();
                hideSurplusRows();
                break;
            case 1005:
            case 1013:
                if (!hasCameraPermission()) {
                    items.add(new PermissionItem(Manifest.permission.CAMERA, "相机",
                            "用于拍摄或扫描图片，拒绝后无法正常使用", false));
                }
                hideImportantIfEmpty();
                updateLocationRow();
                updatePhoneRow();
                hideSurplusRows();
                break;
            case 1006:
            case 1008:
                if (!hasScreenCapturePermission()) {
                    items.add(new PermissionItem("screen_video_permission", "截图权限",
                            "用于获取屏幕内容拒绝后将无法开启截图功能", false));
                }
                hideImportantIfEmpty();
                updateLocationRow();
                updatePhoneRow();
                hideSurplusRows();
                break;
            case 1007:
            case 1011:
                if (!hasStoragePermission()) {
                    // shouldShowRationale(subCount) chooses the fixed description; otherwise
                    // subCount itself becomes the description. The last argument,
                    // hasStoragePermission(), is false inside this branch.
                    if (StringUtils.shouldShowRationale(subCount)) {
                        items.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                                "存储空间", "用于读取文件信息拒绝后将无法获取文件数据", false));
                    } else {
                        items.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE,
                                "存储空间", subCount, hasStoragePermission()));
                    }
                }
                hideImportantIfEmpty();
                // The storage types never offer the optional location or phone rows.
                hideOptionalRows();
                break;
            case 1012:
                if (!hasScreenCapturePermission()) {
                    items.add(new PermissionItem("screen_video_permission", "录屏",
                            "用于获取屏幕内容拒绝后将无法开启录屏", false));
                }
                hideImportantIfEmpty();
                updateLocationRow();
                updatePhoneRow();
                hideSurplusRows();
                break;
            case 1014:
                if (!hasCameraPermission()) {
                    items.add(new PermissionItem(Manifest.permission.CAMERA, "相机",
                            "扫描二维码后可自动填充二维码内的网站链接，拒绝后将无法使用扫一扫", false));
                }
                hideImportantIfEmpty();
                // The camera scan type, like the storage types, offers no optional rows.
                hideOptionalRows();
                break;
            default:
                break;
        }
        // notifyDataSetChanged runs after every branch, including default, so the list view always
        // matches items.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops event 48 from reaching a dying activity. Clearing the handler
        // drops a delayed refresh still pending from onResume.
        unregisterEventBus(this);
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only event type 48 triggers a refresh; every other type is ignored.
        if (event.getEventType() == 48) {
            refreshState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes refresh after a 100 ms delay, for example on return from app settings,
        // TransparentActivity or a system permission dialog.
        if(!firstResume) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshState();
                }
            }, 100);
        }
        firstResume = false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_permission_dialog;
    }

    @OnClick({R.id.permission_location_layout,
            R.id.permission_location_ignore,
            R.id.permission_phone_layout,
            R.id.permission_phone_ignore,
            R.id.permission_close})
    public void onViewClicked(View view) {
        // ClickUtils.isFastClick, keyed by view id, drops rapid repeats before any action runs.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.permission_close:
                // Sends event 74 with the same type and audioState as success event 73, so a
                // listener can tell a dismissal from a completion.
                EventMessage messageEvent = new EventMessage(74);
                messageEvent.setPerType(type);
                messageEvent.setShotLong(audioState);
                EventBus.getDefault().post(messageEvent);
                finish();
                break;
            case R.id.permission_location_layout:
                // Tapping anywhere on the row goes through requestPermission. That asks for fine
                // location, or opens app settings if it is already granted.
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, "定位");
                break;
            case R.id.permission_location_ignore:
                // Acts only while the row is not yet ignored. It hides the request button,
                // restyles ignore, and sets the AppState flag that later rebuilds read, which then
                // hide the whole row.
                if (!AppState.getInstance().isAdShown()) {
                    mLocationReq.setVisibility(View.GONE);
                    mLocationIgnore.setBackgroundResource(R.drawable.bg_shape_permission_ignore);
                    mLocationIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_font_ff3950));
                    AppState.getInstance().setAdShown(true);
                }
                break;
            case R.id.permission_phone_layout:
                requestPermission(Manifest.permission.READ_PHONE_STATE, "手机");
                break;
            case R.id.permission_phone_ignore:
                // Phone counterpart of the location ignore. It sets the isFloatingWindowOn flag
                // read by updatePhoneRow and updatePhoneVisibility.
                if (!AppState.getInstance().isFloatingWindowOn()) {
                    mPhoneReq.setVisibility(View.GONE);
                    mPhoneIgnore.setBackgroundResource(R.drawable.bg_shape_permission_ignore);
                    mPhoneIgnore.setTextColor(ContextCompat.getColor(this, R.color.color_font_ff3950));
                    AppState.getInstance().setFloatingWindow(true);
                }
                break;
            default:
                break;
        }
    }
}
