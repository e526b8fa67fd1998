package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter contract; the map load and save accept any Map, while the submit calls require a
 * HashMap.
 */
public abstract class MapRequestPresenter extends BasePresenter<PayView2> {
    public abstract void loadMap(final Map param);
    public abstract void saveMap(final Map param);
    public abstract void submitOrder(HashMap param);
    public abstract void submitPay(HashMap param);
    public abstract void submitForm(HashMap param);
}
