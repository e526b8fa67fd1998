/*
 * Base service that registers itself with EventBus and ActivityStack in onCreate, removes itself
 * from both in onDestroy, and caches its Resources.
 */
package com.briretra.qzzj.base.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.ActivityStack;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseService extends Service {

    private static final boolean DEBUG = false;

    /**
     * Derived from the runtime class, so each subclass gets its own full name and simple name.
     */
    protected final String action = getClass().getName();
    protected final String tag = getClass().getSimpleName();
    protected Resources resources;

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);
        ActivityStack.getInstance().addActivity(this);
        resources = getResources();
    }

    @Override
    public void onDestroy() {

        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(Object object) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
