package tracker;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

/**
 * Page tracking: each activity's visible time is reported to Umeng analytics as a page view.
 */
public class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
}
