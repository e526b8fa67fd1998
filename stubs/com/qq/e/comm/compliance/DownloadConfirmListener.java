/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: asks the user before an
 * ad downloads an app.
 */
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity context, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
