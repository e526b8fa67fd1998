/*
 * View callbacks that show a list of LawInfo items or a message.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import com.briretra.qzzj.bean.law.LawInfo;

import java.util.List;

public interface TextListView extends BaseView {
    void showItems(List<LawInfo> items);
    void showMessage(String msg);
}
