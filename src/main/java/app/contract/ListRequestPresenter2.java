/*
 * Abstract presenter for a FileListView2 that refreshes its content and submits a list of strings.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.List;

public abstract class ListRequestPresenter2 extends BasePresenter<FileListView2> {
    public abstract void refresh();
    public abstract void submitList(List<String> data);
}
