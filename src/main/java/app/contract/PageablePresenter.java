/*
 * Paged list requests for SortableListView. loadPage takes an int page beside the map and
 * deletePage takes an int id, while refresh and clear take only the map.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class PageablePresenter extends BasePresenter<SortableListView> {
    public abstract void loadPage(HashMap<String, Object> params, int page);
    public abstract void refreshPage(HashMap<String, Object> params);
    public abstract void deletePage(HashMap<String, Object> params, int id);
    public abstract void clearPages(HashMap<String, Object> params);
}
