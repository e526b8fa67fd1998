/*
 * Request and confirm payment calls on raw HashMaps, reporting to FileListView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class PayRequestPresenter extends BasePresenter<FileListView> {
    public abstract void requestPayment(HashMap params);
    public abstract void confirmPayment(HashMap params);
}
