package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * The upload-log and export-log lists share one signature.
 */
public abstract class RecordPresenter extends BasePresenter<CountListView2> {
    public abstract void requestServeFiles(HashMap params);
    public abstract void requestCheckoutFiles(HashMap params);
}
