/*
 * Gathers the app's permission checks and request flows. The check helpers read grant state,
 * overlay access, an app-op state and a pseudo entry for screen capture that is backed by the
 * MediaProjection held in AppContext; per business request code they decide whether anything is
 * still missing. Each request method uses a fixed request code, routes through PermissionRequester
 * and turns its callback into PermissionCallback, then on denial may show a toast or a
 * PermissionDialogs dialog. All request methods share PermissionRequester's single stored
 * callback, so only the most recently started request receives its result.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.capture.AppState;
import app.context.AppContext;
import app.dialog.AskDialog;
import app.util.AppInitHelper;
import app.util.ToastUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BasePermissionAty;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class PermissionUtils {

    /**
     * The two outcomes passed back by the request methods: onSuccess when every requested
     * permission is held, onDenied when at least one is still missing.
     */
    public interface PermissionCallback {
        void onSuccess();
        void onDenied();
    }

    /**
     * Called only when the user cancels showFloatWindowDialog; confirming does not call it.
     */
    public interface CancelCallback {
        void onCancel();
    }
    /** 通过反射调用 AppOps 的 checkOpNoThrow 查询操作 10021 是否允许；反射失败时视为允许，返回 true */
    public static boolean isBackgroundPopupAllowed(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Method m = appOpsManager.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            // The op is queried for this app's own uid and package name; any failure, from a
            // missing method to a result that is not an Integer, lands in the catch below.
            int result = (Integer) m.invoke(appOpsManager, 10021, Process.myUid(), context.getPackageName());
            return result == AppOpsManager.MODE_ALLOWED;
        }
        catch (Exception e) {
            Log.e("", "not support", e);
            return true;
        }
    }

    /** 检查是否已允许显示在其他应用上层（悬浮窗权限），Android 6.0+ 需动态申请 */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /** 单权限检查封装：对 ContextCompat 的简写，供 lacksPermissions 与各「请求前检查」复用 */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 多权限检查封装：判断给定列表中是否包含未授权项（含录屏用的 screen_video_permission 特殊项） */
    private static boolean lacksPermissions(Context context, List<String> permissions) {
        for (String permission : permissions) {
            // The pseudo name is checked through AppContext's MediaProjection: null counts as
            // missing and non-null as granted, and the else-if keeps this name from ever reaching
            // hasPermission.
            if ((permission.equals("screen_video_permission"))) {
                if (AppContext.getInstance().getMediaProjection() == null) {
                    return true;
                }
            }
            // 检查其他权限
            else if (!hasPermission(context, permission)) {
                // Returns at the first missing entry; an empty list returns false.
                return true;
            }
        }
        return false;
    }

    /** 获取存储相关权限列表：按系统支持情况返回媒体读取权限（可含 READ_MEDIA_VISUAL_USER_SELECTED）或外部存储读写权限 */
    public static String[] getStoragePermissions() {
        // The partial-media check runs first, so its four-permission list wins; otherwise the
        // three media permissions are used, and on the remaining systems the legacy read and write
        // pair.
        if(AppInitHelper.isPartialMediaSupported()){
            return new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            };
        }else if(AppInitHelper.isMediaPermissionSupported()){
            return new String[] {
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        }
        return new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    /** 打开应用详情页，供需要去系统设置开启权限时使用 */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds the same package: URI that PermissionDialogs builds with Uri.parse.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);

        try {
            // Any exception from starting the settings screen is printed and swallowed, so the
            // caller gets no signal that it failed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 对外查询当前是否已具备存储权限，例如打开音视频选择前可先判断 */
    public static boolean hasStoragePermission(Context context) {
        // Only the media-support check picks the branch. A single grant is enough here, whereas
        // requestStoragePermission reports denial while any entry of getStoragePermissions is
        // missing, so this can return true while that request still ends in onDenied.
        if (AppInitHelper.isMediaPermissionSupported()) {
            // 至少有一项媒体读取授权（含仅允许访问所选照片）即认为可用
            return hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES) ||
                    hasPermission(context, Manifest.permission.READ_MEDIA_AUDIO) ||
                    hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO) ||
                    hasPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        } else {
            // 读或写任一授权即可
            return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * 根据请求码检查对应业务所需的权限组合：有未授权项时返回 true，否则返回 false；未知请求码返回 false。
     *
     * @param context     用于检查权限
     * @param requestCode 业务请求码
     * @return true 表示仍有未授权的权限
     */
    public static boolean checkPermissionsForRequest(Context context, int requestCode) {
        // These app flags trim the lists below: with the floating window on, READ_PHONE_STATE is
        // not required, and once an ad has been shown, ACCESS_FINE_LOCATION is not required.
        boolean isFloatWindowOpened = AppState.getInstance().isFloatingWindowOn();
        boolean isAdShowed = AppState.getInstance().isAdShown();

        // Example: code 1004 with the floating window on and no ad shown builds [CAMERA,
        // RECORD_AUDIO, ACCESS_FINE_LOCATION], and the result is true if any of those three is not
        // granted.
        ArrayList<String> permissionList = new ArrayList<>();
        // 根据不同请求码对应不同业务所需权限组合
        if(requestCode==1001 || requestCode==1010){
            permissionList.add(Manifest.permission.RECORD_AUDIO);
            if(!isFloatWindowOpened){
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if(!isAdShowed) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (requestCode == 1002) {
            permissionList.add(Manifest.permission.READ_CONTACTS);
            if(!isAdShowed) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (requestCode == 1003 || requestCode == 1009) {
            // The pseudo entry comes first, so a missing screen projection returns true before any
            // system permission is checked.
            permissionList.add("screen_video_permission");
            permissionList.add(Manifest.permission.RECORD_AUDIO);
            if(!isFloatWindowOpened){
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if(!isAdShowed) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (requestCode == 1004) {
            permissionList.add(Manifest.permission.CAMERA);
            permissionList.add(Manifest.permission.RECORD_AUDIO);
            if(!isFloatWindowOpened) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if(!isAdShowed) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (requestCode == 1013 || requestCode == 1005) {
            permissionList.add(Manifest.permission.CAMERA);
            if(!isFloatWindowOpened) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if(!isAdShowed) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (requestCode == 1006 || requestCode == 1008){
            permissionList.add("screen_video_permission"); // 申请录屏权限
            if(!isFloatWindowOpened){
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if(!isAdShowed) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (requestCode == 1012) {
            permissionList.add("screen_video_permission"); // 申请录屏权限
            if(!isFloatWindowOpened){
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
            if(!isAdShowed) {
                permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else if (requestCode == 1007 || requestCode == 1011) {
            // Storage codes skip the list and use hasStoragePermission, so one media grant is
            // enough for them.
            return !hasStoragePermission(context);
        } else if (requestCode == 1014) {
            permissionList.add(Manifest.permission.CAMERA);
        }else{
            // Unknown codes report nothing missing, so the caller proceeds as if everything were
            // granted.
            return false;
        }
        return lacksPermissions(context, permissionList);
    }

    /**
     * 弹出悬浮窗权限说明对话框，用户确认后跳转系统悬浮窗权限设置页
     */
    public static void showOverlayPermissionDialog(Activity aty, String overlayPermissionTip, int overlayRequestCode) {
        AskDialog confirmDialog = new AskDialog.AskDialogBuilder(aty)
                .setTitle("")
                .setMessage(aty.getString(R.string.permission_activity_toast))
                .setCancelText("")
                .setSureText("")
                .build();
        confirmDialog.setOutsideCancelable(false);
        // 用户确认后启动系统悬浮窗权限页，结果通过 onActivityResult 返回
        confirmDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                // The action string equals Settings.ACTION_MANAGE_OVERLAY_PERMISSION and the
                // package URI targets this app's page; once onActivityResult fires for
                // overlayRequestCode, canDrawOverlays reflects the user's choice.
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + aty.getPackageName()));
                aty.startActivityForResult(intent, overlayRequestCode);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    public static void requestPhonePermission(BasePermissionAty activity, PermissionCallback callback) {
        String[] permissions = {Manifest.permission.CALL_PHONE};
        // Request code 7; the rationale dialog below re-requests with the same 7, so that result
        // returns to this same callback. On denial the toast is shown and the caller is told
        // before either follow-up dialog appears.
        PermissionRequester.requestPermissions(activity, 7, permissions, new PermissionRequester.RequestCallback() {
            @Override
            public void onAllGranted() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
                ToastUtils.showToastText("");
                if (callback != null) {
                    callback.onDenied();
                }
                // neverAskAgain is true when any denied permission has no rationale to show, for
                // example after the user chose not to be asked again, so only the system settings
                // page can grant it.
                if (neverAskAgain) {
                    PermissionDialogs.showSettingsDialog(activity, "");
                } else {
                    PermissionDialogs.showRationaleDialog(activity, "", deniedPermissions, 7);
                }
            }
        });
    }

    public static void requestCameraPermission(BasePermissionAty activity, PermissionCallback callback) {
        String[] permissions = {Manifest.permission.CAMERA};
        // Request code 6; denial only reaches the caller, with no toast or dialog.
        PermissionRequester.requestPermissions(activity, 6, permissions, new PermissionRequester.RequestCallback() {
            @Override
            public void onAllGranted() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        });
    }

    public static void requestLocationPermission(BasePermissionAty activity, PermissionCallback callback) {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Request code 16 covers both location levels: if the user allows only approximate
        // location, FINE stays denied, so onDenied is called with just ACCESS_FINE_LOCATION.
        PermissionRequester.requestPermissions(activity, 16, permissions, new PermissionRequester.RequestCallback() {
            @Override
            public void onAllGranted() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (callback != null) {
                    callback.onDenied();
                }
                // Without a permanent denial only a toast appears, not the rationale dialog, so no
                // second system prompt is made.
                if (neverAskAgain) {
                    PermissionDialogs.showSettingsDialog(activity, "");
                } else {
                    ToastUtils.showToastText("");
                }
            }
        });
    }

    /**
     * 通用权限申请：把指定的权限列表直接交给 PermissionRequester 申请
     *
     * @param activity    当前页面（BasePermissionAty）
     * @param callback    权限回调
     * @param permission  展示给用户的文案（当前未使用）
     * @param permissions 待申请的权限列表
     */
    public static void requestPermissions(BasePermissionAty activity, PermissionCallback callback, String permission, String... permissions) {
        // Request code 5; the caller's list is requested as is and denial goes only to the
        // callback. An empty list has nothing to filter, so onSuccess runs immediately.
        PermissionRequester.requestPermissions(activity, 5, permissions, new PermissionRequester.RequestCallback() {
            @Override
            public void onAllGranted() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        });
    }

    /**
     * 申请录音权限
     *
     * @param activity    当前页面（BasePermissionAty）
     * @param isShowTip   是否在拒绝后展示提示/引导对话框
     * @param callback    权限回调
     */
    public static void requestAudioPermission(BasePermissionAty activity, boolean isShowTip, PermissionCallback callback) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        // Request code 10, reused by the rationale dialog so a second attempt returns here. The
        // toast and onDenied always run; isShowTip only gates the dialogs.
        PermissionRequester.requestPermissions(activity, 10, permissions, new PermissionRequester.RequestCallback() {
            @Override
            public void onAllGranted() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
                ToastUtils.showToastText("");
                if (callback != null) {
                    callback.onDenied();
                }
                if(isShowTip) {
                    if (neverAskAgain) {
                        PermissionDialogs.showSettingsDialog(activity, "");
                    } else {
                        PermissionDialogs.showRationaleDialog(activity, "", deniedPermissions, 10);
                    }
                }
            }
        });
    }

    /**
     * 申请存储权限：与保存图片/音视频等相关的业务复用该方法
     *
     * @param activity    当前页面
     * @param callback    权限回调
     * @param isShowTip   是否在拒绝后展示提示/引导对话框
     */
    public static void requestStoragePermission(BasePermissionAty activity, PermissionCallback callback, boolean isShowTip) {
        // Request code 9; the permission list follows the device's media-permission support
        // through getStoragePermissions.
        PermissionRequester.requestPermissions(activity, 9, getStoragePermissions(), new PermissionRequester.RequestCallback() {
            @Override
            public void onAllGranted() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (callback != null) {
                    callback.onDenied();
                }
                if(isShowTip){
                    if (neverAskAgain) {
                        PermissionDialogs.showSettingsDialog(activity, "");
                    } else {
                        PermissionDialogs.showRationaleDialog(activity, "", deniedPermissions, 9);
                    }
                }else{
                    // Even with isShowTip false, a permanent denial still opens the settings
                    // dialog; otherwise only a toast appears.
                    if(neverAskAgain) {
                        PermissionDialogs.showSettingsDialog(activity, "");
                    }else{
                        ToastUtils.showToastText("");
                    }
                }
            }
        });
    }

    /** 申请单个特殊权限：为少数特殊权限提供便捷调用 */
    public static void requestPermission(BasePermissionAty activity, String permission, boolean isShowTip, String permissionName, PermissionCallback callback) {
        String[] permissions = {permission};
        // Request code 15 for one caller-chosen permission; permissionName feeds the dialog texts
        // and the toast, and the denial branches mirror requestStoragePermission.
        PermissionRequester.requestPermissions(activity, 15, permissions, new PermissionRequester.RequestCallback() {
            @Override
            public void onAllGranted() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (callback != null) {
                    callback.onDenied();
                }
                if(isShowTip) {
                    if (neverAskAgain) {
                        PermissionDialogs.showSettingsDialog(activity, permissionName);
                    } else {
                        // Passing 15 again routes the re-request's result back to this callback.
                        PermissionDialogs.showRationaleDialog(activity, permissionName, deniedPermissions, 15);
                    }
                }else{
                    if(neverAskAgain) {
                        PermissionDialogs.showSettingsDialog(activity, permissionName);
                    }else{
                        ToastUtils.showToastText("" + permissionName + "");
                    }
                }
            }
        });
    }

    public static void showFloatWindowDialog(Activity context, final CancelCallback callback) {
        AskDialog confirmDialog = new AskDialog.AskDialogBuilder(context)
                .setTitle("")
                .setMessage("悬浮窗相关操作需要“后台弹出界面”权限，请到“权限管理”—“后台弹出界面”权限选择允许")
                .setCancelText("")
                .setSureText("")
                .build();
        // Confirming only opens the app details page through openAppSettings, so the caller gets
        // no callback on that path and has to re-check the state itself.
        confirmDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onCancel() {
                // 用户取消时回调，由调用方在 CancelCallback 里做恢复 UI 或提示等处理
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onConfirm() {
                openAppSettings(context);
            }
        });
        confirmDialog.show();
    }

    public static void requestAudioAndCameraPermission(BasePermissionAty activity, PermissionCallback callback){
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        // Request code 17 asks for microphone and camera together; one denied permission is enough
        // for onDenied, and no toast or dialog follows.
        PermissionRequester.requestPermissions(activity, 17, permissions, new PermissionRequester.RequestCallback() {
            @Override
            public void onAllGranted() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (callback != null) {
                    callback.onDenied();
                }
            }
        });
    }
}
