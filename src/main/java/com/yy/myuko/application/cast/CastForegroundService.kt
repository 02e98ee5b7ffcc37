/*
 * Foreground service held while a cast session is controllable, so playback control keeps
 * working with the app in the background. It posts the cast controls notification slot
 * (AndroidCastSystemControls fills it afterwards); its running state is a process-wide StateFlow.
 * CastForegroundStarter starts it once per session and stops it when the session ends.
 */
package com.yy.myuko.application.cast

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.yy.myuko.core.platform.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CastForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val notification = buildNotification(this)
        runCatching {
            val type = CastForegroundServiceKt.castForegroundServiceTypeForSdk(Build.VERSION.SDK_INT)
            if (type != 0) startForeground(NOTIFICATION_ID, notification, type)
            else startForeground(NOTIFICATION_ID, notification)
        }.onFailure {
            log.w(it) { "startForeground failed: ${it.message}" }
            stopSelf()
            return
        }
        running.value = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onDestroy() {
        running.value = false
        super.onDestroy()
    }

    companion object {
        /** The slot and channel of the cast controls notification (AndroidCastSystemControls). */
        private const val NOTIFICATION_ID = 42002
        private const val CHANNEL_ID = "cast_controls"
        private val log = logger("CastForegroundService")
        private val running = MutableStateFlow(false)

        val isRunning: StateFlow<Boolean> = running.asStateFlow()

        @JvmName("isRunningFlow")
        fun isRunning(): StateFlow<Boolean> = isRunning

        private fun buildNotification(context: Context): Notification {
            val channel = CHANNEL_ID
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.createNotificationChannel(NotificationChannel(channel, "投屏控制", NotificationManager.IMPORTANCE_LOW))
                Notification.Builder(context, channel)
            } else {
                @Suppress("DEPRECATION")
                Notification.Builder(context)
            }
            return builder.setSmallIcon(android.R.drawable.ic_media_play).setContentTitle("投屏中").setOngoing(true).build()
        }
    }
}

/** Starts [CastForegroundService] when it is not running yet, and stops it. */
internal object CastForegroundStarter {
    fun ensureRunning(context: Context) {
        if (CastForegroundService.isRunning.value) return
        runCatching { ContextCompat.startForegroundService(context, Intent(context, CastForegroundService::class.java)) }
    }

    fun stop(context: Context) {
        if (!CastForegroundService.isRunning.value) return
        context.stopService(Intent(context, CastForegroundService::class.java))
    }
}
