package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

/**
 * Users arrive as plain Strings, not User objects.
 */
public interface UserListView extends BaseView {
    void showUsers(List<String> users);

    void showMessage(String msg);
}
