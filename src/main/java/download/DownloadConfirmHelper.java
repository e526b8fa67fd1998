package download;

import android.app.AlertDialog;

import com.briretra.qzzj.R;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before a GDT ad downloads an app, as GDT requires; the answer goes back to the
 * SDK.
 */
public class DownloadConfirmHelper {

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = (context, scenes, infoUrl, callBack) -> {
        if (context == null || context.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.ad_download_confirm_title)
                .setMessage(R.string.ad_download_confirm_message)
                .setPositiveButton(R.string.dialog_sure, (dialog, which) -> {
                    if (callBack != null) callBack.onConfirm();
                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                    if (callBack != null) callBack.onCancel();
                })
                .setOnCancelListener(dialog -> {
                    if (callBack != null) callBack.onCancel();
                })
                .show();
    };
}
