/*
 * Alternative expanded floating panel built from dialog_sky_other, which stores its declared size
 * in static fields as FloatWindowBigView does. The stop button, the home button and a background
 * tap collapse it through removeBigWindowOther and then create the small window. The hide button
 * removes both windows and stops FloatService. The home button starts MainActivity directly with
 * startActivity in a new task rather than through a PendingIntent.
 */
package com.briretra.qzzj.widget.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.service.FloatService;

import window.FloatWindowUtils;

public class FloatWindowBigViewOther extends LinearLayout {

    /**
     * 记录大悬浮窗的宽度
     */
    public static int skyWidth;

    /**
     * 记录大悬浮窗的高度
     */
    public static int skyHeight;

    private final String tag = getClass().getSimpleName();
    private final Context context;
    private ImageView audioImage;
    private TextView audioText;
    private TextView verticalText;
    private ImageView pauseImage;
    private TextView pauseText;

    public FloatWindowBigViewOther(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_sky_other, this);
        View view = findViewById(R.id.sky_all);
        // Taken from the declared layout params of the root view. Each new instance overwrites
        // these shared static values.
        skyWidth = view.getLayoutParams().width;
        skyHeight = view.getLayoutParams().height;
        LinearLayout hide = findViewById(R.id.hide);
        LinearLayout home = findViewById(R.id.home);
        LinearLayout stop = findViewById(R.id.stop);
        LinearLayout pause = findViewById(R.id.pause);
        LinearLayout isAudio = findViewById(R.id.isAudio);
        audioImage = findViewById(R.id.isAudioImage);
        audioText = findViewById(R.id.isAudioText);
        verticalText = findViewById(R.id.isVertical);
        pauseImage = findViewById(R.id.pauseImage);
        pauseText = findViewById(R.id.pauseText);
        setupViews();

        /**
         * 暂停按钮
         */
        pause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        /**
         * 停止按钮：收起大悬浮窗，显示小悬浮窗
         */
        stop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removal comes before creation, so the big and small windows are never both
                // created by this path.
                FloatWindowUtils.removeBigWindowOther(context);
                FloatWindowUtils.createSmallWindow(context);
            }
        });

        /**
         * 竖屏按钮
         */
        verticalText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        /**
         * 音频按钮
         */
        isAudio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        /**
         * 隐藏界面
         */
        hide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this creates no small window, so afterwards both
                // floating windows are gone and FloatService is stopped.
                FloatWindowUtils.removeBigWindowOther(context);
                FloatWindowUtils.removeSmallWindow(context);
                FloatService.stop(context);
            }
        });

        /**
         * 打开主界面
         */
        home.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FloatWindowUtils.removeBigWindowOther(context);
                FloatWindowUtils.createSmallWindow(context);
                // The window swap has already happened, so an exception from startActivity is only
                // printed and the panel stays collapsed.
                try {
                    Intent intent = new Intent(context, MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed when the given context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the panel background collapses it the same way as the stop button.
                FloatWindowUtils.removeBigWindowOther(context);
                FloatWindowUtils.createSmallWindow(context);
            }
        });
    }

    private void setupViews() {
    }

}
