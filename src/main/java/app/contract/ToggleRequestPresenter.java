/*
 * One request for CerInfoView that takes a raw map and an enabled flag.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class ToggleRequestPresenter extends BasePresenter<CerInfoView> {
    public abstract void setEnabled(HashMap params, boolean enabled);
}
