/*
 * View callbacks for a raw item list, a message, and the empty and refreshing states.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

public interface RefreshView extends BaseView {
    void showItems(List items);

    void showMessage(String msg);

    void showEmpty();

    void showRefresh();
}
