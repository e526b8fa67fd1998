/*
 * Same two callbacks as ListActionView, but showItems takes a raw List.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

public interface ListAndActionView extends BaseView {
    void showItems(List items);

    void showEmpty();
}
