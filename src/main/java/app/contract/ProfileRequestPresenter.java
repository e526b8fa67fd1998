package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * Presenter contract for loading and saving a profile through raw maps.
 */
public abstract class ProfileRequestPresenter extends BasePresenter {
    public abstract void loadProfile(HashMap param);
    public abstract void saveProfile(HashMap param);
}
