/*
 * Presenter with no methods, bound to EmptyView through BasePresenter's type parameter.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

public abstract class EmptyPresenterN extends BasePresenter<EmptyView> { }
