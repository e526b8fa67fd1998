/*
 * Three map-only requests and one keyed variant, all reporting to ImageUploadView. actionKeyed
 * takes the key as a separate String beside the parameter map.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class KeyedActionPresenter extends BasePresenter<ImageUploadView> {
    public abstract void actionA(HashMap<String, Object> params);
    public abstract void actionKeyed(HashMap<String, Object> params, String key);
    public abstract void actionB(HashMap<String, Object> params);
    public abstract void actionC(HashMap<String, Object> params);
}
