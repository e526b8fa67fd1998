/*
 * Presenter contract with one loadData request whose results go to ProgressListView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class EmptyPresenterD extends BasePresenter<ProgressListView> {
    public abstract void loadData(HashMap<String, Object> params);
}
