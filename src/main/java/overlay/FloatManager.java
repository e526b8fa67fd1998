package overlay;

import android.content.Context;
import android.util.SparseArray;

import app.overlay.FloatWindow;
import app.overlay.TipsFloatWindow;
import app.overlay.ToolFloatWindow;
import app.overlay.TouchFloatWindow;

/** Makes the screenshot service's overlay windows, once each: 0 tips, 1 touch layer, 2 toolbar. */
public class FloatManager {
    private final Context context;
    private final SparseArray<FloatWindow> windows = new SparseArray<>();

    public FloatManager(Context context) {
        this.context = context;
    }

    public FloatWindow getWindow(int type) {
        FloatWindow window = windows.get(type);
        if (window == null) {
            window = type == 0 ? new TipsFloatWindow(context)
                    : type == 1 ? new TouchFloatWindow(context) : new ToolFloatWindow(context);
            windows.put(type, window);
        }
        return window;
    }
}
