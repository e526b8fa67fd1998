/*
 * Abstract presenter with no methods that extends BasePresenter as a raw type, with no view type.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

public abstract class EmptyPresenterB extends BasePresenter { }
