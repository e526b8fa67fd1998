/*
 * Despite the names, showUsers receives BillInfo entries. The other callback shows a message.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import com.briretra.qzzj.bean.bill.BillInfo;

import java.util.List;

public interface UserListView extends BaseView {
    void showUsers(List<BillInfo> users);

    void showMessage(String msg);
}
