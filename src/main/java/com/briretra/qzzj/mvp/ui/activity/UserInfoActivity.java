/*
 * Shows the cached user's profile, lets the user edit its fields and avatar, and sends each edit
 * to the server through a KeyedActionPresenter. onResume copies the User from AppState into the
 * text views each time the screen comes back. Taps go through onViewClicked, which opens edit
 * screens or dialogs, or builds a HashMap request for actionA, actionB, actionKeyed or actionC.
 * The ImageUploadView callbacks write returned changes into a User and save it to AppState. Avatar
 * capture runs from EventBus event 63 through the camera permission dialog, the camera,
 * onActivityResult and uploadAvatar; initDatas registers with EventBus and onDestroy unregisters.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.BindPhoneDialog;
import app.dialog.AskDialog;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.token.ImageInfo;
import com.briretra.qzzj.bean.user.User;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.ui.OptionPopup;

import app.contract.KeyedActionPresenter;
import app.contract.ImageUploadView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.UserInfoPresenter;

import org.greenrobot.eventbus.ThreadMode;

import app.util.ToastUtils;
import app.util.AppLog;
import app.util.ImageLoader;
import app.util.StringUtils;
import app.capture.AppState;
import clicks.ClickUtils;
import ads.AdManager;
import ads.Analytics;
import app.ad.NativeAdLoader;
import app.config.AppConstants;

/**
 * Acts as its own MVP view: createView returns this, so the presenter's callbacks land on the
 * methods below.
 */
public class UserInfoActivity extends MvpBaseActivity<ImageUploadView, KeyedActionPresenter>
        implements ImageUploadView {

    @BindView(R.id.user_info_logout_layout)
    CardView mLogoutLayout;
    @BindView(R.id.user_info_avatar_view)
    ImageView mAvatarView;
    @BindView(R.id.user_info_id_text)
    TextView mIdText;
    @BindView(R.id.user_info_nickname)
    TextView mNickname;
    @BindView(R.id.user_info_gender_text)
    TextView mGenderText;
    @BindView(R.id.user_info_address_text)
    TextView mAddressText;
    @BindView(R.id.user_info_phone_text)
    TextView mPhoneText;
    @BindView(R.id.user_info_qq_text)
    TextView mQqText;
    @BindView(R.id.user_info_email_text)
    TextView mEmailText;
    @BindView(R.id.user_info_avatar_layout)
    LinearLayout mAvatarLayout;
    @BindView(R.id.user_info_nickname_layout)
    LinearLayout mNicknameLayout;
    @BindView(R.id.user_info_gender_layout)
    LinearLayout mGenderLayout;
    @BindView(R.id.user_info_address_layout)
    LinearLayout mAddressLayout;
    @BindView(R.id.user_info_phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.user_info_qq_layout)
    LinearLayout mQqLayout;
    @BindView(R.id.user_info_email_layout)
    LinearLayout mEmailLayout;
    @BindView(R.id.user_info_root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.top_back)
    ImageView mTopBack;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.user_info_center_layout)
    LinearLayout mUserCenterLayout;
    @BindView(R.id.center_line)
    View mCenterLine;
    @BindView(R.id.user_info_ad_container)
    FrameLayout mAdContainer;

    private final String avatarKey = "avatar";
    /**
     * Field name passed to updateUserField when a gender is chosen.
     */
    private final String sexKey = "sex";
    private final String mobileKey = "mobile";
    /**
     * Built on the first gender tap and reused, so its listener is attached only once.
     */
    private OptionPopup bottomDialog;

    /**
     * Request map reused by updateUserField and cleared before each use, so keys from an earlier
     * edit never carry into the next request.
     */
    private HashMap editParams;
    /**
     * User read from AppState in onResume. It is null until then, or when none is stored;
     * updateUserField, gotoModifyUserInfo and uploadAvatar then return early.
     */
    private User user;
    /**
     * Local file of the latest capture, set in onActivityResult and read again after a successful
     * upload to refresh the avatar view.
     */
    private String avatarPath;
    private AskDialog logoutDialog;
    private AskDialog cameraDialog;


    @Override
    public KeyedActionPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    @Override
    public ImageUploadView createView() {
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_info;
    }

    /**
     * 绑定手机号结果
     */
    @Override
    public void onUploadSuccess(BaseResponse baseResponse, String phone) {
        // Only a successful response stores the phone. The user is read from AppState and written
        // back there, not taken from the user field; the server message is shown either way.
        if (baseResponse.isResult()) {
            User user = AppState.getInstance().getUser();
            user.setMobile(phone);
            AppState.getInstance().setUser(user);
            mPhoneText.setText(StringUtils.formatPhone(phone));
        }
        ToastUtils.show(baseResponse.getMsg());
    }

    /**
     * 图片上传完成后更新头像
     */
    @Override
    public void showImage(ImageInfo imageInfo) {
        // The uploaded image's key becomes the name entry of the request that updateAvatar sends.
        updateAvatar(imageInfo.getKey());
    }

    @Override
    public void onUploadFailure(BaseResponse baseResponse) {
        // On success the avatar view reloads from the local avatarPath, and that path is stored in
        // the user and saved to AppState. Otherwise only the server message is shown.
        if (baseResponse.isResult()) {
            ToastUtils.show("\u5934\u50cf\u4fee\u6539\u5b8c\u6210");
            AppLog.info("\u4e0a\u4f20\u56fe\u7247\u5230\u670d\u52a1\u5668\u6210\u529f==" + baseResponse.toString());
            //刷新头像
            ImageLoader.load(avatarPath, mAvatarView);
            user.setAvatar(avatarPath);
            AppState.getInstance().setUser(user);
        } else {
            ToastUtils.show(baseResponse.getMsg());
        }
    }

    @Override
    public void showLoadingDialog(String str) {
        showLoadDialog();
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Gives the presenter a transformer tied to this activity's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public void showToast(String str) {
        ToastUtils.show(str);
    }

    
    @Override
    public void initDatas() {
        // Must be matched by the unregister in onDestroy; it lets onMessageEvent receive events.
        EventBus.getDefault().register(this);
        Analytics.onEvent("main_user_info");
        mTopBack.setVisibility(View.VISIBLE);
        mTopBack.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(getString(R.string.user_ifno_title_name));

        // The security-center row and its divider are visible only when security_center is exactly
        // "1". With no discover data, both keep the visibility set in the layout.
        DiscoverData discoverData = AppState.getInstance().getDiscoverData();
        if (discoverData != null) {
            String string = discoverData.getCancellation().getSecurity_center();
            mUserCenterLayout.setVisibility(string.equals("1") ? View.VISIBLE : View.GONE);
            mCenterLine.setVisibility(string.equals("1") ? View.VISIBLE : View.GONE);
        }
        // loadAd creates the ad loader only once; later calls keep the existing one.
        loadAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188, the code openCamera passes, starts an
        // upload. Cancelled captures are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = selectList.get(0);
                // openCamera asks for compression, so the compressed file is preferred. The
                // original path is the fallback when the item is not compressed.
                if (media.isCompressed()) {
                    //压缩了
                    AppLog.info("\u538b\u7f29");
                    avatarPath = media.getCompressPath();
                } else {
                    AppLog.info("\u6b63\u5e38");
                    avatarPath = media.getPath();
                }
                AppLog.info("\u56fe\u7247\u8def\u5f84=" + avatarPath);
                uploadAvatar();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The ad loader is released only if loadAd created it.
        if (adManager != null) adManager.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key sets RESULT_OK before finishing; super.onKeyDown still runs
                // afterwards.
                finishWithResult();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // Event type 63 starts avatar capture by asking about camera permission; all other types
        // are ignored.
        if (message.getEventType() == 63) {
            showCameraPermissionDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading again on every resume picks up changes saved to AppState while this screen was
        // hidden.
        user = AppState.getInstance().getUser();
        if (user != null) {
            ImageLoader.load(user.getAvatar(), mAvatarView);
            mIdText.setText(user.getHorizonId());
            mNickname.setText(user.getNickname());
            updateGenderText();
            // An empty address, phone, QQ or email shows the same placeholder literal instead of a
            // blank. A phone that is set is shown through StringUtils.formatPhone.
            mAddressText.setText(StringUtils.isEmpty(user.getAddress()) ? "\u7acb\u5373\u8bbe\u7f6e" : user.getAddress());
            mPhoneText.setText(StringUtils.isEmpty(user.getMobile()) ? "\u7acb\u5373\u8bbe\u7f6e" : StringUtils.formatPhone(user.getMobile()));
            mQqText.setText(StringUtils.isEmpty(user.getQq()) ? "\u7acb\u5373\u8bbe\u7f6e" : user.getQq());
            mEmailText.setText(StringUtils.isEmpty(user.getEmail()) ? "\u7acb\u5373\u8bbe\u7f6e" : user.getEmail());
        }
    }

    @OnClick({R.id.user_info_logout_layout,
            R.id.user_info_avatar_layout,
            R.id.user_info_nickname_layout,
            R.id.user_info_gender_layout,
            R.id.user_info_address_layout,
            R.id.user_info_phone_layout,
            R.id.user_info_qq_layout,
            R.id.user_info_email_layout,
            R.id.top_back,
            R.id.user_info_center_layout
    })
    public void onViewClicked(View view) {
        // Taps that ClickUtils reports as a fast repeat for this view id are dropped before any
        // action.
        if (ClickUtils.isFastDoubleClick(view.getId()))
            return;

        switch (view.getId()) {
            case R.id.user_info_logout_layout:
                //退出登录
                showLogoutDialog();
                break;
            case R.id.user_info_avatar_layout:
                AvatarActivity.Companion.start(this);
                break;
            case R.id.user_info_nickname_layout:
                //昵称
                //到修改昵称界面
                gotoModifyUserInfo(1);
                break;
            case R.id.user_info_gender_layout:
                //性别
                showGenderDialog();
                break;
            case R.id.user_info_address_layout:
                //地址
                gotoModifyUserInfo(4);
                break;
            case R.id.user_info_phone_layout:
                //手机号
                showVerifyDialog();
                break;
            case R.id.user_info_qq_layout:
                //qq
                gotoModifyUserInfo(2);
                break;
            case R.id.user_info_email_layout:
                //邮箱
                gotoModifyUserInfo(3);
                break;
            case R.id.top_back:
                finishWithResult();
                break;
            case R.id.user_info_center_layout:
                //安全
                gotoActivity(UserCenterActivity.class);
                break;
        }
    }


    @Override
    public void onDeleteResult(BaseResponse response) {
        // On success only the sex from the returned User is copied into the user field, which is
        // then saved to AppState. On failure a fixed toast is shown and the displayed gender stays
        // as it was.
        if (response.isResult()) {
            User u = (User) response.getData();
            user.setSex(u.getSex());
            updateGenderText();
            AppState.getInstance().setUser(user);
        } else {
            ToastUtils.show("\u7528\u6237\u8d44\u6599\u4fee\u6539\u5931\u8d25");
        }
    }

    /**
     * 根据是否验证手机号
     */
    private void submitVerifyCode(String phone) {
        // The phone goes under the generic "key" entry, and is_verify is always "1".
        HashMap params = new HashMap();
        params.put("key", phone);
        params.put("member_id", user.getId());
        params.put("is_verify", "1");
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        showLoadingDialog("");
        getPresenter().actionA(params);
    }

    private void updateGenderText() {
        // Only "0", "1" and "2" change the label; any other value leaves the previous text in
        // place.
        String sex = user.getSex();
        switch (sex) {
            case "0":
                mGenderText.setText("\u5973");
                break;
            case "1":
                mGenderText.setText("\u7537");
                break;
            case "2":
                mGenderText.setText("\u5f85\u5b9a");
                break;
        }
    }

    private void showVerifyDialog() {
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(this);
        // Tapping outside does not close the dialog. The listener receives the entered phone and
        // starts verification.
        bindPhoneDialog.setOutsideCancelable(false);
        bindPhoneDialog.setOnPhoneBoundListener(new BindPhoneDialog.OnPhoneBoundListener() {
            @Override
            public void onPhoneBound(String str) {
                submitVerifyCode(str);
            }
        });
        bindPhoneDialog.showNullBackground();
    }

    private void uploadAvatar() {
        // Without a cached user there is no member id, so nothing is sent.
        if (user == null) return;

        showCustomDialog("\u4e0a\u4f20\u5934\u50cf\u4e2d...");
        HashMap params = new HashMap();
        params.put("type", "avatar");
        params.put("member_id", user.getId());
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        // The file path is passed separately from the form fields.
        getPresenter().actionKeyed(params, avatarPath);
    }

    private void finishWithResult() {
        // Every exit in this class (back key, top back, logout) returns RESULT_OK with an empty
        // Intent. The caller learns that the screen closed, not what changed.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private NativeAdLoader adManager;

    private void loadAd() {
        if (adManager == null) {
            adManager = AdManager.getInstance()
                    .personalAd(this, getSupportFragmentManager(), mAdContainer);
        }
    }

    // 打开系统相机
    private void openCamera() {
        // Takes a photo with cropping and compression on: freeform crop under a circular dimmed
        // layer, with no frame or grid. Request code 188 must match the check in onActivityResult.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .compress(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * 到修改信息界面
     */
    private void gotoModifyUserInfo(int type) {
        if (user == null) return;
        // An unknown type leaves content null, so the bundle then carries a null act_content.
        String content = null;
        switch (type) {
            case 1:
                content = user.getNickname();
                break;
            case 4:
                content = user.getAddress();
                break;
            case 2:
                content = user.getQq();
                break;
            case 3:
                content = user.getEmail();
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("act_type", type);
        bundle.putString("act_content", content);
        gotoActivity(ModifyUserInfoActivity.class, false, bundle);
    }

    private void requestCameraPermission() {
        PermissionUtils.requestCameraPermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                // Clears the saving flag in AppState before the camera opens.
                AppState.getInstance().setSaving(false);
                //相机权限
                //申请打开系统相机
                openCamera();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * 更新头像
     */
    private void updateAvatar(String id) {
        HashMap params = new HashMap();
        params.put("type", "avatar");
        // name carries the key of the uploaded image, not a local path.
        params.put("member_id", user.getId());
        params.put("name", id);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        getPresenter().actionC(params);
    }

    private void showGenderDialog() {
        if (bottomDialog == null) {
            bottomDialog = new OptionPopup.Builder(this).build();
            bottomDialog.setListener(new OptionPopup.OptionListener() {
                @Override
                public void onSelected(String str) {
                    // The chosen label is compared with one literal: a match sends "1" and any
                    // other choice sends "0".
                    String sex = str.equals("\u7537") ? "1" : "0";
                    updateUserField(sexKey, sex);
                }
            });
        }
        bottomDialog.showBottom(mRootLayout);
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new AskDialog.AskDialogBuilder(this)
                    .setTitle("\u6e29\u99a8\u63d0\u793a")
                    .setMessage("\u8d26\u53f7\u9000\u51fa\u540e\u5c06\u5f71\u54cd\u90e8\u5206\u529f\u80fd\u4f7f\u7528\uff0c\u60a8\u786e\u5b9a\u9000\u51fa\u767b\u5f55\u5417\uff1f")
                    .build();
        }
        // The dialog is built once, but its listener is set again each time it is shown.
        logoutDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming clears the login flag, posts event 14, records the analytics sign-off
                // and closes the screen with RESULT_OK.
                AppState.getInstance().setUserLogin(false);
                EventBus.getDefault().post(new EventMessage(14));
                MobclickAgent.onProfileSignOff();
                finishWithResult();
            }

            @Override
            public void onCancel() {

            }
        });
        logoutDialog.show();
    }

    /**
     * 根据用户信息 提交服务器 更新
     */
    private void updateUserField(String key, String value) {
        if (user == null) return;
        showLoadDialog();

        if (editParams == null) {
            editParams = new HashMap<>();
        }
        editParams.clear();
        // Each request sends id, the current nickname and target with the edited key. The edited
        // key is put last, so editing the nickname itself would replace the current value.
        editParams.put("id", user.getId());
        editParams.put("nickname", user.getNickname());
        editParams.put("target", "a_qzzj");
        editParams.put(key, value);
        getPresenter().actionB(editParams);
    }

    /**
     * The dialog is built on first use. Confirm goes on to the runtime permission request and
     * cancel does nothing; the listener is set after show.
     */
    public void showCameraPermissionDialog() {
        if (cameraDialog == null) {
            cameraDialog = new AskDialog.AskDialogBuilder(this)
                    .setTitle("\u6e29\u99a8\u63d0\u793a")
                    .setMessage("\u4e3a\u4e86\u60a8\u6b63\u5e38\u5730\u4f7f\u7528\u6b64\u529f\u80fd\uff0c\u9700\u8981\u83b7\u53d6\u60a8\u7684\u76f8\u673a\u4f7f\u7528\u6743\u9650\uff0c\u8bf7\u5141\u8bb8\u3002")
                    .setCancelText("\u53d6\u6d88")
                    .setSureText("\u53bb\u5141\u8bb8")
                    .build();
        }
        cameraDialog.show();
        cameraDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                requestCameraPermission();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
