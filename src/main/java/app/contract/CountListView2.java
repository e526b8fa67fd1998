/*
 * Same callbacks as CountListView, except that its item list holds String values.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

public interface CountListView2 extends BaseView {
    void showCount(int count);

    void showItems(List<String> items);
}
