package app.util;

import android.app.Activity;
import android.content.Context;

import com.briretra.qzzj.base.app.BaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities (and services) in start order; the last activity is the top one.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Object> stack = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Object component) {
        stack.add(component);
    }

    public synchronized void removeActivity(Object component) {
        stack.remove(component);
    }

    public synchronized Activity currentActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i) instanceof Activity) {
                return (Activity) stack.get(i);
            }
        }
        return null;
    }

    public Activity getTopActivity() {
        return currentActivity();
    }

    /**
     * The top activity, or the application when no activity is alive.
     */
    public Context getContext() {
        Activity top = currentActivity();
        return top != null ? top : BaseApp.getInstance();
    }

    /** Finishes every live activity of the given class. */
    public synchronized void finishActivity(Class<?> cls) {
        for (Object component : new ArrayList<>(stack)) {
            if (cls.isInstance(component)) {
                ((Activity) component).finish();
            }
        }
    }

    public synchronized void finishAll() {
        for (Object component : new ArrayList<>(stack)) {
            if (component instanceof Activity) {
                ((Activity) component).finish();
            }
        }
    }

    /**
     * Class name of the app's top activity, "" when none.
     */
    public static String getTopActivityName(Context context) {
        Activity top = getInstance().currentActivity();
        return top == null ? "" : top.getClass().getName();
    }
}
