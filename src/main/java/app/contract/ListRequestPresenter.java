/*
 * Presenter for ListAndActionView that handles a string list result and reloads without arguments.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.List;

public abstract class ListRequestPresenter extends BasePresenter<ListAndActionView> {

	public abstract void handleList(List<String> listResult);
	public abstract void reload();
}
