/*
 * Shows the result of a capture and lets the user preview it, save it as evidence or close. The
 * Builder must receive a CheckUploadOrExportCurrency before build, because getContentViewCus calls
 * refreshCostViews, which reads it to fill the fee text and the save button label and to cache
 * costAmount and storageNum. Tapping save checks login through AppState: logged-out users get an
 * AskDialog leading to LoginActivity, and logged-in users get the StorageHelper pay dialog, whose
 * confirm either opens recharge when the balance is short or reports onConfirm and dismisses.
 * setCurrency can be called later to recompute the same cached values.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;

import ads.Analytics;
import ads.StorageHelper;

import app.capture.AppState;
import app.util.StringUtils;

import java.lang.ref.WeakReference;

/**
 * 取证完成弹窗：提供预览、存证、关闭三种操作。
 * <p>
 *   1. 预览：关闭弹窗并触发 listener.onPreview()
 *   2. 存证：未登录时引导登录；已登录时调用 StorageHelper.showPayDialog 展示存证支付弹窗，余额不足时引导充值
 *   3. 关闭：关闭弹窗并触发 listener.onClose()
 * <p>
 * 存证需要消耗取证币（CheckUploadOrExportCurrency）。
 * confirmButton 根据 currency.getStorage_num() 显示"存证"或"存证 (消耗N取证币)"。
 * <p>
 * 布局：dialog_complete_layout.xml，含 dialog_ask_cancel（预览）/dialog_ask_sure（存证）/dialog_close（关闭）按钮。
 */
public class EvidenceSaveDialog extends BaseDialog implements View.OnClickListener {
    private TextView previewButton;
    private TextView confirmButton;
    private TextView contentView;
    private LinearLayout minToastLayout;
    private EvidenceListener listener;
    private String previewText;
    private String contentText;
    private CheckUploadOrExportCurrency currency;
    /**
     * Cached copies of currency.getCost and getStorage_num that only refreshCostViews updates;
     * onClick and the pay dialog callbacks read these instead of querying currency again.
     */
    private int costAmount;
    private TextView chargeButton;
    private int storageNum = 0;

    private EvidenceSaveDialog() {
    }

    /**
     * 刷新费用显示：更新费率文字、消耗数量和存证按钮文字。
     * storageNum > 0 表示有免费存证次数，显示"存证"；否则显示"存证 (消耗N取证币)"。
     */
    private void refreshCostViews() {
        // An empty cost rule leaves the charge view's previous or layout text in place.
        if (!StringUtils.isEmpty(currency.getCostRule())) {
            chargeButton.setText(currency.getCostRule());
        }

        costAmount = currency.getCost();
        storageNum = currency.getStorage_num();
        // Zero or negative means no free saves remain, so the label carries the price.
        if (storageNum <= 0) {
            try {
                // Example with a cost of 5: "存证 (消耗5取证币)" has 11 characters. Characters 0–1 get
                // 13dp, character 2 (the space) keeps the default size, and characters 3–10 get
                // 9dp. The true argument makes the sizes dip units.
                SpannableString spannableString = new SpannableString("存证 (消耗" + costAmount + "取证币)");
                spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(9, true), 3, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                confirmButton.setText(spannableString);
            } catch (Exception e) {
                e.printStackTrace();
                confirmButton.setText("存证" + " (消耗" + costAmount + "取证币)");
            }
        } else {
            confirmButton.setText("存证");
        }

    }

    /**
     * 点击存证按钮后通过 StorageHelper.showPayDialog 展示存证支付弹窗。
     * 余额充足且用户确认后触发 listener.onConfirm() 并关闭弹窗；余额不足时跳转充值页。
     */
    private void showStoreConfirm(String text, int goodsType, boolean balanceEnough, boolean noCancel) {
        // storageNum is passed on unchanged; balanceEnough is also captured by the callbacks below
        // to pick their branch.
        StorageHelper.showPayDialog(mContext, text, goodsType, storageNum, balanceEnough, noCancel, new PayDialog.PayListener() {
            @Override
            public void onCancel() {
                // Cancel only records an analytics event, with a separate event for the
                // short-balance case; the evidence dialog stays open.
                if (balanceEnough) {
                    Analytics.track(mContext, "qzcgtc_cz_qx1", "取证成功弹窗_存证_取消");
                } else {
                    Analytics.track(mContext, "qzcgtc_cz_yebz_qx2", "取证成功弹窗_存证（余额不足）_取消");
                }
            }

            @Override
            public void onConfirm() {
                if (!balanceEnough) {
                    Analytics.track(mContext, "qzcgtc_cz_yebz_qcz", "取证成功弹窗_存证（余额不足）_去充值");
                    CallCoinActivity.launch(mContext);
                } else {
                    // Free and paid saves are tracked as separate events but follow the same path
                    // afterwards.
                    if (storageNum > 0) {
                        Analytics.track(mContext, "cz_mfcz", "存证（免费存证）");
                    } else {
                        Analytics.track(mContext, "qzcgtc_cz_qrcz", "取证成功弹窗_存证_确认存证");
                    }
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    dismiss();
                }
            }
        });
    }


    private void showLoginPrompt() {
        // The listener is attached after show(). Cancel does nothing, and confirm only starts
        // LoginActivity, leaving this dialog open.
        AskDialog.AskDialogBuilder builder = new AskDialog.AskDialogBuilder(mContext);
        builder.setTitle("温馨提示");
        builder.setMessage("使用文件存证功能需要先登录");
        builder.setSureText("登录");
        AskDialog dialog = builder.build();
        dialog.show();
        dialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        });


    }

    // ── Builder ───────────────────────────────────────────────────────────

    public static class Builder {
        /**
         * Created when the Builder is constructed, so each setter writes straight into the
         * instance that build returns.
         */
        private EvidenceSaveDialog dialog;

        private WeakReference activityWeakReference;

        public Builder(Activity context) {
            activityWeakReference = new WeakReference<>(context);
            dialog = new EvidenceSaveDialog();
        }

        public EvidenceSaveDialog.Builder setCurrency(CheckUploadOrExportCurrency currency) {
            dialog.currency = currency;
            return this;
        }

        public EvidenceSaveDialog build() {
            if (activityWeakReference != null) {
                dialog.initDialog((Activity) activityWeakReference.get());
            }
            return dialog;
        }
    }

    // ── 对外 API ──────────────────────────────────────────────────────────

    /** 更新取证币信息并刷新按钮/费率显示。 */
    public void setCurrency(CheckUploadOrExportCurrency chargeConfig) {
        // Requires getContentViewCus to have run, since refreshCostViews writes to the views
        // looked up there.
        this.currency = chargeConfig;
        refreshCostViews();
    }

    /** 设置内容文字，可在 build() 之后动态修改已显示的弹窗内容。 */
    public void setContentText(String text) {
        // Like setPreviewText and showMinToast, this touches a view assigned in getContentViewCus,
        // so call it only after build.
        contentView.setText(text);
    }

    /** 设置预览按钮文字，可在 build() 之后动态修改。 */
    public void setPreviewText(String text) {
        previewButton.setText(text);
    }

    /** 显示 dialog_min_toast 提示区域。 */
    public void showMinToast() {
        minToastLayout.setVisibility(View.VISIBLE);
    }

    /** 注册操作监听器，接收预览、存证确认、关闭三种操作回调。 */
    public void setListener(EvidenceListener listener) {
        this.listener = listener;
    }

    // ── BaseDialog 生命周期 ───────────────────────────────────────────────

    @Override
    public View getContentViewCus(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_complete_layout, null);
        previewButton = root.findViewById(R.id.dialog_ask_cancel);
        confirmButton = root.findViewById(R.id.dialog_ask_sure);
        contentView = root.findViewById(R.id.dialog_ask_content);
        minToastLayout = root.findViewById(R.id.dialog_min_toast);
        ImageView closeButton = root.findViewById(R.id.dialog_close);
        chargeButton = root.findViewById(R.id.dialog_ask_charge);
        previewButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // previewText and contentText are only read here; empty values leave the layout text.
        if (!StringUtils.isEmpty(previewText)) {
            previewButton.setText(previewText);
        }
        if (!StringUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        // Needs currency to have been set through the Builder first; a null currency fails on its
        // first getter.
        refreshCostViews();
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close dismisses before notifying, as preview does; preview also logs an analytics
            // event after its callback.
            case R.id.dialog_close:
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.dialog_ask_cancel:
                // 预览：关闭弹窗并回调 onPreview
                dismiss();
                if (listener != null) {
                    listener.onPreview();
                }
                Analytics.track(mContext, "qzcgtc_yl", "取证成功弹窗_预览");
                break;
            case R.id.dialog_ask_sure:
                // 存证：未登录时引导登录，已登录时展示支付确认弹窗
                if (!AppState.getInstance().isUserLoggedIn()) {
                    showLoginPrompt();
                } else {
                    Analytics.track(mContext, "qzcgtc_cz", "取证成功弹窗_存证");
                    // The text uses costAmount cached by the last refreshCostViews. currency
                    // supplies the goods type and whether the balance suffices, and false keeps
                    // the pay dialog's cancel option.
                    String desc = "本次存证需要消耗 " + costAmount + " 个取证币";
                    showStoreConfirm(desc, currency.getCurrency(), currency.isEnough(), false);
                }
                break;
        }
    }

    @Override
    public void onShowListener() {
    }

    @Override
    public void onDissMissListener() {
        // This hook also calls onClose, separately from the direct call in the close button path.
        if (listener != null) {
            listener.onClose();
        }
    }

    // ── 回调接口 ──────────────────────────────────────────────────────────

    /**
     * 取证完成弹窗操作回调接口
     */
    public interface EvidenceListener {
        /** 用户点击预览按钮 */
        void onPreview();

        /** 余额充足且用户在存证支付弹窗中确认后回调 */
        void onConfirm();

        /** 用户点击关闭按钮或弹窗关闭时回调 */
        void onClose();
    }


}
