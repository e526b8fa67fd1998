/*
 * Shows a pre-call confirmation with cancel and confirm buttons and two HTML-styled lines: one
 * asks the user to confirm their own number and the other shows a coin balance.
 * CallConfirmDialogBuilder creates it, and its build() passes the activity to initDialog.
 * getContentViewCus fills both lines from the phone and balance fields, setPhone and setBalance
 * can rewrite them later, and clicks go to a CallConfirmDialogListener.
 */
package app.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;

import java.lang.ref.WeakReference;

public class CallConfirmDialog extends BaseDialog implements View.OnClickListener {
    private CallConfirmDialogListener listener ;
    /**
     * Defaults read by getContentViewCus; no method here changes them, so the first rendering
     * always shows these values.
     */
    private String phone = "未知";
    private String balance = "0";

    private TextView switchNumberText ;
    private TextView rechargeText;

    /**
     * Rewrites only the shown text and leaves the balance field unchanged; rechargeText exists
     * only once getContentViewCus has run. For example, "25" renders as grey text containing 25
     * followed by a blue recharge prompt.
     */
    public void setBalance(String balance) {
        String text = "<font color='#666666'>取证币余额为：" +
                balance +
                "，请确保余额充足以正常录音10取证币/分钟，</font><font color='#007aff'>立即充值</font>";
        rechargeText.setText(Html.fromHtml(text));
    }

    public void setListener(CallConfirmDialogListener listener) {
        this.listener = listener;
    }


    /**
     * Same rule as setBalance: only switchNumberText is updated, and it must already exist.
     */
    public void setPhone(String phone) {
        String text = "<font color='#666666'>请确认您的本机号码为：" +
                phone +
                "<br />不是此号码？</font><font color='#007aff'>点击切换号码</font>";
        switchNumberText.setText(Html.fromHtml(text));
    }

    private CallConfirmDialog() { }

    @Override
    public void onShowListener() {

    }

    @Override
    public View getContentViewCus(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_call_layout, null);
        TextView cancelButton = contentView.findViewById(R.id.dialog_call_cancel);
        TextView sureButton = contentView.findViewById(R.id.dialog_call_sure);
        switchNumberText = contentView.findViewById(R.id.call_text_thr);
        rechargeText = contentView.findViewById(R.id.call_text_four);

        String textGiven = "<font color='#666666'>请确认您的本机号码为：" +
                phone +
                "<br />不是此号码？</font><font color='#007aff'>点击切换号码</font>";
        String textGiven2 = "<font color='#666666'>取证币余额为：" +
                balance +
                "，请确保余额充足以正常录音10取证币/分钟，</font><font color='#007aff'>立即充值</font>";
        // Html.fromHtml turns the font tags into colored spans, giving each line a grey part and a
        // blue part; the whole TextView is the click target.
        switchNumberText.setText(Html.fromHtml(textGiven)); ;
        rechargeText.setText(Html.fromHtml(textGiven2));
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        switchNumberText.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        return contentView;
    }

    /**
     * Only cancel dismisses; confirm, recharge and switch-number just call the listener and leave
     * the dialog open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_call_cancel : {
                dismiss();
                break ;
            }
            case R.id.dialog_call_sure : {
                if (listener != null) {
                    listener.onConfirm();
                }
                break ;
            }
            case R.id.call_text_four : {
                if (listener != null) {
                    listener.onRecharge();
                }
                break ;
            }
            case R.id.call_text_thr : {
                if (listener != null) {
                    listener.onSwitchNumber();
                }
                break ;
            }
        }
    }


    @Override
    public void onDissMissListener() {

    }

    public interface CallConfirmDialogListener {
        void onConfirm() ;
        void onSwitchNumber() ;
        void onRecharge() ;
    }

    public static class CallConfirmDialogBuilder {
        private CallConfirmDialog dialog ;
        private WeakReference activityRef ;
        public CallConfirmDialogBuilder(Activity activity) {
            this.activityRef = new WeakReference(activity) ;
            dialog = new CallConfirmDialog() ;
        }
        public CallConfirmDialog build() {
            // If the weakly held activity has been collected, initDialog receives null.
            if (activityRef != null)
                dialog.initDialog((Activity) activityRef.get());
            return dialog ;
        }


    }
}
