package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * searchPage takes the page as a separate int next to the params map.
 */
public abstract class SearchPresenter extends BasePresenter<ResultMessageView> {
    public abstract void search(HashMap<String, Object> params);
    public abstract void searchPage(HashMap<String, Object> params, int page);
    public abstract void clearSearch(HashMap<String, Object> params);
    public abstract void saveSearchHistory(HashMap<String, Object> params);
}
