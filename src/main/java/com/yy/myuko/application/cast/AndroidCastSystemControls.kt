/*
 * Mirrors a cast playback session into Android's system media controls: a media session, a
 * media-style notification and the cast foreground service. After start, every combined session
 * snapshot and foreground-service flag goes to render, which either tears everything down or
 * passes input to the renderer. The renderer calls back into applyDecision, which pushes metadata,
 * playback state and the notification to the system. Taps on notification buttons and
 * media-session callbacks both return through perform or the same episode and toggle helpers, and
 * each action rechecks the live snapshot before it calls the session. close cancels observation,
 * unregisters the receiver and releases the media session.
 */
package com.yy.myuko.application.cast

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.yy.myuko.application.R
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.cast.CastDisconnectOutcome
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastSessionSnapshot
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.CastSwitchReason

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class AndroidCastSystemControls(
    private val context: Context,
    private val session: CastPlaybackSession,
    private val scope: CoroutineScope,
) {
    /**
     * Shared by notify and both cancel paths, which all use the same notification id, so there is
     * only ever one control notification.
     */
    private val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Transport callbacks from lock screen, headset or system UI go to SystemMediaCallback, which
     * applies the same availability checks as the notification buttons.
     */
    private val mediaSession = MediaSession(context, "PolyvisionCast").apply {
        setCallback(SystemMediaCallback())
    }
    /**
     * Decisions arrive through the callback and are applied by applyDecision; the clock lambda
     * supplies the current time.
     */
    private val renderer = CastSystemControlRenderer(
        scope,
        { currentTimeMillis() },
    ) { decision -> applyDecision(decision) }
    /**
     * Broadcasts whose action castNotificationActionFor cannot map are ignored by the early
     * return.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            perform(castNotificationActionFor(intent?.action) ?: return)
        }
    }
    /**
     * Guards unregisterReceiver in close, which throws if the receiver was never registered.
     */
    private var receiverRegistered = false
    private var observationJob: Job? = null
    /**
     * Set when the first non-null control input is rendered and cleared when input disappears, so
     * all notifications of one connection share the same start time.
     */
    private var connectedSinceMillis: Long? = null

    /**
     * Call once, before close, since each call registers the receiver and launches another
     * collector.
     */
    fun start() {
        createNotificationChannel()
        // RECEIVER_NOT_EXPORTED means only broadcasts from this app arrive, matching the
        // package-scoped intents built by actionPendingIntent.
        ContextCompat.registerReceiver(context, actionReceiver, IntentFilter().apply {
            addAction("com.yy.myuko.cast.PREVIOUS")
            addAction("com.yy.myuko.cast.TOGGLE")
            addAction("com.yy.myuko.cast.NEXT")
            addAction("com.yy.myuko.cast.STOP")
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        receiverRegistered = true
        observationJob = scope.launch {
            // combine re-renders whenever either the snapshot or the service-running flag changes,
            // using the latest value of the other.
            combine(
                session.systemControlSnapshots(),
                CastForegroundService.isRunning,
                ::Pair,
            ).collect { (snapshot, serviceRunning) ->
                render(snapshot, !serviceRunning)
            }
        }
    }

    private fun render(snapshot: CastSessionSnapshot, appBackgrounded: Boolean) {
        val input = snapshot.systemControlInput()
        // A null input means there is nothing to control, so the foreground service, media
        // session, notification, renderer state and start time are all cleared together.
        if (input == null) {
            CastForegroundStarter.stop(context)
            mediaSession.isActive = false
            notificationManager.cancel(SYSTEM_CONTROL_NOTIFICATION_ID)
            renderer.reset()
            connectedSinceMillis = null
            return
        }
        // The foreground service is ensured on every non-null render, before the renderer can post
        // anything.
        CastForegroundStarter.ensureRunning(context)
        if (connectedSinceMillis == null) connectedSinceMillis = currentTimeMillis()
        renderer.render(input, canPostNotification(), appBackgrounded)
    }

    fun close() {
        observationJob?.cancel()
        if (receiverRegistered) context.unregisterReceiver(actionReceiver)
        receiverRegistered = false
        renderer.reset()
        notificationManager.cancel(SYSTEM_CONTROL_NOTIFICATION_ID)
        mediaSession.release()
    }

    private fun applyDecision(decision: CastSystemControlRenderDecision) {
        // Falls back to now and stores it, so a decision that arrives with no recorded start still
        // gives later notifications a stable time.
        val sessionStartedAt = connectedSinceMillis ?: currentTimeMillis().also { connectedSinceMillis = it }
        // Each part of a decision is optional; a null part leaves the previously set metadata,
        // state or notification unchanged.
        decision.metadata?.let {
            mediaSession.setMetadata(
                MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, it.title)
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, it.artist)
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, it.durationMillis)
                    .build(),
            )
        }
        decision.playbackState?.let { playback ->
            mediaSession.setPlaybackState(
                PlaybackState.Builder()
                    .setActions(playback.model.controls.toPlaybackActions())
                    .addCustomAction(PlaybackState.CustomAction.Builder(
                        "com.yy.myuko.cast.EXIT_CAST",
                        "退出投屏",
                        R.drawable.ic_close,
                    ).build())
                    .setState(
                        if (playback.model.isPlaying) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED,
                        playback.positionMillis,
                        playback.model.speed,
                    ).build(),
            )
        }
        // The session becomes active only after its first metadata or state has been applied.
        if (!mediaSession.isActive) mediaSession.isActive = true
        decision.notification?.let { command ->
            if (command.canPost) {
                // When posting is not allowed, an earlier notification is cancelled rather than
                // left stale.
                notificationManager.notify(SYSTEM_CONTROL_NOTIFICATION_ID, buildNotification(command, sessionStartedAt))
            } else {
                notificationManager.cancel(SYSTEM_CONTROL_NOTIFICATION_ID)
            }
        }
    }

    private fun buildNotification(model: CastNotificationModel, startedAtMillis: Long): Notification {
        val builder = newNotificationBuilder().setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(model.contentTitle).setContentText(model.contentText)
            .setWhen(startedAtMillis).setShowWhen(false)
            .setContentIntent(openAppPendingIntent())
            .setDeleteIntent(actionPendingIntent("com.yy.myuko.cast.STOP", 5))
        // One button is added per entry, in order, so button index i matches entry i of
        // model.actions, which compactActionIndexes relies on.
        model.actions.forEach { action ->
            when (action) {
                CastNotificationAction.Previous -> builder.addAction(R.drawable.ic_rollback_10s, "上一集", actionPendingIntent("com.yy.myuko.cast.PREVIOUS", 2))
                // The icon and label show the action a tap would take: pause while playing, play
                // while paused.
                CastNotificationAction.Toggle -> builder.addAction(if (model.isPlaying) R.drawable.ic_pause else R.drawable.ic_play, if (model.isPlaying) "暂停" else "播放", actionPendingIntent("com.yy.myuko.cast.TOGGLE", 3))
                CastNotificationAction.Next -> builder.addAction(R.drawable.ic_fast_forward_10s, "下一集", actionPendingIntent("com.yy.myuko.cast.NEXT", 4))
                CastNotificationAction.Exit -> builder.addAction(R.drawable.ic_close, "退出投屏", actionPendingIntent("com.yy.myuko.cast.STOP", 5))
            }
        }
        val style = Notification.MediaStyle()
            .setMediaSession(mediaSession.sessionToken)
            .setShowActionsInCompactView(*model.actions.compactActionIndexes())
        // Ongoing keeps the notification from being swiped away normally, and only-alert-once
        // keeps repeated notify updates silent.
        return builder.setStyle(style).setCategory(Notification.CATEGORY_TRANSPORT)
            .setVisibility(Notification.VISIBILITY_PUBLIC).setOngoing(true)
            .setOnlyAlertOnce(true).build()
    }

    private fun newNotificationBuilder(): Notification.Builder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Notification.Builder(context, SYSTEM_CONTROL_CHANNEL_ID)
        else Notification.Builder(context)

    private fun createNotificationChannel() {
        // Channels only exist from Android O; earlier builders use the channel-less constructor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        notificationManager.createNotificationChannel(NotificationChannel(
            SYSTEM_CONTROL_CHANNEL_ID,
            "投屏控制",
            NotificationManager.IMPORTANCE_LOW,
        ).apply { description = "显示电视投屏的播放控制" })
    }

    /**
     * Before Android 13 posting needs no runtime permission; from 13 on, POST_NOTIFICATIONS must
     * be granted.
     */
    private fun canPostNotification(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    private fun openAppPendingIntent(): PendingIntent? {
        // Without a launch intent the notification simply has no content action.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        return PendingIntent.getActivity(
            context,
            1,
            launchIntent.apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }

    /**
     * A PendingIntent is identified by request code plus intent action, so the distinct codes 2 to
     * 5 keep one intent per action. FLAG_UPDATE_CURRENT updates an existing one instead of
     * creating a duplicate.
     */
    private fun actionPendingIntent(action: String, requestCode: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(action).setPackage(context.packageName),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

    private fun perform(action: CastNotificationAction) {
        when (action) {
            CastNotificationAction.Previous -> previousEpisode()
            CastNotificationAction.Toggle -> togglePlaying()
            CastNotificationAction.Next -> nextEpisode()
            CastNotificationAction.Exit -> exitCast()
        }
    }

    private fun togglePlaying() {
        // Reads the live snapshot at tap time, not the one last rendered, so a stale button cannot
        // act on old state.
        val snapshot = session.snapshot.value
        if (!snapshot.systemControlAvailability().canTogglePlayback) return
        val state = snapshot.state as? CastSessionState.Connected ?: return
        val playback = state.playback ?: return
        // Sends the inverse of the current playback flag. For example, playing true becomes
        // setPlaying(false).
        scope.launch { session.setPlaying(!playback.isPlaying) }
    }

    private fun previousEpisode() {
        val snapshot = session.snapshot.value
        if (!snapshot.systemControlAvailability().canGoPrevious) return
        // Offset -1 selects the episode before the current one; a missing queue or neighbour makes
        // the tap a no-op.
        val episode = snapshot.queue?.adjacentEpisode(-1) ?: return
        scope.launch { session.switchEpisode(episode, CastSwitchReason.PreviousEpisode) }
    }

    private fun nextEpisode() {
        val snapshot = session.snapshot.value
        if (!snapshot.systemControlAvailability().canGoNext) return
        val episode = snapshot.queue?.adjacentEpisode(1) ?: return
        scope.launch { session.switchEpisode(episode, CastSwitchReason.NextEpisode) }
    }

    private fun exitCast() {
        scope.launch {
            // Only warn when the TV may keep playing; errors show no toast.
            val message = session.disconnect().fold(
                ifLeft = { null },
                ifRight = {
                    if (it == CastDisconnectOutcome.TvMayStillBePlaying) "电视可能仍在播放，可在电视上手动停止"
                    else null
                },
            )
            if (message != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Unlike the notification toggle, onPlay and onPause set an explicit state, so repeated
     * presses are idempotent.
     */
    inner class SystemMediaCallback : MediaSession.Callback() {
        override fun onPlay() {
            if (!session.snapshot.value.systemControlAvailability().canTogglePlayback) return
            scope.launch { session.setPlaying(true) }
        }
        override fun onPause() {
            if (!session.snapshot.value.systemControlAvailability().canTogglePlayback) return
            scope.launch { session.setPlaying(false) }
        }
        override fun onSeekTo(pos: Long) {
            // Seeking has its own availability flag, separate from toggling playback.
            if (!session.snapshot.value.systemControlAvailability().canSeek) return
            scope.launch { session.seekTo(pos) }
        }
        override fun onSkipToPrevious() = previousEpisode()
        override fun onSkipToNext() = nextEpisode()
        override fun onCustomAction(action: String, extras: Bundle?) {
            perform(castNotificationActionFor(action) ?: return)
        }
        /**
         * A system stop request leaves the cast session just as the Exit button does.
         */
        override fun onStop() = exitCast()
    }

    private companion object {
        const val SYSTEM_CONTROL_NOTIFICATION_ID = 42002
        const val SYSTEM_CONTROL_CHANNEL_ID = "cast_controls"
    }
}
