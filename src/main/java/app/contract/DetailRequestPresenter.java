/*
 * Abstract presenter for a LawFirmView with separate list and detail loads, each taking a
 * String-keyed parameter map.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class DetailRequestPresenter extends BasePresenter<LawFirmView> {
    public abstract void loadList(HashMap<String, Object> param);
    public abstract void loadDetail(HashMap<String, Object> param);
}
