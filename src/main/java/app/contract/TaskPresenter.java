/*
 * One runTask request on a parameter map, reporting to ListActionView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class TaskPresenter extends BasePresenter<ListActionView> {
    public abstract void runTask(HashMap<String, Object> params);
}
