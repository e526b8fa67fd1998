/*
 * View with one callback that receives a list of strings.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

public interface ListDataView extends BaseView {
    void showList(List<String> items);
}
