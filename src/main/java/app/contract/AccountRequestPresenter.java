/*
 * Abstract presenter for a ListDataView whose one call loads account data from a raw HashMap of
 * parameters.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class AccountRequestPresenter extends BasePresenter<ListDataView> {
    public abstract void loadAccount(HashMap param);
}
