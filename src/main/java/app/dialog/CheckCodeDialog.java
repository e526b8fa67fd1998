/*
 * Shows a code in a dialog with an animated logo. The code is rendered underlined with a hint
 * suffix. Tapping it opens WebViewActivity on a lookup page whose address ends with the code, and
 * the confirm button closes the dialog. The Builder sets the code before initDialog builds the
 * layout, and the activity captured there is later used to launch the page.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.widget.MyLottieView;

import java.lang.ref.WeakReference;

public class CheckCodeDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private MyLottieView lottieView;
    private String code;
    private TextView codeView;

    /**
     * Needs codeView, which exists only after getContentViewCus has run. The field is updated too,
     * so a later tap looks up the new code.
     */
    public void setCode(String code) {
        this.code = code;
        codeView.setText(Html.fromHtml("<u>" + code + "</u>（点击查看）"));
    }

    private CheckCodeDialog() {
    }

    public static class Builder {
        private CheckCodeDialog dialog;
        private WeakReference activityRef;

        public Builder(Activity activity) {
            activityRef = new WeakReference(activity);
            dialog = new CheckCodeDialog();
        }

        public Builder code(String code) {
            this.dialog.code = code;
            return this;
        }

        public CheckCodeDialog build() {
            if (null != activityRef) {
                dialog.initDialog((Activity) activityRef.get());
            }
            return dialog;
        }
    }

    @Override
    public View getContentViewCus(Activity activity) {
        context = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_check_code_layout, null);
        TextView dialogSure = (TextView) layout.findViewById(R.id.dialog_toast_sure);
        codeView = (TextView) layout.findViewById(R.id.dialog_code);
        LinearLayout codeLayout = (LinearLayout) layout.findViewById(R.id.dialog_code_layout);
        lottieView = (MyLottieView) layout.findViewById(R.id.dialog_logo_view);
        // String concatenation turns a null code into the text null, both here and at the end of
        // the lookup address.
        codeView.setText(Html.fromHtml("<u>" + code + "</u>（点击查看）"));
        dialogSure.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onShowListener() {
        // The animation starts when the dialog is shown rather than when its view is built.
        lottieView.playAnimation();
    }

    @Override
    public void onDissMissListener() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_toast_sure:
                dismiss();
                break;
            case R.id.dialog_code_layout:
                String url = "https://explorer.baoquan.com/browser/searchbyhash/" + code;
                WebViewActivity.startWithType(context, url, "", false);
                break;
        }
    }
}
