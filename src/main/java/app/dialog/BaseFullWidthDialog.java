/*
 * Provides a title-less dialog with a transparent background that spans the screen width, with
 * subclasses supplying the layout through getLayoutId. The constructor runs setupWindow, inflation
 * and adjustWindowSize in that order, and show() fires onFirstShow on the first call only.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.briretra.qzzj.R;

public abstract class BaseFullWidthDialog extends Dialog {

    private boolean firstShow = true;
    protected final String className = this.getClass().getName();
    protected final String simpleName = this.getClass().getSimpleName();
    protected View contentView;
    public BaseFullWidthDialog(Context context) {
        this(context, 0);
    }

    public BaseFullWidthDialog(Context context, int theme) {
        super(context, theme);
        // Runs inside the constructor chain of any subclass, so getLayoutId is called before
        // subclass fields are initialized and must not rely on them.
        inflateContent(context);
    }

    private void inflateContent(Context context) {
        // Window features must be requested before setContentView, so setupWindow comes first;
        // adjustWindowSize runs after the content is set.
        setupWindow(context);
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);
        adjustWindowSize(context);
    }


    protected void adjustWindowSize(Context context) {
        Window dialogWindow = getWindow();
        // The context must be an Activity because it is cast to reach the window manager; any
        // other Context type throws ClassCastException.
        WindowManager m = ((Activity)context).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(p);
        dialogWindow.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
    }

    protected void setupWindow(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
    }

    protected abstract int getLayoutId();
    protected void onFirstShow() {}

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        super.show();
        // firstShow flips to false here, so later show() calls skip onFirstShow, which runs after
        // super.show().
        if (firstShow) {
            firstShow = !firstShow;
            onFirstShow();
        }
    }
}
