package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * Six requests with one signature. Swapping the calls compiles, so the names alone set which
 * request runs.
 */
public abstract class MultiActionPresenter extends BasePresenter<BatchView> {
    public abstract void getUserCurrency(HashMap<String, String> params);
    public abstract void checkTime(HashMap<String, String> params);
    public abstract void getDiscoverConfig(HashMap<String, String> params);
    public abstract void sendChannel(HashMap<String, String> params);
    public abstract void getChannelData(HashMap<String, String> params);
    public abstract void checkVersion(HashMap<String, String> params);
}
