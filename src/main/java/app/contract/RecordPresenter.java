package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * Load and save share one signature.
 */
public abstract class RecordPresenter extends BasePresenter {
    public abstract void loadRecords(HashMap<String, Object> params);
    public abstract void saveRecords(HashMap<String, Object> params);
}
