package ads;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/** Makes a view blink (the red recording dot, the chat icon) and stops it again. */
public class FloatViewController {
    private static final FloatViewController INSTANCE = new FloatViewController();

    public static FloatViewController getInstance() {
        return INSTANCE;
    }

    public void startAnimation(View view) {
        if (view == null) {
            return;
        }
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(600);
        blink.setRepeatCount(Animation.INFINITE);
        blink.setRepeatMode(Animation.REVERSE);
        view.startAnimation(blink);
    }

    public void stopAnimation(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    public void start(View view) {
        startAnimation(view);
    }

    public void stop(View view) {
        stopAnimation(view);
    }

    public void attach(View view) {
        startAnimation(view);
    }

    public void detach(View view) {
        stopAnimation(view);
    }
}
