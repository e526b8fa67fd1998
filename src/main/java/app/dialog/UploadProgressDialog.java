/*
 * A progress dialog for an upload. The Builder sets the title, the caller feeds percentages
 * through setProgress, and the cancel button reports to CancelListener before dismissing.
 * Dismissal resets both the text and the bar to zero, so an instance shown again starts from zero.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;

import java.lang.ref.WeakReference;

/**
 * 上传进度弹窗：展示进度条，支持取消。
 * <p>
 * 通过 setProgress(int) 更新进度。用户点击取消按钮会回调 listener.onCancel() 并关闭弹窗。
 * <p>
 * 布局：dialog_upload_progress_layout.xml，含 dialog_upload_progress_view（进度条）、
 * dialog_upload_progress_text（进度百分比）、dialog_upload_title（标题）、
 * dialog_upload_cancel（取消按钮）。
 */
public class UploadProgressDialog extends BaseDialog implements View.OnClickListener {
    private CancelListener listener;
    private TextView titleView;
    private String title;
    private ProgressBar progressBar;
    private TextView progressText;

    private UploadProgressDialog() {
    }

    // ── Builder ───────────────────────────────────────────────────────────

    public static class Builder {
        private UploadProgressDialog dialog;

        private WeakReference activityWeakReference;

        public Builder(Activity context) {
            activityWeakReference = new WeakReference<>(context);
            dialog = new UploadProgressDialog();
        }

        public UploadProgressDialog.Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public UploadProgressDialog build() {
            if (activityWeakReference != null) {
                dialog.initDialog((Activity) activityWeakReference.get());
            }
            return dialog;
        }
    }

    // ── 对外 API ──────────────────────────────────────────────────────────

    /**
     * 更新上传进度，同时更新百分比文字和 ProgressBar 的 progress。
     */
    public void setProgress(int progress) {
        // Requires getContentViewCus to have run, because both views are assigned there. Example:
        // 42 gives "42 %". The text shows the raw value while ProgressBar clamps to its own range,
        // so out-of-range values make the text and the bar differ.
        progressText.setText(progress + " %");
        progressBar.setProgress(progress);
    }

    /** 注册取消按钮的回调。 */
    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    // ── BaseDialog 生命周期 ───────────────────────────────────────────────

    @Override
    public View getContentViewCus(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_upload_progress_layout, null);
        progressBar = root.findViewById(R.id.dialog_upload_progress_view);
        progressText = root.findViewById(R.id.dialog_upload_progress_text);
        TextView cancelButton = root.findViewById(R.id.dialog_upload_cancel);
        titleView = root.findViewById(R.id.dialog_upload_title);
        cancelButton.setOnClickListener(this);
        // Set unconditionally, so a null title leaves the title view empty rather than keeping the
        // layout text.
        titleView.setText(title);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_upload_cancel) {
            // Notifies before dismissing, so onCancel runs while the dialog is still showing.
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        }
    }

    @Override
    public void onShowListener() {
    }

    /**
     * 弹窗关闭时将进度文字和进度条重置为 0。
     */
    @Override
    public void onDissMissListener() {
        // Resetting here means the next show begins at "0 %" even if the previous upload stopped
        // midway.
        progressText.setText("0 %");
        progressBar.setProgress(0);
    }

    // ── 回调接口 ──────────────────────────────────────────────────────────

    public interface CancelListener {
        void onCancel();
    }
}
