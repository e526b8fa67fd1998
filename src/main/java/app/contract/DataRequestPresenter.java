/*
 * Abstract presenter for a StorageView2 that loads and saves data passed as raw HashMaps.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class DataRequestPresenter extends BasePresenter<StorageView2> {
    public abstract void loadData(HashMap params);
    public abstract void saveData(HashMap data);
}
