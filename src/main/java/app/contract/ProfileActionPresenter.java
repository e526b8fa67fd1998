package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * Five hooks with one signature. Only the method chosen tells them apart.
 */
public abstract class ProfileActionPresenter extends BasePresenter {
    public abstract void actionA(HashMap<String, Object> params);
    public abstract void actionB(HashMap<String, Object> params);
    public abstract void actionC(HashMap<String, Object> params);
    public abstract void actionD(HashMap<String, Object> params);
    public abstract void actionE(HashMap<String, Object> params);
}
