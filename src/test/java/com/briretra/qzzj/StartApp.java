package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import backend.Backend;

/**
 * Starts the app as a phone does on its first run: the backend stand-in, the application from the
 * manifest, the launcher intent, then each activity the app starts, agreeing to the privacy policy
 * and paging through the guide, up to the main screen. Prints each screen's name and saves a PNG
 * of it under target/screens/. Run it with `mvn -B test -Dtest=StartApp`; the PNGs show the screens
 * with `-Drobolectric.graphicsMode=NATIVE` where the native runtime runs, and are blank without it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    static {
        Backend.start();
    }

    private final File screens = new File("target/screens");

    @Test
    public void startToMainScreen() throws Exception {
        System.out.println("backend stand-in: " + System.getProperty("qzzj.base.url"));
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        screens.mkdirs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        for (int step = 1; intent != null && step < 10; step++) {
            if (intent.getComponent() == null) {
                System.out.println("system screen: " + intent.getAction());
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("activity " + step + ": " + activity.getClass().getName());
            Activity current = activity;
            String name = step + "-" + activity.getClass().getSimpleName();
            intent = waitForNext(current, () -> {
                save(name, current);
                firstRunUser(current);
            });
        }
        assertEquals("MainActivity", activity.getClass().getSimpleName());
    }

    /** What a first-run user does: agree to the privacy policy, page through the guide and start. */
    private void firstRunUser(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.privacy_agree) != null) {
            dialog.findViewById(R.id.privacy_agree).performClick();
        }
        ViewPager guide = activity.findViewById(R.id.guide_vp);
        if (guide != null) {
            for (int page = 1; page < guide.getAdapter().getCount(); page++) {
                guide.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idle();
                save("guide-page" + (page + 1), activity);
            }
            activity.findViewById(R.id.guide_ib_start).performClick();
        }
    }

    /**
     * Lets the screen run (answers, timers) until it starts another activity, null when none comes;
     * after two seconds of screen time the screen is saved and the user acts.
     */
    private Intent waitForNext(Activity activity, Runnable user) throws InterruptedException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i <= 20 || next == null && i < 100; i++) {
            if (i == 20) {
                user.run();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        return next;
    }

    /** Draws the activity's window, and a dialog shown over it, into target/screens/NAME.png. */
    private void save(String name, Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && shownOver(dialog, activity)) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("  screen saved: target/screens/" + name + ".png");
    }

    private static boolean shownOver(Dialog dialog, Activity activity) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity;
    }
}
