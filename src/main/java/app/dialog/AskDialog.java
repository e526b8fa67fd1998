/*
 * Builds a two-button confirmation dialog on top of BaseDialog, and only AskDialogBuilder can
 * create it because the constructor is private. The builder writes the title, message and button
 * labels straight into the dialog's fields, then build() passes the activity to initDialog.
 * getContentViewCus inflates the layout and copies those fields into the views, and onClick
 * reports the tapped button to the AskDialogListener, either before or after dismissing.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.util.StringUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;

import java.lang.ref.WeakReference;

public class AskDialog extends BaseDialog implements View.OnClickListener {
    private String title;
    private String message;
    private String cancelText = "取消";
    private String sureText = "确认";
    private boolean autoDismiss = false ;
    private AskDialogListener listener ;

    private TextView contentText;
    private TextView cancelButton;

    /**
     * Works only after getContentViewCus has assigned contentText; called earlier it throws
     * NullPointerException. Text set here replaces any message applied from the builder.
     */
    public void setContentText(String text) {
        this.contentText.setText(text);
    }

    @Override
    public View getContentViewCus(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_ask_layout, null);
        TextView titleView = contentView.findViewById(R.id.dialog_ask_title);
        contentText = contentView.findViewById(R.id.dialog_ask_content);
        cancelButton = contentView.findViewById(R.id.dialog_ask_cancel);
        TextView sureButton = contentView.findViewById(R.id.dialog_ask_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // An empty or null title or message leaves the layout's own text in place, while both
        // button labels are always set and fall back to the field defaults.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (!StringUtils.isEmpty(message)) {
            contentText.setText(message);
        }
        cancelButton.setText(cancelText);
        sureButton.setText(sureText);
        return contentView;
    }

    public void setListener(AskDialogListener listener) {
        this.listener = listener ;
    }

    @Override
    public void onShowListener() {

    }

    /**
     * Cancel dismisses before calling onCancel, whereas sure calls onConfirm first and dismisses
     * after; with a null listener either button just closes the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_ask_cancel : {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break ;
            }
            case R.id.dialog_ask_sure : {
                if (listener != null) {
                    listener.onConfirm();
                }

                dismiss();
                break;
            }
        }
    }


    @Override
    public void onDissMissListener() {

    }

    private AskDialog() {

    }

    public interface AskDialogListener {
        void onConfirm() ;
        void onCancel() ;
    }


    /**
     * Each setter writes into the dialog held here, so a value only shows if it is set before the
     * content view is built from these fields.
     */
    public static class AskDialogBuilder {
        private AskDialog dialog ;
        private WeakReference activityRef ;

        public AskDialogBuilder(Activity activity) {
            this.activityRef = new WeakReference(activity) ;
            dialog = new AskDialog() ;
        }

        public AskDialog build() {
            // The activity is held weakly; if it has been collected, get() returns null and
            // initDialog receives that null.
            if (activityRef != null)
                dialog.initDialog((Activity) activityRef.get());
            return dialog ;
        }

        public AskDialogBuilder setMessage(String message) {
            dialog.message = message ;
            return this ;
        }

        public AskDialogBuilder setCancelText(String cancelText) {
            dialog.cancelText = cancelText ;
            return this ;
        }

        public AskDialogBuilder setSureText(String sureText) {
            dialog.sureText = sureText ;
            return this ;
        }

        public AskDialogBuilder setTitle(String title) {
            dialog.title = title ;
            return this ;
        }



    }
}
