package com.briretra.qzzj.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.briretra.qzzj.bean.EventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.FloatStateManager;

public class FloatWindowService extends Service {

    private Handler handler = new Handler();
    private Timer timer;
    private String mCurrentTime="00:00:00";
    private boolean isShowFloat = false;//是否开启了悬浮窗

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 获取到主界面
     * @return 桌面应用的包名列表
     */
    private List<String> getHomes() {
        List<String> names = new ArrayList<>();//保存包名
        PackageManager packageManager = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        //查询资源管理器
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);//拿到桌面包名
        }
        return names;
    }

    /**
     * 判断是否是主界面
     * @return 前台是否为桌面
     */
    private boolean isHome() {
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        //获取前台的Activity
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        // Only the top running task is inspected.
        return getHomes().contains(rti.get(0).topActivity.getPackageName());//是否是桌面的包名
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接收消息
     * @param message 事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch(message.getEventType()) {
            // Event 6 carries the elapsed-time text that RecordService posts on every timer tick.
            case 6:
                mCurrentTime = message.getRecordTime();
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run many times, and EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            //注册广播
            EventBus.getDefault().register(this);
        }

        FloatStateManager.getInstance().start();
        return super.onStartCommand(intent, flags, startId);
    }

}
