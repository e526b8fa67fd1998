package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

/**
 * Two callbacks. Whether an empty list goes to showItems or showEmpty is up to the caller.
 */
public interface EmptyListView extends BaseView {
    void showItems(List<String> items);
    void showEmpty();
}
