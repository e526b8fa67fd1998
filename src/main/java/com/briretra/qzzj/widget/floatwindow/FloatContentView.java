/*
 * Shows the expanded floating panel. Its buttons start a screen recording, open the main screen,
 * take a normal or long screenshot, or toggle a live state. Most actions either launch a
 * permission dialog or post an EventMessage on the default EventBus for other code to act on.
 * Construction inflates the layout, routes every button to onClick, and then builds an
 * ExpandAnimator over the container and the root; setStateListener toggles that animator. While
 * attached, the view listens through FloatRecordHelper for record-state changes and switches the
 * float between recording and normal style. Each tapped view is disabled for 1200 ms.
 */
package com.briretra.qzzj.widget.floatwindow;

import app.permission.PermissionUtils;
import app.util.ActivityStack;
import app.util.AppLog;
import app.util.FloatRecordHelper;
import app.util.FloatStateManager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.service.RecordService;
import com.briretra.qzzj.widget.ExpandAnimator;
import com.briretra.qzzj.widget.OnActionListener;

import listener.RecordStateListener;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;

import org.greenrobot.eventbus.EventBus;

public class FloatContentView extends RelativeLayout implements View.OnClickListener, RecordStateListener {
    public static final String logTag = "FloatContentView";

    private Context context;

    /**
     * Bound to the looper of the constructing thread, so the view must be built on a thread that
     * has a Looper; state callbacks and the delayed re-enable run there.
     */
    private Handler handler;
    private LayoutInflater inflater;
    /**
     * Created only after initViews, because it wraps the inflated container and root layouts.
     */
    private ExpandAnimator controller;

    /** 根布局 */
    private FrameLayout rootLayout;

    /** 主内容区 */
    public RelativeLayout containerLayout;

    /** 上部布局 */
    private LinearLayout topLayout;
    /** 首页 */
    private LinearLayout homeLayout;
    /** 截屏长图 */
    private LinearLayout shotLongLayout;
    /** 普通截图 */
    private LinearLayout shotLayout;
    private LinearLayout liveLayout;

    /**
     * Copied from the container's layout params right after inflation, so they hold the XML sizes
     * in pixels, or MATCH_PARENT (-1) or WRAP_CONTENT (-2) if the layout uses those.
     */
    public int containerWidth;
    public int containerHeight;

    /**
     * Takes the context held by ActivityStack and runs init at once, so the panel is inflated and
     * wired when the constructor returns.
     */
    public FloatContentView() {
        super(ActivityStack.getInstance().getContext(), null);
        init();
    }


    /**
     * Despite the name, it asks FloatStateManager for the normal float, which is how most actions
     * here close the panel.
     */
    private void hideFloatPanel() {
        FloatStateManager.getInstance().showNormalFloat();
    }

    private void openMainActivity() {
        try {
            Intent notificationIntent = new Intent(context, MainActivity.class);

            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.setAction(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK is needed when an activity is started from a non-activity
            // context; the launch goes through PendingIntent.send.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_MUTABLE);
            pendingIntent.send();

        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        // Outside the try, so the panel collapses even when send threw CanceledException.
        hideFloatPanel();
    }


    private void createController(){
        controller = new ExpandAnimator( containerLayout,  rootLayout );
    }

    private void initViews(){
        // Inflates into this view itself; every findViewById below depends on these ids existing
        // in that layout.
        inflater.inflate(R.layout.view_floatcontentview, this);
        rootLayout = (FrameLayout) findViewById( R.id.root);
        containerLayout = (RelativeLayout) findViewById( R.id.container );
        topLayout = (LinearLayout) findViewById( R.id.floatview_top );
        homeLayout = (LinearLayout) findViewById( R.id.floatview_home );
        shotLongLayout = (LinearLayout) findViewById( R.id.floatview_shot_long );
        shotLayout = (LinearLayout) findViewById( R.id.floatview_shot );
        liveLayout = (LinearLayout) findViewById( R.id.floatview_live );

        this.rootLayout.setOnClickListener(this);
        topLayout.setOnClickListener( this );
        homeLayout.setOnClickListener( this );
        shotLongLayout.setOnClickListener( this );
        shotLayout.setOnClickListener( this );
        liveLayout.setOnClickListener( this );

        ViewGroup.LayoutParams layoutParams = this.containerLayout.getLayoutParams();
        containerWidth = layoutParams.width;
        containerHeight = layoutParams.height;
    }

    private void init() {
        context = ActivityStack.getInstance().getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new Handler(Looper.myLooper());
        initViews();
        createController();
    }

    private void toggleLive() {
        // Only the exact stop state posts event 19; any other value of mCurrentState posts 20.
        if( RecordService.mCurrentState == RecordService.RECORD_STATE_STOP) {
            EventBus.getDefault().post(new EventMessage(19));
        } else {
            EventBus.getDefault().post(new EventMessage(20));
        }
    }

    private void takeScreenshot( boolean shotLong ) {
        // A true result sends the user to the permission dialog with request code 1008 and the
        // shot mode, collapses the panel, and posts no screenshot event.
        if( PermissionUtils.checkPermissionsForRequest(context, 1008) ) {
            PermissionDialogActivity.launchWithAudioState(context, "截图取证需要的权限","截图需要的核心权限（拒绝将会无法工作）", 1008, shotLong);
            hideFloatPanel();
        }else{
            FloatStateManager.getInstance().showNormalFloat();
            FloatStateManager.getInstance().hideFloatWindow();

// 先隐藏再截屏
            EventMessage msg = new EventMessage(57);
            // The long/normal choice travels inside the message, so one event code serves both
            // screenshot kinds.
            msg.setShotLong(shotLong);
            EventBus.getDefault().post(msg);

        }
    }

    private List<String> getHomes() {
        List<String> names = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for ( ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    }

    private void startScreenRecord() {
        // Same permission gate as screenshots, with request code 1009; event 24 is posted only
        // when the check returns false, and in that case the panel is left as it is.
        if (PermissionUtils.checkPermissionsForRequest(context, 1009)) {
            PermissionDialogActivity.launchInNewTask(context, "录屏取证需要的权限","录屏需要的核心权限（拒绝将会无法工作）", 1009);
            hideFloatPanel();
        } else {
            EventMessage message = new EventMessage(24);
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void onRecordStateChanged() {
        // Posted to handler, so FloatStateManager is called on the view's thread whichever thread
        // FloatRecordHelper notifies from; the style follows AppContext.isRecording, not
        // RecordService state.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if( AppContext.getInstance().isRecording() ) {
                    FloatStateManager.getInstance().showRecordingFloat();
                }else {
                    FloatStateManager.getInstance().showNormalFloat();
                }
            }
        });
    }

    /**
     * Disables and unclicks the tapped view, then re-enables it after 1200 ms; for example, a
     * double tap 300 ms apart triggers only one action.
     */
    private void setEnabledDelayed(View view){
        if( view != null ) {
            view.setEnabled(false);
            view.setClickable(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                    view.setClickable(true);
                }
            }, 1200);
        }
    }

    public void setStateListener(OnActionListener stateListener) {
        // Delegates to the ExpandAnimator; each call toggles the panel's expansion and hands it
        // the listener.
        controller.toggle(stateListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the helper notifies this view only
        // while it is attached.
        FloatRecordHelper.getInstance().addStateListener(this);
        AppLog.info("打开悬浮窗===================");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        FloatRecordHelper.getInstance().removeStateListener(this);
        AppLog.info("关闭悬浮窗===================");
    }

    @Override
    public void onClick(View view) {
            Log.d(logTag, "onClick: // -----------------------------------------");
            Log.d(logTag, "onClick: thread=" + Thread.currentThread());
            // Runs before the switch, so even the root tap that closes the panel is locked for
            // 1200 ms.
            setEnabledDelayed(view);

            switch (view.getId()) {
                case R.id.root:// 点击关闭
                    hideFloatPanel();
                    break;
                case R.id.floatview_top:
                    startScreenRecord();
                    break;
                case R.id.floatview_home:
                    openMainActivity();
                    break;
                case R.id.floatview_shot:
                    takeScreenshot(false);
                    break;

                case R.id.floatview_shot_long:
                    takeScreenshot(true);
                    break;
                case R.id.floatview_live:
                    toggleLive();
                    break;

            }
    }
}
