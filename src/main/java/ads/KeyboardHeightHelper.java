/*
 * Detects the soft keyboard opening and closing in one activity by measuring how far the visible
 * window frame falls short of the screen height. The constructor fixes the screen height, switches
 * the window to resize input mode, forces portrait and computes a hide threshold.
 * addLayoutListener then hooks a layout callback that compares each new height with the last one
 * and notifies the listener. removeLayoutListener unhooks the same callback object, so the two
 * calls should be paired over the activity's life.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import app.util.AppLog;

public class KeyboardHeightHelper {
    /**
     * Height seen at the previous layout pass; starting at 0 means an initial pass with no
     * keyboard raises no event.
     */
    private int previousHeight = 0;
    //底部虚拟导航栏高度
    private int navBarHeight = 0;
    private int screenHeight;
    private Activity activity;
    private KeyboardListener listener;

    public interface KeyboardListener {
        /**
         * 键盘弹出
         * @param keyboardHeight 键盘高度
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 键盘隐藏
         * @param previousKeyboardHeight 隐藏前的键盘高度
         */
        void onKeyboardHidden(int previousKeyboardHeight);

    }

    /**
     * 监听器对象
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            //获取布局值 内容布局顶部和底部
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // In resize mode the visible frame shrinks when the keyboard opens, e.g. screenHeight
            // 2200 and rect.bottom 1400 give 800, which is above the threshold and is reported as
            // shown.
            int keyboardHeight = screenHeight - rect.bottom;

            if (keyboardHeight != previousHeight) { //高度不一致
                if (keyboardHeight <= navBarHeight) { //键盘高度不大于导航条高度，则为键盘收起
                    if (listener != null) {
                        listener.onKeyboardHidden(previousHeight);
                    }
                } else { //弹出键盘
                    if (listener != null) {
                        listener.onKeyboardShown(keyboardHeight);
                    }
                }
            }
            // Stored on every pass, even with no listener set, so a listener attached later hears
            // only changes after that point.
            previousHeight = keyboardHeight;
        }
    };

    /**
     * 构造函数
     * @param activity
     */
    public KeyboardHeightHelper(Activity activity) {
        this.activity = activity;
        // Read once here and never refreshed, so every callback compares against this value.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;//屏幕高度
        //设置软件盘模式
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//SOFT_INPUT_ADJUST_RESIZE 压缩模式，键盘抬起的时候压缩内容布局

        if(activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            //设置为竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //计算底部虚拟导航栏高度
        navBarHeight = getRealScreenHeight(activity) - getScreenHeight(activity)+200;
        // The threshold just computed is the real display height minus the usable height plus 200
        // pixels, e.g. 2340 − 2200 + 200 = 340, so any measured height up to 340 counts as hidden.
        AppLog.info("底部虚拟导航栏高度："+navBarHeight);
    }

    /**
     * 获取屏幕高度 不适配异形屏
     * @param context
     * @return
     */
    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取全屏高度
     * 思路：底部的虚拟导航栏会占用底部的高度 屏幕实际高度-系统可见高度得到的高度就是虚拟导航栏高度
     * @param context
     * @return
     */
    private int getRealScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        //realHeight是屏幕实际的高度，包含虚拟功能键高度
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * 为当前页面添加视图树监听器
     */
    public void addLayoutListener() {
        // Attaches to the content view's tree observer; keeping the callback in a field lets
        // removeLayoutListener detach exactly this instance.
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 取消当前页面的视图树监听器
     */
    public void removeLayoutListener() {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

}
