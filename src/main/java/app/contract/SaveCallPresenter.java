package app.contract;

import com.briretra.qzzj.base.BasePresenter;

/**
 * Presenter of the call-saving screen; it adds no requests to BasePresenter.
 */
public abstract class SaveCallPresenter extends BasePresenter<SaveCallView> {
}
