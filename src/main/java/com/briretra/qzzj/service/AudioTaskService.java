package com.briretra.qzzj.service;

import android.app.IntentService;
import android.content.Intent;

import task.AudioTaskHandler;

public class AudioTaskService extends IntentService {

    public String TAG = this.getClass().getSimpleName();
    private AudioTaskHandler mAudioTaskHandler;

    public AudioTaskService() {
        super("AudioTaskService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mAudioTaskHandler == null) mAudioTaskHandler = new AudioTaskHandler();
    }

    /**
     * 这里是在一个工作线程中，因此不能直接执行UI操作
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, which handles queued intents one at a time.
        if (mAudioTaskHandler != null) mAudioTaskHandler.handleIntent(intent);
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        // When the foreground time limit is reached, the service stops itself.
        stopSelf();
    }

}
