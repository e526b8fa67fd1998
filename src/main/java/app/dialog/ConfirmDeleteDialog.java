/*
 * A two-button confirmation dialog. The Builder creates the instance, stores an optional title and
 * hands the Activity to initDialog, and the caller then registers a ButtonListener.
 * getContentViewCus inflates the layout and routes both buttons to onClick, which dismisses the
 * dialog and reports which button was pressed.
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

/**
 * 确认删除弹窗：只有 cancel 和 sure 两个按钮。
 * <p>
 * cancel 取消操作，sure 确认执行。
 */
public class ConfirmDeleteDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Optional; when it is null, both buttons still dismiss the dialog but nothing is reported.
     */
    private ButtonListener listener;
    private String title;
    /**
     * No setter assigns these two labels, so the buttons show these defaults over whatever text
     * the layout declares.
     */
    private String cancelText = "取消";
    private String sureText = "确定";

    private ConfirmDeleteDialog() {
    }

    // ── Builder ───────────────────────────────────────────────────────────

    public static class Builder {
        private ConfirmDeleteDialog dialog;

        /**
         * Holds the Activity weakly so a Builder kept around does not pin it; build passes
         * whatever the reference yields at that moment.
         */
        private WeakReference activityWeakReference;

        public Builder(Activity context) {
            activityWeakReference = new WeakReference<>(context);
            dialog = new ConfirmDeleteDialog();
        }

        public ConfirmDeleteDialog.Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public ConfirmDeleteDialog build() {
            if (activityWeakReference != null) {
                dialog.initDialog((Activity) activityWeakReference.get());
            }
            return dialog;
        }
    }

    // ── 对外 API ──────────────────────────────────────────────────────────

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    // ── BaseDialog 生命周期 ───────────────────────────────────────────────

    @Override
    public View getContentViewCus(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_del_layout, null);
        TextView titleView = root.findViewById(R.id.dialog_ask_title);
        TextView cancelButton = root.findViewById(R.id.dialog_ask_cancel);
        TextView confirmButton = root.findViewById(R.id.dialog_ask_sure);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // With a null or empty title, the layout's own title text stays visible.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        cancelButton.setText(cancelText);
        confirmButton.setText(sureText);

        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel dismisses first and then notifies, while sure notifies first and then
            // dismisses, so onSure runs while the dialog is still showing.
            case R.id.dialog_ask_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.dialog_ask_sure:
                if (listener != null) {
                    listener.onSure();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onShowListener() {
    }

    @Override
    public void onDissMissListener() {
    }

    // ── 回调接口 ──────────────────────────────────────────────────────────

    /**
     * 确认删除弹窗按钮回调接口。
     * 调用方可根据 onCancel/onSure 决定是否执行实际的删除操作。
     */
    public interface ButtonListener {
        void onCancel();

        void onSure();
    }
}
