package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

/**
 * View callbacks for a name, a list and a path; the list's element type is unchecked.
 */
public interface FileNameView extends BaseView {
    void showName(String name);

    void showList(List list);

    void showPath(String path);
}
