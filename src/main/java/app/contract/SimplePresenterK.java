/*
 * Presenter for EmptyListView with a single execute method that takes no arguments.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

public abstract class SimplePresenterK extends BasePresenter<EmptyListView> {
    public abstract void execute();
}
