/*
 * Two requests for FileNameView on raw HashMaps. requestNamed puts the name before the map.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class NamedRequestPresenter extends BasePresenter<FileNameView> {
    public abstract void requestDefault(HashMap params);
    public abstract void requestNamed(String name, HashMap params);
}
