package ads;

import android.app.Activity;

import app.dialog.PayDialog;

/**
 * The coin charge confirmation before storing or exporting evidence.
 */
public class StorageHelper {

    /**
     * balance: the user's coins; freeCount: free uses left; enough: the balance covers the charge
     * (confirm charges, else it leads to recharge); export: exporting rather than storing.
     */
    public static void showPayDialog(Activity activity, String msg, int balance, int freeCount,
                                     boolean enough, boolean export, PayDialog.PayListener listener) {
        PayDialog dialog = new PayDialog.Builder(activity).content(msg).balance(balance)
                .freeCount(freeCount).free(enough).export(export).build();
        dialog.setListener(listener);
        dialog.show();
    }
}
