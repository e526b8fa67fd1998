/*
 * Builds a two-button confirmation dialog. The Builder fills the title, content and button labels
 * into a private instance, then build() hands the activity to initDialog so that getContentViewCus
 * builds the layout from those values. A tap on either button goes to an optional Listener. The
 * dialog never dismisses itself on a click, so the listener decides whether to close it.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import app.util.StringUtils;

public class AskDialog2 extends BaseDialog implements View.OnClickListener {

    private AskDialog2() {
    }

    private String title;
    private String content;
    /**
     * Default button labels. Unlike title and content, these are always written to the buttons, so
     * a null passed through the builder shows an empty label.
     */
    private String cancelText = "取消";
    private String sureText = "确认";
    private TextView contentView;
    private TextView cancelView;


    public interface Listener {
        void onConfirm();

        void onCancel(String cancelText);
    }

    public static class Builder {
        private AskDialog2 dialog;
        private WeakReference activityRef;

        public Builder(Activity activity) {
            activityRef = new WeakReference(activity);
            dialog = new AskDialog2();
        }

        public Builder content(String content) {
            this.dialog.content = content;
            return this;
        }

        public Builder cancelText(String text) {
            this.dialog.cancelText = text;
            return this;
        }

        public Builder sureText(String text) {
            this.dialog.sureText = text;
            return this;
        }

        public Builder title(String title) {
            this.dialog.title = title;
            return this;
        }

        /**
         * Builder setters must be called before build(), because getContentViewCus reads the
         * fields only once, when the layout is created.
         */
        public AskDialog2 build() {
            if (null != activityRef) {
                dialog.initDialog((Activity) activityRef.get());
            }
            return dialog;
        }
    }

    @Override
    public View getContentViewCus(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_ask_layout, null);
        TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_ask_title);
        contentView = (TextView) layout.findViewById(R.id.dialog_ask_content);
        cancelView = (TextView) layout.findViewById(R.id.dialog_ask_cancel);
        TextView dialogSure = (TextView) layout.findViewById(R.id.dialog_ask_sure);
        cancelView.setOnClickListener(this);
        dialogSure.setOnClickListener(this);

        // Title and content replace the layout's own text only when non-empty.
        if (!StringUtils.isEmpty(title)) dialogTitle.setText(title);
        if (!StringUtils.isEmpty(content)) contentView.setText(content);
        cancelView.setText(cancelText);
        dialogSure.setText(sureText);
        return layout;
    }

    /**
     * contentView is assigned only in getContentViewCus, so this works only after build() has
     * created the layout. The content field itself is not updated.
     */
    public void setContent(String content) {
        this.contentView.setText(content);
    }

    /**
     * Updates the field as well as the view, so a later cancel tap reports the new label to
     * onCancel.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        this.cancelView.setText(cancelText);
    }

    @Override
    public void onShowListener() {

    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ask_cancel:
                if (null != listener) listener.onCancel(cancelText);
                break;
            case R.id.dialog_ask_sure:
                if (null != listener) listener.onConfirm();
                break;
        }
    }

    @Override
    public void onDissMissListener() {

    }

}
