/*
 * A text-entry dialog with a title, an input field, a clear button and confirm/cancel buttons.
 * getContentViewCus looks up the views and registers this class both as click listener and as
 * TextWatcher on the input, so the clear button's visibility follows the text. setInputText and
 * setTitle work on those views and need the dialog built first. Confirm validates the trimmed
 * text, hands it to SureListener and then closes after a short delay; cancel closes without any
 * callback.
 */
package app.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;

import java.lang.ref.WeakReference;

import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

/**
 * 输入弹窗：含标题、输入框和清空按钮，用于文本输入场景。
 * <p>
 * 清空按钮仅在输入框有内容时显示，trim 判空后不允许空输入。
 * 点击确定并回调后延迟 100ms 关闭弹窗。
 */
public class InputDialog extends BaseDialog implements View.OnClickListener, TextWatcher {
    private SureListener listener;
    private String title;
    /**
     * Only read in getContentViewCus; null or empty keeps the layout hint.
     */
    private String hint;
    private TextView titleView;
    private EditText input;
    private ImageView clearButton;

    private InputDialog() {
    }

    // ── Builder ───────────────────────────────────────────────────────────

    public static class Builder {
        private InputDialog dialog;

        private WeakReference activityWeakReference;

        public Builder(Activity context) {
            activityWeakReference = new WeakReference<>(context);
            dialog = new InputDialog();
        }

        public InputDialog build() {
            if (activityWeakReference != null) {
                dialog.initDialog((Activity) activityWeakReference.get());
            }
            return dialog;
        }
    }

    // ── 对外 API ──────────────────────────────────────────────────────────

    /**
     * 预填输入框内容。
     * text 非空时设置输入框文本、光标定位到末尾并显示清空按钮；
     * text 为空时清空输入框并隐藏清空按钮。
     */
    public void setInputText(String text) {
        // Example: "abc" places the cursor at index 3. Setting the text also fires
        // afterTextChanged, which recomputes the clear button's visibility from the trimmed text.
        if (!StringUtils.isEmpty(text)) {
            input.setText(text);
            input.setSelection(text.length());
            clearButton.setVisibility(View.VISIBLE);
        } else {
            input.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    /** 动态修改弹窗标题。 */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** 注册确定回调，接收输入框内容。 */
    public void setListener(SureListener listener) {
        this.listener = listener;
    }

    // ── BaseDialog 生命周期 ───────────────────────────────────────────────

    @Override
    public View getContentViewCus(Activity context) {
        LayoutInflater inflater = context.getLayoutInflater();
        View root = inflater.inflate(R.layout.dialog_edit_layout, null);
        titleView = root.findViewById(R.id.dialog_edit_title);
        TextView confirmButton = root.findViewById(R.id.dialog_edit_sure);
        TextView cancelButton = root.findViewById(R.id.dialog_edit_cancel);
        clearButton = root.findViewById(R.id.dialog_edit_clear);
        input = root.findViewById(R.id.dialog_edit_input);
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        input.addTextChangedListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_edit_sure:
                // Trimming means input of only spaces counts as empty and keeps the dialog open
                // with a toast; the listener never sees leading or trailing spaces.
                String text = input.getText().toString().trim();
                // 不允许空输入
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.showToastText("请输入文字内容");
                    return;
                }
                // The listener runs before the keyboard is hidden and before dismissal, so the
                // dialog is still showing during onSure.
                if (listener != null) {
                    listener.onSure(text);
                }
                // 隐藏键盘后延迟 100ms 再关闭弹窗
                KeyboardUtils.hideKeyboard(input);
                // Posting on the input view runs dismiss on the UI thread after 100 ms.
                input.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
                break;
            case R.id.dialog_edit_clear:
                // Clearing the text triggers afterTextChanged, which hides the clear button; the
                // keyboard is raised so typing can continue.
                input.setText("");
                KeyboardUtils.showKeyboard(input);
                break;
            case R.id.dialog_edit_cancel:
                // Cancel reports nothing to the listener.
                KeyboardUtils.hideKeyboard(input);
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

    // ── TextWatcher ──────────────────────────────────────────────────────

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the same trim rule as the confirm check, so whitespace-only text hides the clear
        // button.
        if (s.toString().trim().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    // ── 回调接口 ──────────────────────────────────────────────────────────

    public interface SureListener {
        /** 用户点击确定并校验非空通过后回调，text 为 trim 后的输入内容。*/
        void onSure(String text);
    }
}
