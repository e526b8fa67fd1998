/*
 * Runs the first-launch consent screen: a privacy dialog on open, links to the agreement
 * documents, a checkbox the user must tick, and a phone-state permission request before going on.
 * Every way into the app goes through enterApp, which initialises the SDKs, marks AppState as
 * agreed, opens GuideActivity and finishes this activity. The refusal paths either finish this
 * activity or exit the app. The dealChecked, firstAgree and pendingEnter flags carry the flow
 * between clicks, dialogs and onResume.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;

import android.Manifest;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.PrivacyDialog;
import app.dialog.PrivacyDialog2;

import com.briretra.qzzj.R;
import com.briretra.qzzj.app.MyApplication;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.widget.ColoredClickableSpan;

import app.util.AppInitHelper;
import app.util.ToastUtils;

import app.capture.AppState;

import clicks.ClickUtils;

public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.privacy_agree)
    Button mAgree; // 同意并继续按钮
    @BindView(R.id.privacy_refuse)
    TextView mRefuse; // 拒绝按钮
    @BindView(R.id.privacy_content)
    TextView mPrivacyContent; // 首屏隐私文字
    @BindView(R.id.privacy_space)
    View mSpaceView;
    @BindView(R.id.privacy_toast)
    TextView mPrivacyToast; // 点击同意并继续的协议tip
    @BindView(R.id.privacy_deal_text)
    TextView mPrivacyDeal;
    @BindView(R.id.privacy_deal_view)
    ImageView mPrivacyDealView;

    @BindView(R.id.wel_root_layout)
    LinearLayout mWelRootLayout; // 根布局，用于设置背景色
    @BindView(R.id.permission_toast_layout)
    LinearLayout mPermissionToastLayout;

    /**
     * Built lazily in showPrivacyDialog and reused if that method runs again.
     */
    private PrivacyDialog privacyDialog; // 首次弹窗

    /**
     * Passed to PermissionUtils.requestPermissions on the first tap of the agree button.
     */
    private String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    private boolean dialogShown = false;
    private boolean dealChecked = false; // 用户是否已勾选协议
    private boolean toastVisible = true;
    private boolean firstAgree = true;   // 是否第一次点击同意并继续
    private boolean pendingEnter = false; // 跳转设置后等待返回进入 app

    @Override
    public int getLayoutRes() {
        return R.layout.activity_privacy_layout;
    }

    @Override
    public void initDatas() {
        // The background starts white; requestPhonePermission switches it to grey, and enterApp
        // and the denial path set it back.
        mWelRootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        // Alpha 0 hides the permission explanation until requestPhonePermission fades it in.
        mPermissionToastLayout.setAlpha(0);

        // 加载首次隐私弹窗
        showPrivacyDialog();
        // 初始化各处 TextView 的富文本
        setupPrivacyTexts();
    }

    private void setupPrivacyTexts() {
        // 1. 首屏隐私文字：用户协议、隐私政策
        String contentText = getString(R.string.privacy_small_content);
        SpannableString contentSpan = new SpannableString(contentText);
        // The offsets 19–25 and 26–32 are character positions in privacy_small_content; each span
        // makes that range a link that opens a document in WebViewActivity. The offsets must
        // change along with the string resource text.
        contentSpan.setSpan(new ColoredClickableSpan(this, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                WebViewActivity.startWithType(PrivacyActivity.this, "http://docs.example/statement/index?id=8", "", false);
            }
        }), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentSpan.setSpan(new ColoredClickableSpan(this, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                WebViewActivity.startWithType(PrivacyActivity.this, "http://docs.example/statement/index?id=18", "", false);
            }
        }), 26, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyContent.setText(contentSpan);
        // LinkMovementMethod is what lets taps on the spans fire; the highlight colour is drawn
        // behind a span while it is pressed.
        mPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyContent.setHighlightColor(Color.parseColor("#eeeeee"));

        // 2. 同意并继续按钮上方的 toast 文字
        String toastText = getString(R.string.privacy_toast);
        SpannableString toastSpan = new SpannableString(toastText);
        // Same scheme for privacy_toast, with offsets 23–29 and 30–36.
        toastSpan.setSpan(new ColoredClickableSpan(this, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                WebViewActivity.startWithType(PrivacyActivity.this, "http://docs.example/statement/index?id=8", "", false);
            }
        }), 23, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        toastSpan.setSpan(new ColoredClickableSpan(this, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                WebViewActivity.startWithType(PrivacyActivity.this, "http://docs.example/statement/index?id=18", "", false);
            }
        }), 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyToast.setText(toastSpan);
        mPrivacyToast.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyToast.setHighlightColor(Color.parseColor("#eeeeee"));

        // 3. 复选框旁的协议文字：前段切换勾选，后两段打开协议
        String dealText = getString(R.string.privacy_deal);
        SpannableString dealSpan = new SpannableString(dealText);
        // With SPAN_EXCLUSIVE_EXCLUSIVE the end index is not included: characters 0–9 toggle the
        // checkbox like the icon does, and 10–15 and 17–22 open the two documents.
        dealSpan.setSpan(new ColoredClickableSpan(this, false, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                toggleDealChecked();
            }
        }), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dealSpan.setSpan(new ColoredClickableSpan(this, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                WebViewActivity.startWithType(PrivacyActivity.this, "http://docs.example/statement/index?id=8", "", false);
            }
        }), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dealSpan.setSpan(new ColoredClickableSpan(this, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                WebViewActivity.startWithType(PrivacyActivity.this, "http://docs.example/statement/index?id=18", "", false);
            }
        }), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrivacyDeal.setText(dealSpan);
        mPrivacyDeal.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyDeal.setHighlightColor(Color.parseColor("#eeeeee"));

        // 初始化复选框图标
        mPrivacyDealView.setImageResource(dealChecked ? R.drawable.icon_privacy_deal_sel : R.drawable.icon_privacy_deal_nor);
    }

    /**
     * Shared by the checkbox icon and the first span of the deal text; it flips the flag and
     * repaints the icon from it, so the two always agree.
     */
    private void toggleDealChecked() {
        dealChecked = !dealChecked;
        mPrivacyDealView.setImageResource(dealChecked ? R.drawable.icon_privacy_deal_sel : R.drawable.icon_privacy_deal_nor);
    }

    /**
     * 用户同意后完成初始化并进入 app
     */
    private void enterApp() {
        // Reached from the first dialog's agree, a granted permission, the permission dialog, and
        // onResume after the settings screen. It always finishes this activity.
        mWelRootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        // Fades out the explanation that requestPhonePermission may have shown.
        mPermissionToastLayout.animate().alpha(0).setDuration(300).start();
        ((MyApplication) BaseApp.getInstance()).initSdks();
        AppState.getInstance().setAgreed(true);
        AppInitHelper.initAfterAgree(this);
        // finish follows the navigation, so going back from GuideActivity does not return to this
        // screen.
        gotoActivity(GuideActivity.class);
        finish();
    }

    /**
     * 动态请求必要权限，并显示权限说明 toast
     */
    private void requestPhonePermission() {
        // While the system prompt is up, the background turns grey and the explanation fades in
        // over 800 ms.
        mWelRootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_line_eee));
        mPermissionToastLayout.animate().alpha(1).setDuration(800).start();

        // "手机信息" is the label passed along with requiredPermissions; onSuccess enters the app and
        // onDenied restores the screen and opens the confirm dialog.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                enterApp();
            }

            @Override
            public void onDenied() {
                // 恢复界面状态
                mWelRootLayout.setBackgroundColor(ContextCompat.getColor(PrivacyActivity.this, R.color.color_white));
                mPermissionToastLayout.animate().alpha(0).setDuration(300).start();

                // With customOther true, confirm opens app settings and cancel still enters the
                // app, so a denial does not block entry.
                showConfirmDialog(getString(R.string.privacy_dialog_title_per),
                        getString(R.string.privacy_dialog_content_per),
                        getString(R.string.privacy_dialog_other_per),
                        "取消", "允许", true);
            }
        },"手机信息", requiredPermissions);
    }

    // ==================== 弹窗 ====================

    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog.Builder(this).build();
        }
        // Tapping outside cannot dismiss it, so the user must pick one of the two actions; the
        // listener is attached after show.
        privacyDialog.setOutsideCancelable(false);
        privacyDialog.show();
        privacyDialog.setListener(new PrivacyDialog.PrivacyListener() {
            @Override
            public void onRefuse() {
                // Refusing here finishes this activity without the exit dialog used by the refuse
                // button.
                finish();
            }

            @Override
            public void onAgree() {
                // Agreeing in this dialog goes straight to enterApp, without the checkbox or the
                // permission request.
                enterApp();
            }
        });
    }

    /**
     * A new PrivacyDialog2 is built on each call; customOther picks which branch both buttons
     * take.
     */
    private void showConfirmDialog(String title, String content, String otherText, String cancelText, String sureText, boolean customOther) {
        PrivacyDialog2 dialog = new PrivacyDialog2.Builder(this)
                .title(title)
                .content(content)
                .otherText(otherText)
                .cancelText(cancelText)
                .sureText(sureText)
                .customOther(customOther)
                .build();
        dialog.show();
        dialog.setOutsideCancelable(false);
        dialog.setListener(new PrivacyDialog2.Listener() {
            @Override
            public void onConfirm() {
                // customOther is true only on the permission-denial path, where confirm goes to
                // app settings and sets pendingEnter. From the refuse button, confirm only closes
                // the dialog.
                if (customOther){ // 跳转到权限授予页面
                    // Set before leaving so that onResume, on return from settings, calls
                    // enterApp.
                    pendingEnter = true;
                    PermissionUtils.openAppSettings(PrivacyActivity.this);
                    dialog.dismiss();
                }else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                // On the denial path cancel still enters the app; from the refuse button, cancel
                // exits the whole app.
                if (customOther){
                    enterApp();
                }else {
                    BaseApp.exit(); // 退出app
                }
            }
        });
    }

    // ==================== 生命周期 ====================

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // enterApp finishes the activity; the flag is cleared afterwards so a later resume does
        // not enter the app twice.
        if (pendingEnter) {
            enterApp();
        }
        pendingEnter = false;
    }

    // ==================== 点击处理 ====================

    @OnClick({R.id.privacy_agree, R.id.privacy_refuse,
              R.id.privacy_deal_view})
    public void onViewClicked(View view) {
        // Taps on the same view id inside ClickUtils' interval are ignored.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.privacy_deal_view: // 用户协议等的选择
                toggleDealChecked();
                break;

            case R.id.privacy_agree:
                // 首先检查用户是否同意
                if (dealChecked) {
                    // 第一次同意申请权限
                    if (firstAgree) {
                        requestPhonePermission();
                    } else {
                        // 进入app
                        enterApp();
                    }
                    // Set after either branch, so later agree taps skip the permission request and
                    // go straight to enterApp.
                    firstAgree = false;
                } else {
                    // An unticked box only shows a toast, and firstAgree stays unchanged because
                    // this branch skips the line above.
                    ToastUtils.showToastText(getString(R.string.privacy_deal_need_toast));
                }
                break;


            case R.id.privacy_refuse: // 拒绝
                // With customOther false, the cancel text is the exit choice and the sure text is
                // the stay choice: cancel exits the app and confirm only closes the dialog.
                showConfirmDialog(getString(R.string.privacy_dialog_title_deal),
                        getString(R.string.privacy_dialog_content_deal),
                        getString(R.string.privacy_dialog_other_deal),
                        "直接退出", "再想想", false);
                break;

            default:
                break;
        }
    }
}
