package com.briretra.qzzj.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import com.czt.mp3recorder.Recorder;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;

import ads.Analytics;

import recorder.RecorderFactory;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import notification.NotificationHelper;

import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.AppLog;
import app.util.FileManager;
import app.util.FloatRecordHelper;
import app.util.FloatStateManager;

import app.bootstrap.AudioPlayer;
import app.bootstrap.FileUtils;

import app.capture.AppState;

/**
 * Foreground recording service. When a segment time is set, it closes the current file every
 * mSubTime seconds and starts a new one.
 */
public class RecordService extends Service {

    private NotificationHelper mRecordNotification;
    private Recorder mRecorder;
    private long mCreateTime;
    private String mFilePath;
    private Timer timer;
    private int recorderSecondsElapsed;
    private int mSegmentStartSeconds;
    private boolean isRecord = false;       //是否正在录音
    private boolean isCancel = false;       //是否取消录音
    private int mSubTime, mNextTime;                  //分段录音时分
    private int mSubsectionCount = 1;       //分段录音的段数
    private String mFileName;
    private boolean isSubsection = false;   //是否进行分段录音

    //定义错误提示Handler
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 22 comes from the recorder through setErrorHandler. It shows the error
                // UI, then the service stops.
                case 22:
                    recordError();
                    break;
                case 23:       //文件保存，并创建实体Bread
                    saveAudio(mFilePath);
                    break;
            }
            return false;
        }
    });


    /**
     * 处理录音完毕的文件：移动保存、存数据库、更新界面
     */
    private void handleAudioSave(boolean isSubsection) {
        this.isSubsection = isSubsection;
        int recordModel = AppState.getInstance().getChannelCount();
        // Modes 3 and 4 are not saved here. Their file is saved only when message 23 reaches
        // mHandler.
        switch (recordModel) {
            case 3: //AAC
            case 4: //AMR
                break;

            default:
                saveAudio(mFilePath);
                break;
        }
    }


    private boolean isRecordFromCall = false;

    /**
     * 真实的开始录音
     */
    private void realStartRecord() {
        AppState.getInstance().setPaused(true);
        mFilePath = FileUtils.getAudioDir();
        // If no audio directory is available, no recorder is created. The timer still runs, but it
        // counts nothing because isRecord stays false.
        if (mFilePath == null) {
            ToastUtils.showToastText("创建录音文件失败！");
            return;
        }
        int recordModel = AppState.getInstance().getChannelCount();
        String houzhui;
        switch (recordModel) {
            case 2: houzhui = ".wav"; break;
            case 3:  houzhui = ".aac"; break;
            case 4:  houzhui = ".amr"; break;
            default: houzhui = ".mp3";
        }
        mCreateTime = AppState.getInstance().getLastUploadTime() + 1000L * recorderSecondsElapsed;
        mFileName = AppState.getInstance().generateFileName(mCreateTime);
        // Every file gets the 现场录音_ prefix, e.g. dir + "现场录音_" + name + ".wav" for mode 2. Only
        // the FileItem name tells call recordings apart.
        mFilePath = FileUtils.getAudioDir() + "现场录音_" + mFileName + houzhui;
        AppLog.info("完整路径=" + mFilePath);
        //一切准备就绪，开始录音；mCreateTime:作为文件名使用
        mRecorder = RecorderFactory.create(recordModel);
        mRecorder.prepare(this, new File(mFilePath), AppState.getInstance().getSampleRate());
        mRecorder.setErrorHandler(mHandler);
        try {
            mRecorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            recordError();
            return;
        }

        // isRecord is set only after a successful start, so timer ticks before this are ignored.
        mSegmentStartSeconds = recorderSecondsElapsed;
        isRecord = true;
        EventBus.getDefault().post(new EventMessage(44));
    }

    /**
     * 录音异常界面处理
     */
    private void recordError() {
        // Runs 500 ms later on mHandler. It resets the static state and clears the path as well as
        // showing the toast.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastText("录音出现异常，请重试");
                resolveNormalUI();
                mCurrentState = RecordService.RECORD_STATE_STOP;
                if (mRecorder != null && mRecorder.isRecording()) {
                    mRecorder.stopRecording(false);
                    mRecordNotification.cancel();

                }
                mFilePath = "";
                isRecord = false;
                stopSelf();
            }
        }, 500);
    }

    /**
     * 继续录音UI处理
     */
    private void resolveContinueUI() {
        EventBus.getDefault().post(new EventMessage(10));
    }

    /**
     * 正常录音结束UI处理
     */
    private void resolveNormalUI() {
        AppLog.info("录音关闭：==================resolveRecordUI");
        EventBus.getDefault().post(new EventMessage(11));
        AppState.getInstance().isActivitySwitch();
    }

    /**
     * 暂停界面处理
     */
    private void resolvePauseUI() {
        EventBus.getDefault().post(new EventMessage(12));
    }

    /**
     * 录音开始UI处理
     */
    private void resolveRecordUI() {
        AppLog.info("录音开始：==================resolveRecordUI");
        EventBus.getDefault().post(new EventMessage(9));

        //开始录音时，根据开关刷新悬浮窗
        boolean isOpen = AppState.getInstance().isActivitySwitch();
        if (isOpen) {
            FloatStateManager.getInstance().refresh();
        }
    }

    /**
     * 保存录音
     */
    private void saveAudio(String mFilePath) {
        File f = new File(mFilePath);
        long size = f.length();
        // A zero-length file counts as a failure. It is deleted, pending handler work is dropped,
        // and event 26 is posted.
        if (size > 0) {//保存录音文件成功
            //得到音频的时间长度
            long duration = AudioPlayer.getFileDuration(mFilePath);
            // The stopwatch fallback turns 7 ticks into 7000 ms.
            if (duration == 0) {
                //用秒表计算时间
                duration = 1000 * (recorderSecondsElapsed - mSegmentStartSeconds);
            }
            // Anything under one second is stored as 1001 ms, e.g. a 0 ms result.
            if (duration < 1000) {
                duration = 1001;
            }
            String mUserId = AppState.getInstance().getUserId();

            FileItem fileItem = new FileItem();

            fileItem.setFilePath(mFilePath);
            if (isRecordFromCall) {
                fileItem.setName("通话录音_" + mFileName);
            }else {
                fileItem.setName("现场录音_" + mFileName);
            }
            fileItem.setAudioUrl(mFilePath);
            fileItem.setSize(size + "");
            fileItem.setTime(DateUtils.millisToSeconds(mCreateTime) + "");
            fileItem.setUptime(System.currentTimeMillis() + "");
            fileItem.setUserId(mUserId);
            fileItem.setFileType(11);
            fileItem.setTime_length(String.valueOf(duration));
            fileItem.setType("audio");
            fileItem.setImei(AppState.getInstance().getDeviceId(this));
            fileItem.setSite(AppState.getInstance().getLocationText());
            fileItem.setIs_certified("0");
            AppLog.info("音频信息：" + fileItem.toString());

            String title = fileItem.getTitle();
            AppState.getInstance().setLastFileBase(title);
            EventMessage message = new EventMessage(56);
            message.setFileItem(fileItem);
            EventBus.getDefault().post(message);
            Analytics.logEvent("record_complete");
        } else {//录音失败
            //删除空文件
            FileManager.deleteFile(f);
            ToastUtils.showToastText("文件录制失败！");
            mHandler.removeCallbacksAndMessages(null);
            EventBus.getDefault().post(new EventMessage(26));
        }

        // The call flag is cleared after every save, so later segments of a call recording are
        // named 现场录音.
        isRecordFromCall = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info("Service.onCreate");
        mRecordNotification = NotificationHelper.getInstance();
        // Foreground is entered in onCreate with the same id, 2561, that FloatService uses.
        startForeground(2561, mRecordNotification.build());
    }

    @Override
    public void onDestroy() {
        AppLog.info("Service.onDestroy");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A cancel has already stopped and deleted the recording. Without this check, stopRecord
        // would try to save the discarded file.
        if (!isCancel) {
            stopRecord();
            AppLog.info("dev:RecordService StopRecord!");
        }
        isCancel = false;
        isRecord = false;
        mCurrentState = RecordService.RECORD_STATE_STOP;
        AppState.getInstance().setPaused(false);
        AppState.getInstance().setDurationText("00:00:00");
        mHandler.removeCallbacksAndMessages(null);
        if (mRecordNotification != null) {
            mRecordNotification.cancel();
        }
        super.onDestroy();
    }

    public class RecordBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        AppLog.info("Service.onBind");
        return new RecordBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 录音订阅消息
     * Eventbus默认是在哪个线程订阅者接受消息，那么默认就在哪个线程执行事件
     * 可以在注解上增加ThreadMode参数，指定订阅
     * @param message 订阅消息
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 7:
                recordCancel();
                break;
            case 8: {
                recordPause();

                break;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart delivers a null intent, and in that case no recording is
        // restarted.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            AppLog.info("Service.onStartCommand");
            if (!EventBus.getDefault().isRegistered(this)) {
                //注册广播
                EventBus.getDefault().register(this);
            }

            //Stage1 设置是否为通话录音状态
            try {
                this.isRecordFromCall = intent.getBooleanExtra("record_type", false);
            }catch (Exception e) {
                e.printStackTrace();
            }
            //Stage2 启动录音
            startRecord();

            // Worked example: with mSubTime 60, the first split happens when the elapsed count
            // reaches 61, and later splits at 120, 180 and so on.
            mSubTime = AppState.getInstance().getSubsectionTime();
            mNextTime = mSubTime + 1;
            return Service.START_STICKY;
        }
    }

    /**
     * 开始录音，自定义录音逻辑
     */
    private void startRecord() {
        AppState.getInstance().setRequestCode(1002);
        //1：录音中 2：已停止 3：录音暂停
        mCurrentState = RECORD_STATE_RECORDING;
        //开始执行录音操作
        realStartRecord();
        //更新UI
        resolveRecordUI();
        //首次计时后时长为0
        recorderSecondsElapsed = -1;
        mSegmentStartSeconds = 0;
        mSubsectionCount = 1;
        startTimer();
        Analytics.logEvent("record_start");
    }

    public static final int RECORD_STATE_RECORDING = 1; //录音中
    public static final int RECORD_STATE_STOP = 2;      //已停止
    public static final int RECORD_STATE_PAUSE = 3;     //暂停
    /**
     * Static, so this state outlives the instance and is reset in onDestroy.
     */
    public static int mCurrentState = RECORD_STATE_STOP;

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Stopping the old timer first means a restart never leaves two timers counting.
        stopTimer();
            timer = new Timer();
            // The 999 ms period makes the count run slightly ahead of real time, about 1000 ticks
            // per 999 seconds.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    updateTimer();
                }
            }, 0, 999);
    }

    /**
     * 停止计时任务
     */
    private void stopTimer() {
        if (timer != null) {
                timer.cancel();
                timer.purge();
            timer = null;
        }
    }

    /**************************************************************************************************/
    /*                        以下是定时任务需要更新的内容                                                  /
    /**************************************************************************************************/

    /**
     * 更新计时器
     */
    private void updateTimer() {
        // Ticks while not recording, such as in the gap between segments, are not counted.
        if (isRecord) {
            recorderSecondsElapsed++;
            //更新界面显示
            String mCurrentTime = DateUtils.formatDurationLocale(recorderSecondsElapsed);
            setUpdataTimeToWindow(mCurrentTime);
            String time = DateUtils.formatDuration(recorderSecondsElapsed);
            if (mRecordNotification!= null) {
                mRecordNotification.updateTime(time);
            }
            if (mSubTime > 0) {
                subsectionRecord();
            }
        }
    }

    /**
     * 设置刷新录音参数
     * @param mCurrentTime 录音进行的时间参数
     */
    private void setUpdataTimeToWindow(String mCurrentTime) {
        EventMessage message = new EventMessage(6);
        message.setRecordTime(mCurrentTime);
        EventBus.getDefault().post(message);
        // Timer ticks run on the Timer thread. The float refresh is handed to mHandler, which was
        // created on the service's main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                FloatRecordHelper.getInstance().refresh();
            }
        });
        AppState.getInstance().setElapsedTime(mCurrentTime);
    }


    /**************************************************************************************************/
    /*                        以下是外部点击按钮需要调用的操作                                             /
    /**************************************************************************************************/

    /**
     * 停止录音
     */
    public void stopRecord() {
        // The recorder is stopped before the file is saved, so the file is closed when it is read.
        if (mRecorder!= null && mRecorder.isRecording()) {
            mRecorder.stopRecording(false);
            mRecorder.release();
        }
        boolean wasRecording = isRecord;
        isRecord = false;

        //Stage1:更改录音进行状态
        mCurrentState = RecordService.RECORD_STATE_STOP;
        //Stage2:处理录音文件
        if (wasRecording) {
            handleAudioSave(false);
        }
        //Stage3:刷新录音界面
        resolveNormalUI();
        //Stage4:停止定时器和Service
        stopTimer();
        stopSelf();
        //Stage5:更新Timer
        setUpdataTimeToWindow("00:00:00");
        //Stage6:重置RequestCode
        AppState.getInstance().setRequestCode(1001);
    }


    /**
     * 取消录音
     * 1、停止计时任务
     * 2、删除录音文件
     * 3、清除录音状态
     * 4、更新录音界面
     */
    public void recordCancel() {
        // Set first so that onDestroy, triggered by stopSelf, skips stopRecord and saves nothing.
        isCancel = true;
        //Stage1  刷新录音悬浮窗或者录音界面
        resolveNormalUI();

        //stage2 停止录音并丢弃
        if (mRecorder!= null && mRecorder.isRecording()) {
            // true discards the recording. The file is also deleted below.
            mRecorder.stopRecording(true);
            mRecorder.release();
        }
        isRecord = false;
        mCurrentState = RecordService.RECORD_STATE_STOP;

        // 删除录音文件
        FileUtils.deleteRecursively(mFilePath);
        mFilePath = "";
        //停止当前计时任务
        stopTimer();
        stopSelf();
        //更新计时器
        setUpdataTimeToWindow("00:00:00");
        AppState.getInstance().setRequestCode(1001);
    }

    /**
     * 录音暂停
     */
    public void recordPause() {
        // A pause request is ignored while not recording, including during the 300 ms gap between
        // segments.
        if (!isRecord) {
            return;
        }
        //暂停/继续录音
        resolvePauseUI();
        // Toggles the state. Event 12 is posted in both branches, and event 10 follows it on
        // resume.
        if (mRecorder.isPauseing()) {
            resolveContinueUI();
            mRecorder.resumeRecording();
            mRecordNotification.setPaused(false);
            //继续录音，真实计时任务延后0.5S执行
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTimer();
                }
            }, 500);
            mCurrentState = RecordService.RECORD_STATE_RECORDING;
        } else {
            mCurrentState = RecordService.RECORD_STATE_PAUSE;
            mRecorder.pauseRecording();
            mRecordNotification.setPaused(true);

            //暂停录音，停止计时器
            stopTimer();
            Analytics.logEvent("record_pause");
            //暂存暂停时的时长
            String time = DateUtils.formatDuration(recorderSecondsElapsed);
            AppState.getInstance().setDurationText(time);
        }
    }


    /**************************************************************************************************/
    /*                        以下是分段录音需要调用的操作                                                  /
    /**************************************************************************************************/
    /**
     * 开始分段录音
     */
    private void subsectionStartRecord() {
        realStartRecord();
    }

    /**
     * 结束分段录音
     */
    private void subsectionStopRecord() {
        if (mRecorder!= null && mRecorder.isRecording()) {
            mRecorder.stopRecording(false);
            mRecorder.release();
        }
        // Keeps the gap between segments out of the elapsed count.
        isCancel = false;
        isRecord = false;
        handleAudioSave(true);
    }

    /**
     * 分段录音
     */
    private void subsectionRecord() {
        AppLog.info("recorderSecondsElapsed=" + recorderSecondsElapsed + "，mNextTime==" + mNextTime);
        // The check runs right after every increment, so each count value is seen and equality is
        // enough.
        if (recorderSecondsElapsed != mNextTime) {
            return;
        }
        //停止录音
        subsectionStopRecord();
        //延迟0.3秒后开始下一段录音
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            //开启录音
                subsectionStartRecord();
                //段落数加1
                mSubsectionCount++;
                //更改下次分段录音时间节点
                mNextTime = mSubTime * mSubsectionCount;
            }
        }, 300);

    }

}
