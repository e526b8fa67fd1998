/*
 * Runs one runtime-permission request at a time through static state. requestPermissions stores
 * the request code and callback, then either asks the system or reports success at once. The
 * hosting activity must forward onRequestPermissionsResult here, where a matching code gives the
 * callback either success or the permissions still denied. A newer request replaces the stored
 * pair, and the callback stays registered until clearCallback.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;

public abstract class PermissionRequester {

    public interface RequestCallback {
        void onAllGranted();
        void onDenied(String[] deniedPermissions, boolean hasForeverDenied);
    }

    /**
     * Not cleared after a result is delivered, so a later result with the same code, such as a
     * re-request from the rationale dialog, reaches it again.
     */
    private static RequestCallback callback;

    /**
     * -1 marks that no request has been made yet; results are ignored while it holds that value.
     */
    private static int requestCode = -1;

    /** 遍历传入权限列表，用ContextCompat.checkSelfPermission 找出当前未授权项并收集到新数组 result 中，供回调时统计被拒权限 */
    private static String[] filterDenied(Context context, String[] permissions) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                result.add(permission);
            }
        }
        return result.toArray(new String[result.size()]);
    }

    /** 对每个权限调用shouldShowRequestPermissionRationale，任一返回false 则视为“永久拒绝”，回调里用于区分是否需引导去设置 */
    private static boolean shouldShowRationale(Context context, String... permissions) {
        // Before Android 6.0 permissions are granted at install time, so nothing counts as
        // permanently denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            // The cast requires the context to be an AppCompatActivity; the first permission
            // without a rationale ends the loop.
            if (!ActivityCompat.shouldShowRequestPermissionRationale((AppCompatActivity) context, permission)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 需要在BasePermissionAty的onRequestPermissionsResult中调用
     */
    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // 仅当本请求的 requestCode 且已注册 callback 时处理，丢弃无效或过期回调
        if (PermissionRequester.requestCode == -1 ||requestCode != PermissionRequester.requestCode || callback == null) {
            return;
        }

        // 找出被拒绝的权限：用于对话框展示
        String[] deniedPermissions = filterDenied(context, permissions);
        // Denial comes from re-checking the current grant state, not from grantResults. Example:
        // asking for CAMERA and RECORD_AUDIO with only audio granted gives onDenied with just
        // CAMERA.
        if (deniedPermissions.length > 0) {
            // 永久拒绝：任一被拒权限“不再询问”时为 true，区分引导去设置 vs 简单提示
            boolean hasForeverDenied = shouldShowRationale(context, deniedPermissions);
            callback.onDenied(deniedPermissions, hasForeverDenied);
        } else {
            callback.onAllGranted();
        }
    }

    public static void clearCallback() {
        callback = null;
    }

    public static void requestPermissions(
            Context context,
            int requestCode,
            String[] permissions,
            RequestCallback callback) {
        // 记录 requestCode 与 callback，供 onRequestPermissionsResult 回调时使用
        PermissionRequester.requestCode = requestCode;
        // This overwrites any earlier pending request, whose callback will then never be called.
        PermissionRequester.callback = callback;

        // 存在未授权项时发起系统申请，已全授权则直接走回调 onAllGranted
        String[] deniedPermissions = filterDenied(context, permissions);
        if (deniedPermissions.length > 0) {
            doRequest(context, permissions, requestCode);
        } else {
            // 所有权限都已授权，直接回调
            if (callback != null) {
                // This runs synchronously, before requestPermissions returns.
                callback.onAllGranted();
            }
        }
    }

    public static void doRequest(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            try {
                // A plain Activity that is not an AppCompatActivity fails this cast; that and any
                // other exception is only logged, and no request is made.
                ActivityCompat.requestPermissions((AppCompatActivity) context, permissions, requestCode);
            }catch (Exception e){
                AppLog.info(e.getMessage());
            }
        } else {
            throw new IllegalArgumentException("Context must be an Activity");
        }
    }
}
