/*
 * A one-button notice that tells the user where to find a saved file. The Builder stores
 * sourceType, button text and title, and getContentViewCus turns them into the visible content:
 * sourceType "out" yields a fixed audio hint, and any other value is shown as the message itself.
 * showFileHint, called after build, replaces that message with one naming a file-manager folder
 * chosen by a numeric type. The confirm button dismisses the dialog and then notifies
 * ConfirmListener.
 */
package app.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import app.util.StringUtils;

/**
 * 文件位置提示弹窗：引导用户前往手机文件管理查看文件。
 * <p>
 * showFileHint(int type, String path) 根据类型展示对应的文件管理目录。
 * <p>
 * sourceType/sureText/title 由 Builder 传入；sourceType 为 "out" 时显示音频文件位置提示，否则直接作为内容文字。
 */
public class FileAccessHintDialog extends BaseDialog implements View.OnClickListener {
    private String title;
    private String sureText;
    private TextView contentView;
    private ConfirmListener listener;
    private String sourceType;
    /**
     * Controls the confirm button and its divider together; it starts true.
     */
    private boolean showConfirm = true;

    private FileAccessHintDialog() {

    }

    // ── Builder ───────────────────────────────────────────────────────────

    public static class Builder {
        private FileAccessHintDialog dialog;

        private WeakReference activityWeakReference;

        public Builder(Activity context) {
            activityWeakReference = new WeakReference<>(context);
            dialog = new FileAccessHintDialog();
        }

        public FileAccessHintDialog.Builder setSourceType(String type) {
            dialog.sourceType = type;
            return this;
        }

        public FileAccessHintDialog.Builder setSureText(String text) {
            dialog.sureText = text;
            return this;
        }

        public FileAccessHintDialog.Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public FileAccessHintDialog build() {
            if (activityWeakReference != null) {
                dialog.initDialog((Activity) activityWeakReference.get());
            }
            return dialog;
        }
    }

    // ── 对外 API ──────────────────────────────────────────────────────────

    /** 设置内容文字，可在 build() 之后动态修改弹窗内容。 */
    public void setContentText(String text) {
        contentView.setText(text);
    }

    /**
     * 根据类型生成并展示文件位置提示文字：
     *   11/12 → 音频；13/14 → 视频；15/20/27 → 图片；25 → Documents文件夹；
     *   26/28/29 → path 为 "jpg" 时图片，否则视频；其余为空。
     */
    public void showFileHint(int type, String path) {
        // The chosen label is wrapped in a blue font tag. An unlisted type leaves the label empty,
        // so the sentence still appears with nothing between the dashes.
        String name;
        switch (type) {
            case 11:
            case 12:
                name = "“文件管理-音频”";
                break;
            case 13:
            case 14:
                name = "“文件管理-视频”";
                break;
            case 15:
            case 20:
            case 27:
                name = "“文件管理-图片”";
                break;
            case 25:
                name = "“Documents文件夹”";
                break;
            // For these types path must be non-null, since equals is called on it. Only the exact
            // lowercase "jpg" picks the picture folder, so type 28 with "mp4" or "JPG" gives the
            // video folder.
            case 26:
            case 28:
            case 29:
                if (path.equals("jpg")) {
                    name = "“文件管理-图片”";
                } else {
                    name = "“文件管理-视频”";
                }
                break;
            default:
                name = "";
                break;
        }
        // Requires getContentViewCus to have run, because contentView is assigned there.
        contentView.setText(Html.fromHtml("请前往手机管理-<font color='#007aff'>" + name + "</font>-查看文件"));
    }

    /** 注册确认按钮的回调。 */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    // ── BaseDialog 生命周期 ───────────────────────────────────────────────

    @Override
    public View getContentViewCus(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_toast_layout, null);
        TextView titleView = root.findViewById(R.id.dialog_toast_title);
        contentView = root.findViewById(R.id.dialog_toast_content);
        TextView confirmButton = root.findViewById(R.id.dialog_toast_sure);
        View divider = root.findViewById(R.id.dialog_toast_line);
        // The button and the divider are switched by the same flag.
        if (showConfirm) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        if (showConfirm) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        // The constant comes first, so a null sourceType reaches the else branch. The white font
        // here differs from the blue used by showFileHint.
        if ("out".equals(sourceType)) {
            String name = "“文件管理-音频”";
            contentView.setText(Html.fromHtml("请前往手机管理-<font color='#FFFFFF'>" + name + "</font>-查看音频文件"));
        } else {
            contentView.setText(sourceType);
        }
        // Empty button text keeps the layout label. An empty title hides the title view entirely
        // instead of leaving a blank row.
        if (!StringUtils.isEmpty(sureText)) {
            confirmButton.setText(sureText);
        }
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        confirmButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so the callback runs after the dialog has been asked to
        // close.
        if (v.getId() == R.id.dialog_toast_sure) {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        }
    }

    @Override
    public void onShowListener() {
    }

    @Override
    public void onDissMissListener() {
    }

    // ── 回调接口 ──────────────────────────────────────────────────────────

    public interface ConfirmListener {
        void onClick();
    }
}
