/*
 * Abstract presenter for a FileCheckView with separate summary and status loads, each taking a
 * String-keyed parameter map.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class SummaryRequestPresenter extends BasePresenter<FileCheckView> {
    public abstract void loadSummary(HashMap<String, Object> param);
    public abstract void loadStatus(HashMap<String, Object> param);
}
