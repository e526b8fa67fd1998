/*
 * Offers two ways to reach support: one row opens a web chat page in WebViewActivity, and another
 * opens a confirmation dialog that deep-links into an external chat app. The displayed number and
 * the addresses start from hard-coded defaults. They are overwritten from AppState's DiscoverData
 * whenever it is present, both at setup and again on each tap. Setup runs from adjustWindowSize
 * and also copies the number to the clipboard. show() then narrows the content to 80% of the
 * screen width.
 */
package app.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;

import app.capture.AppState;
import app.util.DensityUtils;
import app.util.ToastUtils;

public class ContactServiceDialog extends BaseFullWidthDialog {

    private Context context;
    private View serverLayout;
    private View qqLayout;
    private TextView serverQqView;

    private String qq = "123456789";

    private String serviceUrl = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/4";

    /**
     * Stays empty unless DiscoverData supplies a key when showQqDialog runs; otherwise the deep
     * link ends with an empty key.
     */
    private String qqKey = "";

    protected ContactServiceDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Called during setup, so the number reaches the clipboard before either row is tapped.
     */
    private void copyQqToClipboard() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("appvendor", qq);
        cmb.setPrimaryClip(clip);
    }

    private void initViews() {
        serverLayout = contentView.findViewById(R.id.server_layout);
        qqLayout = contentView.findViewById(R.id.qq_layout);
        serverQqView = (TextView) contentView.findViewById(R.id.server_qq);
        DiscoverData discoverData = AppState.getInstance().getDiscoverData();
        if (null != discoverData) {
            qq = discoverData.getQq().getQq_online_service();
            serviceUrl = discoverData.getQq().getService_53kf();
        }
        underlineQq();
        copyQqToClipboard();
        serverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then re-reads DiscoverData so the page uses the newest address
                // even if that data arrived after setup.
                dismiss();
                DiscoverData discoverData = AppState.getInstance().getDiscoverData();
                if (null != discoverData) {
                    qq = discoverData.getQq().getQq_online_service();
                    serviceUrl = discoverData.getQq().getService_53kf();
                }
                WebViewActivity.startWithType(context, serviceUrl, "客服", false);
            }
        });
        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                showQqDialog();
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void showQqDialog() {
        DiscoverData discoverData = AppState.getInstance().getDiscoverData();
        if (null != discoverData) {
            qq = discoverData.getQq().getQq_online_service();
            qqKey = discoverData.getQq().getQq_key();
        }
        // The listener is attached after show(). Only confirm acts, passing qqKey to openQqApp.
        AskDialog askDialog = new AskDialog.AskDialogBuilder((Activity) context)
                .setTitle(context.getString(R.string.dialog_title_toast))
                .setMessage(context.getString(R.string.dialog_server_qq_content, qq))
                .setSureText(context.getString(R.string.dialog_server_qq_right))
                .build();
        askDialog.show();
        askDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                openQqApp(qqKey);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void underlineQq() {
        try {
            SpannableString spannableString = new SpannableString(qq);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The span covers the whole string. If building it throws, the catch falls back to
            // plain text.
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
            serverQqView.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
            serverQqView.setText(qq);
        }

    }

    public static void open(Context context) {
        new ContactServiceDialog(context).show();
    }


    @Override
    protected void adjustWindowSize(Context context) {
        super.adjustWindowSize(context);
        // The context given here replaces the constructor's one before initViews runs. Views are
        // therefore wired when the window is sized, not in the constructor.
        this.context = context;
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_contract_layout;
    }


    /**
     * 跳转到qq群组
     */
    public boolean openQqApp(String key) {
        Intent intent = new Intent();
        // The key is appended unencoded after an already percent-encoded query, so it must be a
        // value that needs no escaping.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this scheme. The catch then shows
            // a toast and returns false, so auto-save is turned off and the dialog dismissed only
            // on success.
            context.startActivity(intent);
            AppState.getInstance().setAutoSave(false);
            dismiss();
            return true;
        } catch (Exception e) {
            ToastUtils.showToastWithDuration("无法打开，请先安装手机QQ软件", 2000);
            return false;
        }
    }

    @Override
    public void show() {
        super.show();
        // Example: a 1080-pixel-wide screen gives 864 pixels, and the view is then centred in its
        // FrameLayout parent.
        int width = (int) (DensityUtils.getScreenWidth(getContext()) * 0.8d);
        contentView.getLayoutParams().width = width;
        ((FrameLayout.LayoutParams) contentView.getLayoutParams()).gravity = Gravity.CENTER;
        contentView.requestLayout();
    }
}
