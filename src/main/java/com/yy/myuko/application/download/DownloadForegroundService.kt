/*
 * Foreground service that keeps the process alive while downloads run in the background. Its
 * running state and the "time limit exhausted" flag (the system stopped a dataSync service that
 * ran out of its foreground time) are process-wide StateFlows read by DownloadForegroundStarter.
 * The flag is kept in SharedPreferences across process restarts and cleared when the app comes
 * back to the foreground.
 */
package com.yy.myuko.application.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.yy.myuko.core.platform.logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * It is started and stopped through the companion's start and stop; running turns true only after
 * startForeground succeeds.
 */
class DownloadForegroundService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // The notification is built first because startForeground needs it; from O, building it
        // also creates the channel.
        val notification = buildNotification(this)
        runCatching {
            // From Q the dataSync type is declared, so the system applies its time limit to this
            // service, which is what ends in onTimeout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(NOTIFICATION_ID, notification)
            }
        }.onFailure {
            log.w(it) { "startForeground failed: ${it.message}" }
            // On failure the service stops itself and returns before running is set, so isRunning
            // stays false.
            stopSelf()
            return
        }
        running.value = true
    }

    /**
     * Not sticky: after the process is killed, the system does not recreate the service.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    /** The system's foreground time for this type ran out: remember it and stop. */
    override fun onTimeout(startId: Int, fgsType: Int) {
        // The flag is stored before stopping, so it outlives the process and
        // restoreTimeLimitExhausted can read it on the next start.
        setTimeLimitExhausted(this, true)
        stopSelf()
    }

    override fun onDestroy() {
        // Cleared on every destroy, including after onTimeout and after stop.
        running.value = false
        super.onDestroy()
    }

    companion object {
        /**
         * Differs from the cast service's 42002, so the two notifications do not replace each
         * other.
         */
        private const val NOTIFICATION_ID = 42001
        private const val CHANNEL_ID = "download"
        private const val PREFS = "download_foreground"
        private const val KEY_TIME_LIMIT_EXHAUSTED = "time_limit_exhausted"
        private val log = logger("DownloadForegroundService")

        private val running = MutableStateFlow(false)
        /**
         * False at each process start until restoreTimeLimitExhausted loads the stored value.
         */
        private val exhausted = MutableStateFlow(false)

        val isRunning: StateFlow<Boolean> = running.asStateFlow()

        /**
         * JvmName avoids a clash with the JVM getter isRunning() of the property above.
         */
        @JvmName("isRunningFlow")
        fun isRunning(): StateFlow<Boolean> = isRunning

        val timeLimitExhausted: StateFlow<Boolean> = exhausted.asStateFlow()

        fun start(context: Context) {
            // Start failures are logged, not thrown, so callers need no try.
            runCatching { ContextCompat.startForegroundService(context, Intent(context, DownloadForegroundService::class.java)) }
                .onFailure { log.w(it) { "start failed: ${it.message}" } }
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, DownloadForegroundService::class.java))
        }

        fun restoreTimeLimitExhausted(context: Context) {
            exhausted.value = prefs(context).getBoolean(KEY_TIME_LIMIT_EXHAUSTED, false)
        }

        fun clearTimeLimitExhausted(context: Context) = setTimeLimitExhausted(context, false)

        private fun setTimeLimitExhausted(context: Context, value: Boolean) {
            exhausted.value = value
            // The in-memory flow changes at once; apply writes the preference asynchronously.
            prefs(context).edit().putBoolean(KEY_TIME_LIMIT_EXHAUSTED, value).apply()
        }

        private fun prefs(context: Context) =
            context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        private fun buildNotification(context: Context): Notification {
            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Creating a channel that already exists does no harm, so this runs on every
                // onCreate; low importance keeps the ongoing notification silent.
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW))
                Notification.Builder(context, CHANNEL_ID)
            } else {
                @Suppress("DEPRECATION")
                Notification.Builder(context)
            }
            return builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载")
                .setOngoing(true)
                .build()
        }
    }
}
