/*
 * Shows the expanded floating panel used around recording. It has a top button that pauses,
 * resumes or starts recording, a left-top button that stops it and may open the app, a home
 * button, and an elapsed-time label. AppState's request code chooses between two modes: 1003
 * drives RecordVideoService and reads pause state from AppContext, while any other code posts
 * EventMessages and reads RecordService.mCurrentState. While the view is attached,
 * FloatRecordHelper reports time ticks and state changes. Both are posted to handler and end in
 * refreshRecording or a float-style switch. Construction inflates the layout, wires the clicks,
 * and then builds the ExpandRotateAnimator.
 */
package com.briretra.qzzj.widget.floatwindow;

import app.capture.AppState;
import app.util.ActivityStack;
import app.util.AppInitHelper;
import app.util.AppLog;
import app.util.FloatRecordHelper;
import app.util.FloatStateManager;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.service.RecordService;
import com.briretra.qzzj.service.RecordVideoService;
import com.briretra.qzzj.widget.ExpandRotateAnimator;
import com.briretra.qzzj.widget.OnActionListener;

import listener.RecordStateListener;
import listener.RecordTimeListener;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;

import org.greenrobot.eventbus.EventBus;

public class FloatContentView2 extends RelativeLayout implements View.OnClickListener, RecordTimeListener, RecordStateListener {
    public static final String logTag = "FloatContentView2";

    private Context context;

    /**
     * Bound to the constructing thread's looper; listener callbacks, the first refresh and all
     * delayed work run here.
     */
    private Handler handler;
    private LayoutInflater inflater;
    private ExpandRotateAnimator controller;

    /** 根布局 */
    private FrameLayout rootLayout;

    /** 主内容区 */
    public RelativeLayout containerLayout;

    /** 上部布局 */
    private LinearLayout topLayout;
    private LinearLayout leftTopLayout;
    private ImageView topIcon;
    private TextView topText;
    /** 屏幕录制时间 */
    private TextView timeText;
    /** 首页 */
    private LinearLayout homeLayout;

    public int containerWidth;
    public int containerHeight;

    /**
     * Track which icon (1 resume, 2 pause) and which text (1 resume, 2 pause, 3 start) is showing,
     * so a refresh calls setImageResource or setText only when the wanted state differs; both
     * start at 0, so the first refresh always sets them.
     */
    private int iconMark;
    private int textMark;

    /**
     * Uses ActivityStack's context and finishes init before returning; the controller is built
     * after the views because it wraps the container and root.
     */
    public FloatContentView2() {
        super(ActivityStack.getInstance().getContext(), null);
        init();
    }


    /**
     * Despite the name, it asks FloatStateManager for the recording-style float; the root tap and
     * several actions end here.
     */
    private void showFloatPanel() {
        FloatStateManager.getInstance().showRecordingFloat();
    }

    private void launchMainApp( boolean hideFloat, boolean isHomeOnly, int targetTab) {
        try {

            AppLog.info( "是否在手机桌面===="+ isOnHomeScreen() );

            // isHomeOnly forces the launch; otherwise the app opens only when isOnHomeScreen is
            // true. For example, the 1003-mode stop calls (false, false, 3) and opens nothing
            // while another app is in front.
            if( isHomeOnly ? true : isOnHomeScreen() ) {
                Intent notificationIntent = null;
                // Tab 1 targets MainActivity directly; any other value uses the package's launch
                // intent, falling back to an empty Intent that carries only the flags and action
                // set below.
                if (targetTab == 1) {
                    notificationIntent = new Intent(context, MainActivity.class);
                }else{
                    PackageManager packageManager = context.getPackageManager();
                    notificationIntent = packageManager.getLaunchIntentForPackage( context.getPackageName() );
                    if( notificationIntent == null ) notificationIntent = new Intent();
                }
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.setAction(Intent.ACTION_VIEW);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, PendingIntent.FLAG_MUTABLE);
                // FLAG_ACTIVITY_NEW_TASK lets send start the activity from a non-activity context;
                // a cancelled intent is only printed.
                pendingIntent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        // Runs whether or not anything launched: home and the non-1003 stop pass true, while the
        // 1003 stop passes false and leaves the float style unchanged here.
        if(hideFloat)
            showFloatPanel();
    }

    private void initController(){
        controller = new ExpandRotateAnimator( containerLayout,  rootLayout );
    }

    private void initViews(){
        inflater.inflate(R.layout.view_floatcontentview2, this);
        rootLayout = (FrameLayout) findViewById( R.id.root);
        containerLayout = (RelativeLayout) findViewById( R.id.container );
        topLayout = (LinearLayout) findViewById( R.id.floatview_top );
        leftTopLayout = (LinearLayout) findViewById( R.id.floatview_leftTop );
        topIcon = (ImageView) findViewById( R.id.floatview_top_icon );
        topText = (TextView) findViewById( R.id.floatview_top_text );
        homeLayout = (LinearLayout) findViewById( R.id.floatview_home );
        timeText = (TextView) findViewById( R.id.floatview_time );

        // Read after inflation, so these hold the XML sizes in pixels or the MATCH_PARENT and
        // WRAP_CONTENT constants.
        ViewGroup.LayoutParams layoutParams = this.containerLayout.getLayoutParams();
        containerWidth = layoutParams.width;
        containerHeight = layoutParams.height;

        this.rootLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        leftTopLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
    }

    private void init() {
        context = ActivityStack.getInstance().getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        handler = new Handler(Looper.myLooper());
        initViews();
        initController();
    }

    private boolean isOnHomeScreen() {
        // Asks for the single top running task and checks whether its top activity belongs to a
        // package that answers the HOME intent.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // Current platforms list only this app's own tasks, so the launcher never shows there:
        // with none, or this app's on top, the app having no screen in front stands for it.
        if (runningTaskInfos.isEmpty()
                || context.getPackageName().equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
            return AppInitHelper.isBackground(context);
        }
        ComponentName componentName= runningTaskInfos.get(0).topActivity;
        String packName = componentName.getPackageName();
        List<String> homes = getHomes();
        return homes.contains( packName );
    }

    /**
     * Collects the package names of every activity that resolves ACTION_MAIN with CATEGORY_HOME;
     * an empty query gives an empty list, so the contains check in isOnHomeScreen is then false.
     */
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


    /**
     * Non-1003 mode, keyed on RecordService.mCurrentState. State 1 shows the pause icon and text
     * plus AppState's elapsed time. State 3 shows the resume icon and text and leaves the time as
     * is. State 2 shows the resume icon with the start text and resets the time to 00:00:00. Any
     * other value changes nothing.
     */
    private void refreshRecordingUi() {
        switch( RecordService.mCurrentState ){
            case 1:
                // Example: two ticks in state 1 set the icon once; the second tick only updates
                // timeText because iconMark and textMark are already 2.
                if( iconMark != 2 ) {
                    topIcon.setImageResource(R.drawable.floatview_screenrecord_pause);
                    iconMark = 2;
                    Log.d(logTag, "refreshRecording: iconMark=" + iconMark );
                }
                if( textMark != 2 ) {
                    topText.setText(R.string.floatview_screenrecord_pause);
                    textMark = 2;
                    Log.d(logTag, "refreshRecording: textMark=" + textMark );
                }

                AppLog.info("时间：" + AppContext.getInstance().getRecordTime());
                timeText.setText( AppState.getInstance().getElapsedTime());
                break;
            case 3:
                if( iconMark != 1 ) {
                    topIcon.setImageResource(R.drawable.floatview_screenrecord_resume);
                    iconMark = 1;
                    Log.d(logTag, "refreshRecording: iconMark=" + iconMark );
                }
                if( textMark != 1 ) {
                    topText.setText(R.string.floatview_screenrecord_resume);
                    textMark = 1;
                    Log.d(logTag, "refreshRecording: textMark=" + textMark );
                }
                break;
            case 2:
                if( iconMark != 1 ) {
                    topIcon.setImageResource(R.drawable.floatview_screenrecord_resume);
                    iconMark = 1;
                    Log.d(logTag, "refreshRecording: iconMark=" + iconMark );
                }
                if( textMark != 3 ) {
                    topText.setText(R.string.floatview_screenrecord_start);
                    textMark = 3;
                    Log.d(logTag, "refreshRecording: textMark=" + textMark );
                }
                timeText.setText("00:00:00");
                break;
        }
    }

    private void refreshRecording() {
        Log.d(logTag, "refreshRecording: // -----------------------------------------");

        // Request code 1003 selects the AppContext-based refresh; every other code uses the
        // RecordService state switch.
        if( AppState.getInstance().getRequestCode() == 1003  ){
            refreshScreenRecordUi();
        }else{
            refreshRecordingUi();
        }
    }

    private void refreshScreenRecordUi(){
        // Three outcomes: paused shows the resume icon and text; recording shows the pause icon
        // and text plus AppContext's record time; stopped shows the resume icon with the start
        // text and resets the label to 00:00, a shorter format than the other mode's reset.
        if (AppContext.getInstance().isRecording()) {
            if (AppContext.getInstance().isPaused()) {// 暂停录屏

                if( iconMark != 1 ) {
                    topIcon.setImageResource(R.drawable.floatview_screenrecord_resume);
                    iconMark = 1;
                    Log.d(logTag, "refreshRecording: iconMark=" + iconMark );
                }
                if( textMark != 1 ) {
                    topText.setText(R.string.floatview_screenrecord_resume);
                    textMark = 1;
                    Log.d(logTag, "refreshRecording: textMark=" + textMark );
                }
            } else {// 正常录屏

                if( iconMark != 2 ) {
                    topIcon.setImageResource(R.drawable.floatview_screenrecord_pause);
                    iconMark = 2;
                    Log.d(logTag, "refreshRecording: iconMark=" + iconMark );
                }
                if( textMark != 2 ) {
                    topText.setText(R.string.floatview_screenrecord_pause);
                    textMark = 2;
                    Log.d(logTag, "refreshRecording: textMark=" + textMark );
                }

                AppLog.info("时间：" + AppContext.getInstance().getRecordTime());
                timeText.setText( AppContext.getInstance().getRecordTime() );

            }
        } else {// 停止录屏
            if( iconMark != 1 ) {
                topIcon.setImageResource(R.drawable.floatview_screenrecord_resume);
                iconMark = 1;
                Log.d(logTag, "refreshRecording: iconMark=" + iconMark );
            }
            if( textMark != 3 ) {
                topText.setText(R.string.floatview_screenrecord_start);
                textMark = 3;
                Log.d(logTag, "refreshRecording: textMark=" + textMark );
            }
            timeText.setText("00:00");
        }

    }

    private void stopRecording(){
        RecordVideoService.stopScreenRecord();
    }

    /**
     * Acts only while AppContext reports recording, with the pause flag choosing resume or pause;
     * the labels are re-read 300 ms later rather than at once. The float switch at the end runs
     * even when nothing is recording.
     */
    private void togglePauseRecording(){
        if( AppContext.getInstance().isRecording() ) {
            if( AppContext.getInstance().isPaused() ){
                RecordVideoService.resumeScreenRecord();
            }else{
                RecordVideoService.pauseScreenRecord();
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshRecording();
                }
            }, 300);

        }
        showFloatPanel();
    }

    /**
     * Disables the tapped view for 1200 ms so repeated taps in that window are dropped; the
     * runnable keeps a reference to the view until it runs.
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
        // Each call toggles the ExpandRotateAnimator and hands it the listener.
        controller.toggle(stateListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.info( "==============================onAttachedToWindow");
        // Both listeners are added here and removed in onDetachedFromWindow, so ticks reach only
        // an attached panel.
        FloatRecordHelper.getInstance().addTimeListener(this);
        FloatRecordHelper.getInstance().addStateListener(this);
        // Posted rather than run inline, so right after attaching the labels show the current
        // state without waiting for the first tick.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshRecording();
            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.info( "onDetachedFromWindow========================");
        FloatRecordHelper.getInstance().removeTimeListener(this);
        FloatRecordHelper.getInstance().removeStateListener(this);
    }

    @Override
    public void onRecordStateChanged() {
        // The float style follows AppContext.isRecording in both modes, whatever the request code.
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

    @Override
    public void onRecordTimeChanged() {
        // Every tick re-runs refreshRecording on the handler thread; iconMark and textMark limit a
        // tick to the time label once the icon and text already match.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshRecording();
            }
        });
    }

    @Override
    public void onClick(View view) {
            Log.d(logTag, "onClick: // -----------------------------------------");
            Log.d(logTag, "onClick: thread=" + Thread.currentThread());
            // Runs first, so every tapped button, the root included, is locked for 1200 ms.
            setEnabledDelayed(view);

            switch( view.getId() ) {
                case R.id.root:
                    showFloatPanel();
                    break;
                case R.id.floatview_top:// 点击录屏
                    // In 1003 mode the top button only pauses or resumes. Otherwise it posts event
                    // 8, refreshes at once from RecordService state and shows the recording float.
                    if( AppState.getInstance().getRequestCode() == 1003 ){
                        togglePauseRecording();
                    }else {
                        EventBus.getDefault().post( new EventMessage( 8 ) );
                        refreshRecordingUi();
                        FloatStateManager.getInstance().showRecordingFloat();
                    }
                    break;
                case R.id.floatview_leftTop:
                    // In 1003 mode it opens the app only if the home screen is in front, keeps the
                    // float style, then stops recording through the service; otherwise it opens
                    // the app under the same condition, switches to the recording float, then
                    // posts event 20.
                    if( AppState.getInstance().getRequestCode() == 1003 ){
                        launchMainApp(false, false, 3);
                        stopRecording();
                    }else{
                        launchMainApp( true , false,  2);
                        EventBus.getDefault().post( new EventMessage( 20 ) );
                    }
                    break;
                case R.id.floatview_home:
                    // Because isHomeOnly is true, home always launches MainActivity as tab 1 and
                    // then shows the recording float.
                    launchMainApp( true, true,  1);
                    break;

            }
    }
}
