/*
 * Shows one message with a highlighted stretch and a single confirm button. The text must be given
 * through CallingToastDialogBuilder.setText before getContentViewCus reads it, and pressing the
 * button calls the listener's onCancel and then dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;

import java.lang.ref.WeakReference;

public class CallingToastDialog extends BaseDialog implements View.OnClickListener {

    private CallingToastDialogListener listener ;

    /**
     * Set only by the builder; it must be non-null and at least 18 characters long, because
     * SpannableStringBuilder's constructor and the fixed span end of 18 throw otherwise.
     */
    private String text ;


    public void setListener(CallingToastDialogListener listener) {
        this.listener = listener;
    }

    private CallingToastDialog() { }

    @Override
    public void onShowListener() {

    }

    @Override
    public View getContentViewCus(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_calling_toast_layout, null);
        TextView textView = contentView.findViewById(R.id.dialog_toast_content);
        TextView sureButton = contentView.findViewById(R.id.dialog_toast_sure);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The span end is exclusive, so only the three characters at indexes 15, 16 and 17 take
        // the color; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_font_1cff5b));
        // highlights characters 15 to 18 of the text
        builder.setSpan(colorSpan, 15, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
        sureButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The only button reports onCancel before dismissing, so the listener runs while the
            // dialog is still showing.
            case R.id.dialog_toast_sure : {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break ;
            }
        }
    }


    @Override
    public void onDissMissListener() {

    }

    public interface CallingToastDialogListener {
        void onCancel() ;
    }

    public static class CallingToastDialogBuilder {
        private CallingToastDialog dialog ;
        private WeakReference activityRef ;
        public CallingToastDialogBuilder(Activity activity) {
            this.activityRef = new WeakReference(activity) ;
            dialog = new CallingToastDialog() ;
        }
        public CallingToastDialog build() {
            // If the weakly held activity has been collected, initDialog receives null.
            if (activityRef != null)
                dialog.initDialog((Activity) activityRef.get());
            return dialog ;
        }

        public CallingToastDialogBuilder setText(String text) {
            dialog.text = text ;
            return this ;
        }

    }
}
