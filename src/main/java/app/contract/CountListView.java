/*
 * View callbacks that show a List of Object items and an int count.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

public interface CountListView extends BaseView {
    void showItems(List<Object> items);

    void showCount(int count);
}
