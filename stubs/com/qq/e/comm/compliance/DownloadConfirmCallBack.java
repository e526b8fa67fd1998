/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: the user's answer to a
 * download confirmation.
 */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
