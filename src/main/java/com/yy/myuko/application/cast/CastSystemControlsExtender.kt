/*
 * Runs, as background startup work, a loop that mirrors the current Cast playback into the system
 * media session and notification. Several sources feed into sync: activity visibility, the app's
 * visible or stopped state, throttled playback changes, a casting-stopped signal and an optional
 * fixed-rate ticker. Sync asks the render gate what changed and pushes only that to the
 * controller. The work stays suspended collecting the casting-stopped flow, and when that flow
 * ends it tears down the controller, probes and gate. doStopping cancels the job and any scope it
 * created.
 */
package com.yy.myuko.application.cast

import android.app.Application
import android.content.Context
import com.yy.myuko.application.startup.launchStartupWork
import com.yy.myuko.application.startup.startupBackgroundScope
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.shared.domain.cast.CastRemotePlayback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Android platform adapter for Cast remote control through the system media UI. */
public class CastSystemControlsExtender : KoinLifecycleExtender {

  /**
   * Set only if startupBackgroundScope calls the factory lambda, so doStopping cancels just a
   * scope this class created.
   */
  private var ownedScope: CoroutineScope? = null
  private var job: Job? = null

  override fun doRunning(context: KoinBootContext) {
    val koin = context.koin
    val controlsContext = koin.scopeRegistry.rootScope.get<Context>(Context::class)
    job =
      koin.startupBackgroundScope { CoroutineScope(SupervisorJob()).also { ownedScope = it } }
        .launchStartupWork(
          "CastSystemControlsExtender",
          dispatcher = Dispatchers.Default,
        ) {
          val renderGate = CastSystemControlRenderGate()
          val foregroundProbe = AndroidForegroundProbe(controlsContext)
          val activity = ActivityVisibleProbe()
          val controller =
            CastMediaNotificationController(
              context = controlsContext,
              scope = this,
              probe =
                CastSystemControlCommands(
                  castService = { koin.get<KoinMacros>() },
                  logService = { koin.get<KoinProperties>() },
                ),
            )
          var ticker: Job? = null

          fun sync() {
            // Playback is read only while the activity probe reports visible, then dropped when
            // the foreground probe suppresses it; the device name still comes from the
            // unsuppressed value.
            val playback = activity.visible.takeIf { it }?.let { koin.get<KoinMacros>().playback.value }
            val effectivePlayback = playback?.takeUnless { foregroundProbe.shouldSuppress(it) }
            val decision =
              renderGate.decide(
                input =
                  CastSystemControlInput(
                    controls = castSystemControlAvailability(effectivePlayback),
                    playback = effectivePlayback,
                    deviceName = playback?.deviceName ?: PlatformCasting.DefaultDeviceName,
                  ),
                showPrevious = activity.canGoToPreviousVideo,
                showNext = activity.canGoToNextVideo,
                nowMillis = DispatchersProvider.now,
              )
            if (decision.mediaMetadata != null) {
              controller.updateMediaMetadata(decision.mediaMetadata)
            }
            if (decision.playbackState != null) {
              controller.updatePlaybackState(
                controls = decision.playbackState.model.controls,
                isPlaying = decision.playbackState.model.isPlaying,
                speed = decision.playbackState.model.speed,
                positionMillis = decision.playbackState.positionMillis,
              )
            }
            val notification = decision.notification
            if (notification != null) {
              controller.show(
                title = notification.title,
                text = notification.text,
                isPlaying = notification.isPlaying,
                actions = notification.actions,
                durationMillis = notification.durationMillis,
                showPrevious = notification.showPrevious,
                showNext = notification.showNext,
              )
            } else if (effectivePlayback == null) {
              controller.dismiss()
            }

            val stateUpdate = decision.playbackState
            // A ticker that re-runs sync is started on a state update at normal speed. It is
            // cancelled by any sync that yields no state update or a different speed, so periodic
            // checks continue only while updates keep arriving at normal rate.
            if (
              stateUpdate != null &&
                stateUpdate.model.speed == PlatformCasting.NormalPlaybackRate &&
                ticker == null
            ) {
              ticker = ::sync.startFixedRateLoop(
                intervalMillis = PlatformCasting.NotificationSyncIntervalMillis,
              )
            } else if (
              (stateUpdate == null ||
                stateUpdate.model.speed != PlatformCasting.NormalPlaybackRate) &&
                ticker != null
            ) {
              ticker?.cancel()
              ticker = null
            }
          }
          // Declared before stop so stop can unregister it, and assigned afterwards because the
          // callback itself calls stop.
          var stopDestroyCallback: ((Application) -> Unit)? = null
          fun stop() {
            ticker?.cancel()
            ticker = null
            controller.stop()
            controlsContext.stopDestroyed(stopDestroyCallback)
            foregroundProbe.close()
            activity.close()
            renderGate.reset()
          }
          stopDestroyCallback = { destroyed: Application ->
            if (destroyed === controlsContext) {
              stop()
            }
          }
          // Visibility changes also resume the controller's foreground handling before syncing.
          launch {
            activity.observe(this, controlsContext).catchAppError(PlatformCasting.RenderSources).collect {
              controller.foregroundResume()
              sync()
            }
          }
          launch {
            controlsContext.visibleStoppedState().collect {
              sync()
            }
          }
          // Initial render before any source has emitted.
          sync()

          val renderer = launch {
            targetChanges(
              current = koin.get<KoinMacros>().playback,
              playing =
                { playback: CastRemotePlayback? -> playback?.isPlaying != false },
              speed =
                { playback: CastRemotePlayback? ->
                  playback?.takeIf(::isAdvancing)?.playbackSpeed ?: PlatformCasting.PausedPlaybackRate
                },
              visible =
                activity.visible ||
                  controlsContext.isAtLeastStarted,
              renderWait = PlatformCasting.RenderThrottleMillis,
            ).collect {
              sync()
            }
          }
          // Each emission clears the cached notification so sync shows it again. This collect
          // holds the work open, and the teardown below runs only once the flow completes.
          controlsContext.castingStopped().collect {
            renderGate.invalidateNotification()
            sync()
          }
          stop()
          renderer.cancel()
        }
  }

  /**
   * Cancelling the job first stops the work before its scope is cancelled; both references are
   * then cleared.
   */
  override fun doStopping(context: KoinBootContext) {
    job?.cancel()
    job = null
    ownedScope?.cancel()
    ownedScope = null
  }
}
