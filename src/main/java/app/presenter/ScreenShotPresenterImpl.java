package app.presenter;

import android.content.Context;

import app.contract.EmptyPresenter;

/**
 * Presenter of the screenshot preview; the screen makes no requests through it.
 */
public class ScreenShotPresenterImpl extends EmptyPresenter {
    public ScreenShotPresenterImpl(Context context) {
    }
}
