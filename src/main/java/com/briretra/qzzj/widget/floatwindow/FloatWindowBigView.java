/*
 * Expanded floating control panel for recording, built from the dialog_sky layout, whose buttons
 * follow the recording state held in RecordService.mCurrentState. The constructor reads that state
 * once through refreshState to choose the buttons and labels to show. It then sets click listeners
 * that post EventMessage codes on the default EventBus and update the labels to match. Each way of
 * closing the panel (the home button, a tap on the panel background, the Back or Home key, and the
 * start button) removes this big window through FloatWindowUtils and then creates the small
 * window, in that order.
 */
package com.briretra.qzzj.widget.floatwindow;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.service.RecordService;

import ads.Analytics;

import window.FloatWindowUtils;

import org.greenrobot.eventbus.EventBus;

public class FloatWindowBigView extends LinearLayout {

    /**
     * 记录大悬浮窗的宽度
     */
    public static int skyWidth;

    /**
     * 记录大悬浮窗的高度
     */
    public static int skyHeight;

    private final LinearLayout pauseLayout;
    private final LinearLayout startLayout;
    private final TextView startText;
    private final TextView pauseText;
    private final ImageView startImage;
    private final ImageView pauseImage;
    /**
     * Used only as the log tag in onKeyDown.
     */
    private final String tag = getClass().getSimpleName();
    private final Context context;
    private final int defaultState = 0;

    public FloatWindowBigView(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_sky, this);
        View view = findViewById(R.id.sky_all);
        // The size comes from the layout params declared on the root view, not from a measured
        // size. It is stored in static fields, so every new panel overwrites the values shared by
        // all instances.
        skyWidth = view.getLayoutParams().width;
        skyHeight = view.getLayoutParams().height;
        LinearLayout home = findViewById(R.id.big_window_home_layout);
        pauseLayout = findViewById(R.id.big_window_pause_layout);
        startLayout = findViewById(R.id.big_window_start_layout);
        pauseImage = findViewById(R.id.big_window_pause_view);
        pauseText = findViewById(R.id.big_window_pause_text);
        startImage = findViewById(R.id.big_window_start_view);
        startText = findViewById(R.id.big_window_start_text);
        // Must run after all the lookups above, since it writes to the start and pause views.
        refreshState();

        /**
         * 开始录音
         */
        startLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // While stopped, this posts code 19, shows Finish and Pause on this panel, and
                // logs an analytics event. In any other state it posts code 20. Both paths
                // collapse back to the small window.
                if (RecordService.mCurrentState == RecordService.RECORD_STATE_STOP) {
                    /**
                     * 录制
                     */
                    EventBus.getDefault().post(new EventMessage(19));
                    FloatWindowUtils.removeBigWindow(context);
                    FloatWindowUtils.createSmallWindow(context);
                    showPauseState();
                    Analytics.onEvent("record_start_suspend");
                } else {
                    /**
                     * 完成
                     */
                    EventBus.getDefault().post(new EventMessage(20));
                    FloatWindowUtils.removeBigWindow(context);
                    FloatWindowUtils.createSmallWindow(context);
                }
            }
        });

        /**
         * 暂停录音
         */
        pauseLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is posted before the state is read, so the labels follow whatever
                // mCurrentState holds at that moment: recording shows Finish and Continue, and any
                // other state shows Finish and Pause.
                EventBus.getDefault().post(new EventMessage(8));
                if (RecordService.mCurrentState == RecordService.RECORD_STATE_RECORDING) {
                    showContinueState();
                } else {
                    showPauseState();
                }
            }
        });

        /**
         * 打开主界面
         */
        home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatWindowUtils.removeBigWindow(context);
                FloatWindowUtils.createSmallWindow(context);
                // The small window is swapped in before the launch is tried, so a failed launch
                // still leaves the panel collapsed. Any exception from building or sending the
                // PendingIntent is only printed.
                try {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,

                            intent,
                            PendingIntent.FLAG_MUTABLE
                    );
                    pendingIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A tap on the panel background collapses it to the small window without posting any
        // event.
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatWindowUtils.removeBigWindow(context);
                FloatWindowUtils.createSmallWindow(context);
            }
        });
    }

    /**
     * 初始化 与录音同步
     */
    private void refreshState() {
        // State 1 uses the recording layout and state 3 the paused layout. State 2 hides the pause
        // row and labels the start button for recording. Any other value leaves the views as
        // inflated.
        switch (RecordService.mCurrentState) {
            case 1:
                showPauseState();
                break;
            case 2:
                pauseLayout.setVisibility(View.GONE);
                startImage.setImageResource(R.drawable.icon_window_start);
                startText.setText("录音");
                break;
            case 3:
                showContinueState();
                break;
            default:
                break;
        }
    }

    /**
     * 暂停状态时显示的按钮
     */
    private void showContinueState() {
        // Differs from showPauseState only in the pause button's icon and label.
        pauseLayout.setVisibility(View.VISIBLE);
        startImage.setImageResource(R.drawable.icon_window_complete);
        startText.setText("完成");
        pauseImage.setImageResource(R.drawable.icon_window_continue);
        pauseText.setText("继续");
    }

    /**
     * 录音状态时显示的按钮
     */
    private void showPauseState() {
        pauseLayout.setVisibility(View.VISIBLE);
        startImage.setImageResource(R.drawable.icon_window_complete);
        startText.setText("完成");
        pauseImage.setImageResource(R.drawable.icon_window_pause);
        pauseText.setText("暂停");
    }

    /**
     * 获取到手机屏幕上的物理事件，执行相对应的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(tag, "onKeyDown:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // Home and Back both collapse the panel to the small window.
                FloatWindowUtils.removeBigWindow(context);
                FloatWindowUtils.createSmallWindow(context);
                break;
        }
        // The parent's result is returned, so this method does not itself consume the key.
        return super.onKeyDown(keyCode, event);
    }

}
