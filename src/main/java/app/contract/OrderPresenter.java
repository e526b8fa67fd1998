/*
 * Presenter contract with one loadOrders request whose results go to CountListView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class OrderPresenter extends BasePresenter<CountListView> {
    public abstract void loadOrders(HashMap<String, Object> params);
}
