/*
 * Abstract presenter driving a PayView2, with calls that load and save data and submit an order, a
 * payment and a form, each from an untyped map.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.Map;

/**
 * Presenter contract; every call accepts any Map.
 */
public abstract class MapRequestPresenter extends BasePresenter<PayView2> {
    public abstract void loadMap(final Map param);
    public abstract void saveMap(final Map param);
    public abstract void submitOrder(Map param);
    public abstract void submitPay(Map param);
    public abstract void submitForm(Map param);
}
