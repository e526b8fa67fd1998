package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * The keyed steps take Strings beside the map. stepKeyedB takes key then extra, and a swap
 * compiles.
 */
public abstract class StepKeyedPresenter extends BasePresenter {
    public abstract void stepA(HashMap<String, Object> params);
    public abstract void stepB(HashMap<String, Object> params);
    public abstract void stepC(HashMap<String, Object> params);
    public abstract void stepKeyedA(HashMap<String, Object> params, String key);
    public abstract void stepKeyedB(HashMap<String, Object> params, String key, String extra);
}
