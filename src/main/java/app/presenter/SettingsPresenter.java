/*
 * Holds a StateModel created for each instance; logout only calls setEnabled(true) on it, and the
 * stored context is never read.
 */
package app.presenter;

import android.content.Context;

import app.contract.EmptyPresenterN;
import app.model.StateModel;

public class SettingsPresenter extends EmptyPresenterN {
    private StateModel repository;
    private Context context;

    public SettingsPresenter(Context context) {
        super();
        this.context = context;
        repository = new StateModel();
    }

    public void logout() {
        repository.setEnabled(true);
    }
}
