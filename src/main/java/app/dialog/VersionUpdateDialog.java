/*
 * Offers an app update and drives its download. The Builder stores the content, version string,
 * download URL and force flag, and getContentViewCus fills the views and wires the close and start
 * buttons. Start first tries MarketHelper.openMarket with this app's package name and falls back
 * to UpdateManager only when that returns false, passing this dialog as DownloadListener. Progress
 * callbacks then replace the start button with the progress bar. In forced mode, closing goes
 * through an AskDialog that either reruns the start path or closes and posts an EventMessage, and
 * a finished download leaves the dialog open.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;
import com.briretra.qzzj.bean.EventMessage;

import java.io.File;
import java.lang.ref.WeakReference;

import app.util.AppLog;
import app.util.MarketHelper;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UpdateManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本更新弹窗：支持强制更新或可选更新两种模式。
 * <p>
 * 点击开始按钮时先调用 MarketHelper.openMarket，未打开时通过 UpdateManager 下载，
 * 进度由 DownloadListener 回调驱动进度条。
 * <p>
 * 强制更新(forceUpdate=true)时点击关闭按钮会弹出确认弹窗（AskDialog）；
 * 非强制模式则直接关闭弹窗。
 * <p>
 * 布局：dialog_version_layout.xml，含下载进度条（NumberProgressBar）、标题、版本号、更新内容。
 */
public class VersionUpdateDialog extends BaseDialog implements View.OnClickListener, UpdateManager.DownloadListener {
    private CloseListener listener;
    private String title;
    private String content;
    private String downloadUrl;
    private String versionNum;
    private ImageView startButton;
    private NumberProgressBar progressBar;
    /**
     * Set to true when UpdateManager takes the download; while it is true, start taps only show
     * the in-progress toast.
     */
    private boolean downloading = false;
    private boolean forceUpdate;

    private VersionUpdateDialog() {
    }

    // ── Builder ───────────────────────────────────────────────────────────

    public static class Builder {
        private VersionUpdateDialog dialog;

        private WeakReference activityWeakReference;

        public Builder(Activity context) {
            activityWeakReference = new WeakReference<>(context);
            dialog = new VersionUpdateDialog();
        }

        public VersionUpdateDialog.Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public VersionUpdateDialog.Builder setDownloadUrl(String downloadUrl) {
            dialog.downloadUrl = downloadUrl;
            return this;
        }

        public VersionUpdateDialog.Builder setForceUpdate(boolean forceUpdate) {
            dialog.forceUpdate = forceUpdate;
            return this;
        }

        public VersionUpdateDialog.Builder setVersionNum(String versionNum) {
            dialog.versionNum = versionNum;
            return this;
        }

        public VersionUpdateDialog build() {
            if (activityWeakReference != null) {
                dialog.initDialog((Activity) activityWeakReference.get());
            }
            return dialog;
        }
    }

    // ── 对外 API ──────────────────────────────────────────────────────────

    /** 注册关闭回调。 */
    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    // ── BaseDialog 生命周期 ───────────────────────────────────────────────

    @Override
    public View getContentViewCus(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_version_layout, null);
        ImageView closeButton = root.findViewById(R.id.version_cloase);
        TextView titleView = root.findViewById(R.id.version_title);
        TextView contentView = root.findViewById(R.id.version_content);
        TextView versionView = root.findViewById(R.id.version_num);
        startButton = root.findViewById(R.id.version_start);
        progressBar = root.findViewById(R.id.version_progress_bar);
        // Empty content or an empty version string keeps the layout's own text.
        if (!StringUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtils.isEmpty(versionNum)) {
            versionView.setText(versionNum);
        }
        closeButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_cloase:
                // 强制更新模式：弹出更新确认弹窗
                if (forceUpdate) {
                    // In forced mode the close button never dismisses directly; only the
                    // AskDialog's cancel choice does.
                    showUpdateConfirm();
                } else {
                    // 非强制模式：直接关闭弹窗并触发 listener
                    if (listener != null) {
                        // A non-forced close notifies before dismissing.
                        listener.onClose();
                    }
                    dismiss();
                }
                break;
            case R.id.version_start:
                startDownload();
                break;
        }
    }

    @Override
    public void onShowListener() {
    }

    @Override
    public void onDissMissListener() {
    }

    // ── Download ──────────────────────────────────────────────────────────

    private void startDownload() {
        // When the market opens, nothing else happens here: no download, no dismissal and no
        // toast.
        boolean opened = MarketHelper.openMarket(mContext, mContext.getPackageName());
        if (!opened) {
            if (!downloading) {
                // The flag is set right after starting, so a second tap, including one from the
                // forced-update AskDialog, shows the downloading toast instead of starting another
                // download.
                UpdateManager.getInstance().startDownload(mContext, downloadUrl, this);
                downloading = true;
                ToastUtils.showToastText(mContext.getString(R.string.toast_version_start));
            } else {
                ToastUtils.showToastText(mContext.getString(R.string.toast_version_downing));
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        // Only the first progress callback swaps the views: the start button becomes invisible and
        // disabled but keeps its layout space, and the bar is shown.
        if (progressBar.getVisibility() != View.VISIBLE) {
            startButton.setVisibility(View.INVISIBLE);
            startButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
        AppLog.info("onDownloading，下载进度：" + progress);
        progressBar.setProgress(progress);
    }

    @Override
    public void onDownloadFailed() {
        // Only logs; the bar and the downloading flag stay as they were.
        AppLog.info("onDownloadFail，下载失败");
    }

    @Override
    public void onDownloadSuccess(File file) {
        // In forced mode the dialog stays up after the file arrives; otherwise it closes.
        if (!forceUpdate) {
            dismiss();
        }
        AppLog.info("onDownloadSuccess，文件路径：" + file.getPath());
    }

    // ── 强制更新确认 ──────────────────────────────────────────────────────

    /**
     * 强制更新模式下点击关闭时弹出确认弹窗。
     * 选择更新则开始下载；选择"不了"则回调 listener.onClose()、关闭弹窗并发送 EventMessage(23)。
     */
    private void showUpdateConfirm() {
        // A separate dialog shown on top of this one; its listener is attached after show().
        AskDialog.AskDialogBuilder askDialogBuilder = new AskDialog.AskDialogBuilder(mContext);
        askDialogBuilder.setTitle("温馨提示");
        askDialogBuilder.setMessage("检测到你目前APP版本过旧，必须更新后才能使用，你需要更新吗？");
        askDialogBuilder.setCancelText("不了");
        askDialogBuilder.setSureText("立刻更新");
        AskDialog dialog = askDialogBuilder.build();
        dialog.show();
        dialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onCancel() {
                // Notifies the listener, closes this update dialog, then posts EventMessage(23) on
                // the default EventBus for any subscriber.
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
                EventBus.getDefault().post(new EventMessage(23));
            }

            @Override
            public void onConfirm() {
                // Reuses the normal start path, so the market is tried again before any download.
                startDownload();
            }
        });
    }

    // ── 回调接口 ──────────────────────────────────────────────────────────

    public interface CloseListener {
        void onClose();
    }


}
