/*
 * Started service that, on Android O and later, runs in the foreground under a NotificationHelper
 * notification with id 2561, the same id MediaProjectService13 uses. The companion helpers start
 * it (via startForegroundService on O+) and stop it. They print and swallow any exception.
 * onCreate and onStartCommand both call startNotification, but isStartForeground limits the
 * foreground call to the first one per instance. onDestroy removes the foreground state and
 * cancels the stored notification before calling super.
 */
package com.briretra.qzzj.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import notification.NotificationHelper

class MediaProjectService14 : Service() {

    companion object {
        @JvmStatic
        fun startService(activity: Context) {
            try {
                val intent = Intent(activity, MediaProjectService14::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    activity.startForegroundService(intent)
                } else {
                    activity.startService(intent)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun stopService(activity: Context) {
            try {
                activity.stopService(Intent(activity, MediaProjectService14::class.java))
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Becomes true on the first startNotification call whatever the API level, so later calls do
     * nothing.
     */
    private var isStartForeground = false
    private var mRecordNotification: NotificationHelper? = null

    private fun startNotification() {
        if (!isStartForeground) {
            val version = Build.VERSION.SDK_INT
            if (version >= Build.VERSION_CODES.O) {
                val info: Notification
                // Stored so stopRecordService can cancel this same notification.
                mRecordNotification = NotificationHelper.create()
                mRecordNotification?.let {
                    info = it.createNotification()
                    startForeground(2561, info)
                }
            }
            isStartForeground = true
        }
    }

    private fun stopRecordService() {
        // Pre-O path calls stopSelf. The O+ path calls stopForeground(true), which drops the
        // notification, then cancels it through the helper too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopSelf()
        } else {
            stopForeground(true)
            mRecordNotification?.cancel()
        }
    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        startNotification()
    }

    override fun onDestroy() {
        stopRecordService()
        super.onDestroy()
    }

    /**
     * Ignores the intent; START_STICKY asks the system to restart the service after it is killed,
     * passing a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startNotification()
        return START_STICKY
    }
}
