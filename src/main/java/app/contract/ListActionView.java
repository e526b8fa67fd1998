package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

/**
 * Same members as ListAndActionView and EmptyListView, so one method each serves all of them.
 */
public interface ListActionView extends BaseView {
    void showItems(List<String> items);

    void showEmpty();
}
