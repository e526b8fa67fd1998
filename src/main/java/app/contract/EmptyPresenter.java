/*
 * Abstract presenter bound to EmptyView that declares no calls of its own.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

public abstract class EmptyPresenter extends BasePresenter<EmptyView> {
}
