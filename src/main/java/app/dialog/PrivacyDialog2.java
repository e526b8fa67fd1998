/*
 * Shows a privacy agreement dialog with a title, a body, cancel and agree buttons, and an extra
 * line below the body. That line is either caller-supplied plain text or a fixed string resource
 * in which two character ranges become links that open documents through BrowserLauncher. The
 * Builder fills the fields before initDialog builds the layout. Button taps pass a fast-click
 * guard, then report to an optional Listener and close the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;
import com.briretra.qzzj.widget.ColoredClickableSpan;

import java.lang.ref.WeakReference;

import app.util.BrowserLauncher;
import app.util.StringUtils;

import clicks.ClickUtils;

public class PrivacyDialog2 extends BaseDialog implements View.OnClickListener {

    private PrivacyDialog2() {
    }

    private String title;
    private String content;
    /**
     * With these empty defaults, the layout's own button labels stay unless the caller supplies
     * text.
     */
    private String cancelText = "";
    private String sureText = "";
    private String otherText;
    /**
     * When true, the extra line shows otherText as plain text with no links. When false, otherText
     * is ignored.
     */
    private boolean customOther = false;

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public static class Builder {
        private PrivacyDialog2 dialog;
        private WeakReference activityRef;

        public Builder(Activity activity) {
            activityRef = new WeakReference(activity);
            dialog = new PrivacyDialog2();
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

        public Builder otherText(String text) {
            this.dialog.otherText = text;
            return this;
        }

        public Builder title(String text) {
            this.dialog.title = text;
            return this;
        }

        public Builder customOther(boolean customOther) {
            this.dialog.customOther = customOther;
            return this;
        }

        public PrivacyDialog2 build() {
            if (null != activityRef) {
                dialog.initDialog((Activity) activityRef.get());
            }
            return dialog;
        }
    }

    private void linkOtherText(TextView textView) {
        // Offsets 12–18 and 19–25 are character positions in this string resource. They must stay
        // in step with its text in every locale, since setSpan throws when an end passes the
        // string length.
        SpannableString spanStr = new SpannableString(mContext.getString(R.string.privacy_dialog_other_deal));
        spanStr.setSpan(new ColoredClickableSpan(mContext, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                openUrl("http://apps.appvendor.example/Lpds304/statement/index?id=8");
            }
        }), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanStr.setSpan(new ColoredClickableSpan(mContext, new ColoredClickableSpan.OnSpanClickListener() {
            @Override
            public void onSpanClick() {
                openUrl("http://apps.appvendor.example/Lpds304/statement/index?id=18");
            }
        }), 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanStr);
        //设置可点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置点击高亮色
        textView.setHighlightColor(Color.parseColor("#eeeeee"));
    }

    private void openUrl(String url) {
        BrowserLauncher.getInstance().open(mContext, url);
    }

    @Override
    public View getContentViewCus(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_privacy_layout, null);
        TextView dialogTitle = (TextView) layout.findViewById(R.id.dialog_privacy_title);
        TextView dialogContent = (TextView) layout.findViewById(R.id.dialog_privacy_content);
        TextView otherDeal = (TextView) layout.findViewById(R.id.dialog_privacy_other);
        TextView dialogCancel = (TextView) layout.findViewById(R.id.dialog_privacy_cancel);
        TextView dialogSure = (TextView) layout.findViewById(R.id.dialog_privacy_sure);
        dialogCancel.setOnClickListener(this);
        dialogSure.setOnClickListener(this);

        if (!StringUtils.isEmpty(title)) dialogTitle.setText(title);
        if (!StringUtils.isEmpty(content)) dialogContent.setText(content);
        if (!StringUtils.isEmpty(cancelText)) dialogCancel.setText(cancelText);
        if (!StringUtils.isEmpty(sureText)) dialogSure.setText(sureText);
        // otherText may still be null here, and setText(null) shows an empty line.
        if (customOther) {
            otherDeal.setText(otherText);
        } else {
            linkOtherText(otherDeal);
        }

        return layout;
    }

    @Override
    public void onShowListener() {

    }

    private Listener listener;

    /**
     * Call after build(). With no listener, both buttons just close the dialog.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils judges too quick for this view id are dropped before any dismiss or
        // listener call.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.dialog_privacy_cancel:
                // Cancel closes the dialog before notifying the listener, while agree notifies
                // first and closes afterwards.
                dismiss();
                if (null != listener) listener.onCancel();
                break;
            case R.id.dialog_privacy_sure:
                if (null != listener) listener.onConfirm();
                dismiss();
                break;
        }
    }

    @Override
    public void onDissMissListener() {

    }

}
