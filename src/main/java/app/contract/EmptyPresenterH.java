/*
 * Four load requests share the same HashMap signature on a raw BasePresenter, so no view type is
 * fixed and swapping calls still compiles.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class EmptyPresenterH extends BasePresenter {
    public abstract void loadA(HashMap<String, Object> params);
    public abstract void loadB(HashMap<String, Object> params);
    public abstract void loadC(HashMap<String, Object> params);
    public abstract void loadD(HashMap<String, Object> params);
}
