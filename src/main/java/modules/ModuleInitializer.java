package modules;

import android.app.Application;

import app.context.AppContext;

/**
 * Sets up the app's own modules at start: the screen-capture session.
 */
public class ModuleInitializer {

    public static void init(Application app) {
        AppContext.getInstance().init(app);
    }
}
