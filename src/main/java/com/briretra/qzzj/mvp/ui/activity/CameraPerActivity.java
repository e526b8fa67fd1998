/*
 * Shows a camera-access explanation dialog as soon as the activity's data is initialised, then
 * asks for the camera permission once the user confirms. On grant it clears the saving flag in
 * AppState, opens the camera through PictureSelector with cropping and compression, and finishes.
 * On denial it sets the saving flag, posts an EventMessage of type 63 and finishes, so either
 * outcome closes the activity.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.capture.AppState;
import app.dialog.FileAccessHintDialog;
import app.permission.PermissionUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import org.greenrobot.eventbus.EventBus;

public class CameraPerActivity extends BaseActivity {

    private FileAccessHintDialog permissionDialog;

    @Override
    public void initDatas() {
        showPermissionDialog();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_camera_per;
    }

    private void showPermissionDialog() {
        // The dialog is built once and reused; tapping outside it does not dismiss it, so the
        // confirm button is the way forward.
        if (permissionDialog == null) {
            permissionDialog = new FileAccessHintDialog.Builder(this)                .setTitle("")
                    .setSourceType("“取证专家”想访问您的相机，为了帮您拍摄照片或视频")
                    .setSureText("我知道了")
                    .build();
            permissionDialog.setOutsideCancelable(false);
        }
        permissionDialog.show();
        // The listener is assigned again on each call; confirming starts the permission request.
        permissionDialog.setListener(new FileAccessHintDialog.ConfirmListener() {
            @Override
            public void onClick() {
                requestCameraPermission();
            }
        });
    }
    private void requestCameraPermission() {
        PermissionUtils.requestCameraPermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                AppState.getInstance().setSaving(false);
                // Circular dimmed crop with free-style resizing and no visible frame or grid; 188
                // is the request code given to forResult.
                PictureSelector.create(CameraPerActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .compress(true)
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(true)
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .forResult(188);
                finish();
            }

            @Override
            public void onDenied() {
                AppState.getInstance().setSaving(true);
                EventBus.getDefault().post(new EventMessage(63));
                finish();
            }
        });
    }
}
