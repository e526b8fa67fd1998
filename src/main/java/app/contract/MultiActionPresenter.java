package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * Six hooks with one signature. Swapping the calls compiles, so the letter names alone set which
 * action runs.
 */
public abstract class MultiActionPresenter extends BasePresenter<BatchView> {
    public abstract void actionA(HashMap<String, Object> params);
    public abstract void actionB(HashMap<String, Object> params);
    public abstract void actionC(HashMap<String, Object> params);
    public abstract void actionD(HashMap<String, Object> params);
    public abstract void actionE(HashMap<String, Object> params);
    public abstract void actionF(HashMap<String, Object> params);
}
