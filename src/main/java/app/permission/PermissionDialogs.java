/*
 * Shows the two follow-up dialogs used after a permission is denied. One sends the user to this
 * app's system details page, and the other explains the need and then asks the system again. Both
 * build an AskDialog, show it and then attach a listener, and cancelling does nothing in either.
 */
package app.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.dialog.AskDialog;

import com.briretra.qzzj.R;

/**
 * 权限对话框工具类：展示引导去设置开启权限、权限说明等对话框。
 */
public abstract class PermissionDialogs {

    /**
     * 弹出「去设置」引导对话框。用于需引导到系统应用详情页开启权限时。
     *
     * @param activity 当前页面，用于启动设置页
     * @param name     权限/功能名称，用于拼在标题和正文中
     */
    public static void showSettingsDialog(Activity activity, String name) {
        // The permission name is spliced into both the title and the message, and the message also
        // carries this app's label read from resources.
        AskDialog askDialog = new AskDialog.AskDialogBuilder(activity)
                .setTitle("" + name + "")
                .setMessage("请在 设置-应用管理-" + activity.getString(R.string.app_name) + "" + name + "")
                .setSureText("")
                .build();
        askDialog.show();
        askDialog.setListener(new AskDialog.AskDialogListener() {
            /** 用户确认：跳转应用详情页，便于用户到「权限」里打开 */
            @Override
            public void onConfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }

            /** 取消无额外逻辑，空实现 */
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 弹出「权限说明」对话框：用户确认后再真正发起系统权限请求。
     *
     * @param activity    当前页面
     * @param name        权限说明中的名称
     * @param permissions 待申请的权限列表，用户确认后传给 PermissionRequester 真正请求
     * @param requestCode 请求码，用于 onRequestPermissionsResult 回调
     */
    public static void showRationaleDialog(Activity activity, String name, String[] permissions, int requestCode) {
        AskDialog askDialog = new AskDialog.AskDialogBuilder(activity)
                .setTitle("")
                .setMessage("" + name + "”权限才能正常使用APP的功能")
                .setSureText("")
                .build();
        askDialog.show();
        // 用户确认后再执行 doRequest，发起系统权限申请；取消则不请求
        askDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                // This calls doRequest directly rather than requestPermissions, so the code and
                // callback that PermissionRequester stored for the first request stay in place;
                // passing that same requestCode lets the new result reach that callback again.
                PermissionRequester.doRequest(activity, permissions, requestCode);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
