package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.upnp.PlaybackProgress
import com.yy.myuko.feature.cast.upnp.TransportState
import kotlinx.atomicfu.AtomicBoolean
import kotlinx.atomicfu.AtomicLong
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CastPlaybackSession
internal constructor(
  private val scope: CoroutineScope,
  private val controller: CastDeviceController,
  private val nowMillis: () -> Long,
  private val elapsedRealtimeMillis: () -> Long,
) {
  internal val _snapshot =
    LoggedCastSnapshotState(MutableStateFlow(CastSessionSnapshot(state = CastSessionState.Idle)))
  public val snapshot: StateFlow<CastSessionSnapshot> = _snapshot.flow
  private var monitorJob: Job? = null
  private var lastCastTargetUrl: String? = null
  private var previousCastTargetUrl: String? = null
  private val remoteExitReported: AtomicBoolean = atomic(false)
  private val seekCommandEpoch: AtomicLong = atomic(0L)
  private val exitStopVerifying: AtomicBoolean = atomic(false)
  private val lastValidRemoteProgress: AtomicRef<CastEpisodeProgress?> = atomic(null)
  private var remoteExitTelemetry: CastRemoteExitTelemetry? = null

  // Polls the connected device for progress, transport state and volume, writes the samples
  // into the snapshot and detects takeover, remote exit and natural completion.
  private fun startMonitoring(monitorEpoch: Long) {
    startMediaOwnershipMonitoring(monitorEpoch)
    val expectedTargetUrl = lastCastTargetUrl
    val previousTargetUrl = previousCastTargetUrl
    monitorJob =
      scope.launch {
        var stationaryEndingSamples = 0
        var baseIntervalMillis = 1_000L
        var transportErrorCount = 0
        var lastPositionSeconds: Int? = null
        var lastValidDurationSeconds: Int? = null
        var lastValidPositionSeconds: Int? = null
        var lastLoopElapsedMs: Long? = null
        // The loop ends as soon as a newer monitor epoch starts, so a superseded monitor stops
        // writing into the snapshot.
        while (isActive && isCurrentMonitorEpoch(monitorEpoch)) {
          val loopStartMs = elapsedRealtimeMillis()
          lastLoopElapsedMs?.let { prev ->
            val drift = loopStartMs - prev
            // Only gaps over twice the interval are logged. With a 1000 ms interval, a 2500 ms gap
            // between iterations is reported as a suspended poll.
            if (drift > 2 * baseIntervalMillis) {
              castAutoPlayLogger.w { "轮询被挂起: gapMillis=$drift, monitorEpoch=$monitorEpoch" }
            }
          }
          lastLoopElapsedMs = loopStartMs
          val connected = _snapshot.value.state as? CastSessionState.Connected ?: break
          // While an exit stop is being verified, the device is not queried, but the loop keeps
          // running so polling resumes once the flag clears.
          if (exitStopVerifying.value) {
            delay(baseIntervalMillis)
            continue
          }
          val seekEpochAtStart = seekCommandEpoch.value
          var progress: PlaybackProgress? = null
          var transportState: TransportState? = null
          var communicationFailed = false
          controller
            .playbackProgress(connected.device)
            .onRight { result ->
              when (result) {
                is CastDeviceQueryResult.Available -> progress = result.value
                CastDeviceQueryResult.Unsupported -> {
                  var current: CastSessionSnapshot
                  var next: CastSessionSnapshot
                  // Retried with compareAndSet so a concurrent snapshot write is not lost. The
                  // transition is logged once, with the pair that actually won.
                  do {
                    current = _snapshot.flow.value
                    next = current.publishNotice(CastSessionNotice.AutoPlayUnavailable)
                  } while (!_snapshot.flow.compareAndSet(current, next))
                  _snapshot.logTransition(current, next)
                }
                CastDeviceQueryResult.NoData -> Unit
              }
            }
            .onLeft { communicationFailed = true }
          // The epoch is rechecked after every suspending query, because the session may have been
          // replaced while waiting.
          if (!isCurrentMonitorEpoch(monitorEpoch)) break
          val transportRequestStartedAtMillis = elapsedRealtimeMillis()
          controller
            .transportState(connected.device)
            .onRight { result ->
              when (result) {
                is CastDeviceQueryResult.Available -> transportState = result.value
                CastDeviceQueryResult.Unsupported -> {
                  var current: CastSessionSnapshot
                  var next: CastSessionSnapshot
                  do {
                    current = _snapshot.flow.value
                    next = current.publishNotice(CastSessionNotice.AutoPlayUnavailable)
                  } while (!_snapshot.flow.compareAndSet(current, next))
                  _snapshot.logTransition(current, next)
                }
                CastDeviceQueryResult.NoData -> Unit
              }
            }
            .onLeft { communicationFailed = true }
          if (!isCurrentMonitorEpoch(monitorEpoch)) break
          // A tick counts as failed if either query failed. Two failed ticks in a row start
          // recovery, and any successful tick resets the count.
          if (communicationFailed) transportErrorCount++ else transportErrorCount = 0
          if (transportErrorCount >= 2) {
            beginRecovery(connected.device, monitorEpoch)
            break
          }
          val sampledProgress = progress.takeIf { seekCommandEpoch.value == seekEpochAtStart }
          val progressCheckedAtMillis = elapsedRealtimeMillis()
          // The media URI is only fetched when there is a usable progress sample to classify.
          val currentUri = if (sampledProgress != null) queryRemoteMediaUri(connected.device) else null
          val progressOwnership =
            sampledProgress?.let {
              // An unknown or zero source duration becomes null rather than 0, so classification
              // does not compare against a zero length.
              val sourceDurationSeconds =
                (_snapshot.value.queue?.durationMillis ?: 0L)
                  .let { ms -> normalizeCastDurationMillis(ms) / 1000L }
                  .toInt()
                  .takeIf { seconds -> seconds > 0 }
              classifyRemoteProgressOwnership(
                currentUri,
                expectedTargetUrl,
                previousTargetUrl,
                it.durationSeconds,
                lastValidDurationSeconds,
                sourceDurationSeconds,
                currentInFlightCastTargetUrls(),
              )
            }
          if (!isCurrentMonitorEpoch(monitorEpoch)) break
          castAutoPlayLogger.d {
            "监控轮询: monitorEpoch=$monitorEpoch, progress=$progress, transport=$transportState, ownership=$progressOwnership, uriKnown=${!currentUri.isNullOrBlank()}, stationaryEndingSamples=$stationaryEndingSamples, communicationFailed=$communicationFailed"
          }
          // The device is already showing a URL this client is casting. The whole tick is skipped:
          // no progress, heartbeat or exit detection.
          if (progressOwnership == CastRemoteProgressOwnership.InFlightUri) {
            castAutoPlayLogger.d {
              "监控轮询读到本机在途推片地址，本拍不处理: monitorEpoch=$monitorEpoch, progress=$sampledProgress"
            }
            baseIntervalMillis = 1_000L
            delay(baseIntervalMillis)
            continue
          }
          // Another URI is playing, so this is treated as a takeover and the monitor stops.
          if (progressOwnership == CastRemoteProgressOwnership.ForeignUri) {
            castAutoPlayLogger.w {
              "监控轮询进度不是本片，按被抢占处理: monitorEpoch=$monitorEpoch, progress=$sampledProgress, lastValidPositionSeconds=$lastValidPositionSeconds"
            }
            onRemoteExit(
              monitorEpoch,
              CastRemoteExitReason.TakenOver,
              "media_info",
              progressCheckedAtMillis,
              lastValidPositionSeconds,
            )
            break
          }
          // An untrusted but non-foreign sample is only logged. Its progress is dropped below, but
          // the transport state is still applied.
          if (progressOwnership?.trusted == false) {
            castAutoPlayLogger.w {
              "监控轮询进度不是本片，不写进度: monitorEpoch=$monitorEpoch, ownership=$progressOwnership, progress=$sampledProgress, lastValidPositionSeconds=$lastValidPositionSeconds, lastValidDurationSeconds=$lastValidDurationSeconds, sourceDurationMillis=${_snapshot.value.queue?.durationMillis}"
            }
          }
          val acceptedProgress =
            sampledProgress
              ?.takeIf { progressOwnership?.trusted != false }
              ?.takeIf { seekCommandEpoch.value == seekEpochAtStart }
          val currentPlayback = (_snapshot.value.state as? CastSessionState.Connected)?.playback
          val effectiveDurationSeconds = acceptedProgress?.durationSeconds
          if (
            acceptedProgress == null ||
              effectiveDurationSeconds == null ||
              effectiveDurationSeconds <= 0
          ) {
            castDebugLogger.d {
              "监控进度异常或未知: monitorEpoch=$monitorEpoch, quality=${currentPlayback?.quality?.code}, remotePositionSeconds=${acceptedProgress?.positionSeconds}, remoteDurationSeconds=${acceptedProgress?.durationSeconds}, cachedPositionMillis=${currentPlayback?.positionMillis}, cachedDurationMillis=${currentPlayback?.durationMillis}, transport=$transportState, communicationFailed=$communicationFailed"
            }
          }
          // Either piece alone is enough to update. Any field without fresh data keeps its cached
          // value.
          val shouldUpdatePlayback =
            acceptedProgress != null || transportState != null
          if (shouldUpdatePlayback) {
            updateConnectedPlayback { playback ->
              playback.copy(
                positionMillis =
                  acceptedProgress?.positionSeconds?.times(1_000L) ?: playback.positionMillis,
                positionSampledAtMillis =
                  if (acceptedProgress != null) nowMillis() else playback.positionSampledAtMillis,
                durationMillis =
                  resolveDurationMillis(
                    _snapshot.value.queue?.durationMillis,
                    acceptedProgress?.durationSeconds,
                    playback.durationMillis,
                  ),
                remoteDurationMillis =
                  if (transportState in REMOTE_DURATION_TRUSTED_TRANSPORTS)
                    remoteDurationMillisOrKeep(
                      playback,
                      acceptedProgress?.durationSeconds,
                    )
                  else playback.remoteDurationMillis,
                isPlaying = transportState.toPlayingFlag(playback.isPlaying),
                isPreparing = transportState == TransportState.Transitioning,
                transportPhase =
                  transportState.toTransportPhase(playback.transportPhase),
              )
            }
            val persistablePostCastPlayback =
              (_snapshot.value.state as? CastSessionState.Connected)?.playback
            if (effectiveDurationSeconds == null || effectiveDurationSeconds <= 0) {
              castDebugLogger.d {
                "监控进度写回结果: monitorEpoch=$monitorEpoch, durationMillis=${persistablePostCastPlayback?.durationMillis}, positionMillis=${persistablePostCastPlayback?.positionMillis}, isPreparing=${persistablePostCastPlayback?.isPreparing}"
              }
            }
          }
          transportState?.let { sendHeartbeat(it.toHeartbeatState()) }

          acceptedProgress?.let { progress ->
            val posSec = progress.positionSeconds
            val durSec = progress.durationSeconds
            // 稳定采样：片尾附近连续样本位置不变（播放或暂停中）→ 自然完播迹象
            val trustedPlayingState =
              transportState == TransportState.Playing ||
                transportState == TransportState.PausedPlayback
            // A sample counts toward natural completion when it is within 3 s of the end,
            // unchanged from the previous sample, and the device is playing or paused. For
            // example, with a 1200 s duration, 1197 seen twice in a row increments the counter.
            if (
              posSec >= 0 &&
                durSec != null &&
                durSec > 0 &&
                posSec >= (durSec - 3) &&
                lastPositionSeconds != null &&
                posSec == lastPositionSeconds &&
                trustedPlayingState
            ) {
              stationaryEndingSamples++
            } else {
              stationaryEndingSamples = 0
            }
            // This is updated for every accepted sample, even in untrusted states, so the next
            // comparison always uses the latest position.
            lastPositionSeconds = posSec
            // 记录最近一次有效远端进度（播放或暂停中）
            if (
              durSec != null &&
                durSec > 0 &&
                trustedPlayingState
            ) {
              lastValidPositionSeconds = posSec
              lastValidDurationSeconds = durSec
              val currentQueue = _snapshot.value.queue
              // The epoch is rechecked so a superseded monitor cannot overwrite the shared
              // progress.
              if (currentQueue != null && isCurrentMonitorEpoch(monitorEpoch)) {
                lastValidRemoteProgress.value =
                  CastEpisodeProgress(
                    currentQueue.videoId,
                    currentQueue.episodeNum,
                    currentQueue.episodeName,
                    posSec * 1_000L,
                    durSec * 1_000L,
                  )
              }
            }
          }
          val naturalCompletion =
            isNaturalCompletion(acceptedProgress, transportState, stationaryEndingSamples)
          if (naturalCompletion) {
            castAutoPlayLogger.d {
              "检测到自然完播: monitorEpoch=$monitorEpoch, progress=$acceptedProgress, transport=$transportState, stationaryEndingSamples=$stationaryEndingSamples"
            }
          }
          // The loop only ends when completion handling accepts the event. Otherwise the exit
          // checks below still run.
          if (naturalCompletion && onNaturalCompletion(monitorEpoch)) break
          val exitTransport =
            transportState == TransportState.Stopped ||
              transportState == TransportState.NoMediaPresent
          if (!exitTransport) {
            if (transportState == TransportState.Playing) {
              val currentNotice = _snapshot.value.notice
              // Playback resuming after a reported Stopped exit clears that notice and the
              // reported flag, so a later exit can be reported again.
              if (
                currentNotice is CastSessionNotice.RemoteExited &&
                  currentNotice.reason == CastRemoteExitReason.Stopped
              ) {
                remoteExitReported.value = false
                remoteExitTelemetry = null
                var current: CastSessionSnapshot
                var next: CastSessionSnapshot
                do {
                  current = _snapshot.flow.value
                  next =
                    if (current.notice is CastSessionNotice.RemoteExited) {
                      current.copy(notice = null)
                    } else current
                } while (!_snapshot.flow.compareAndSet(current, next))
                _snapshot.logTransition(current, next)
              }
            }
          } else {
            // The last sample taken while playing or paused is preferred over the stopping sample.
            val finalPosSec = lastValidPositionSeconds ?: acceptedProgress?.positionSeconds
            val finalDurSec = lastValidDurationSeconds ?: acceptedProgress?.durationSeconds
            // A stop within 15 s of the end counts as completion. For example, with a 1200 s
            // duration, position 1186 qualifies. For durations under 15 s the threshold clamps to
            // 0.
            if (
              transportState == TransportState.Stopped &&
                finalDurSec != null &&
                finalDurSec > 0 &&
                finalPosSec != null &&
                finalPosSec >= (finalDurSec - 15).coerceAtLeast(0)
            ) {
              if (onNaturalCompletion(monitorEpoch)) {
                castAutoPlayLogger.d {
                  "片尾后停止被判定为自然完播: monitorEpoch=$monitorEpoch, resolvedPosition=$finalPosSec, resolvedDuration=$finalDurSec"
                }
                break
              }
            }
            // NoMediaPresent, an early stop, or a declined completion is reported as a remote
            // stop. The loop is not broken here.
            onRemoteExit(
              monitorEpoch,
              CastRemoteExitReason.Stopped,
              "transport_state",
              transportRequestStartedAtMillis,
              lastValidPositionSeconds,
            )
          }
          // Volume failures are ignored and do not count toward the recovery threshold.
          val volumeResult = controller.volume(connected.device).getOrNull()
          if (volumeResult is CastDeviceQueryResult.Available && isCurrentMonitorEpoch(monitorEpoch)) {
            castDebugLogger.d {
              "电视音量轮询: device=${connected.device.friendlyName}, reportedVolume=${volumeResult.value}, cachedVolume=${(_snapshot.value.state as? CastSessionState.Connected)?.playback?.volume}"
            }
            updateConnectedPlayback { playback -> playback.copy(volume = volumeResult.value) }
          }
          val playbackAfterPoll = (_snapshot.value.state as? CastSessionState.Connected)?.playback
          val remainingSeconds =
            playbackAfterPoll?.let {
              // The remaining time is only computed for a known duration. For example, 600000 ms
              // minus 540000 ms gives 60 s.
              if (it.durationMillis > 0L) (it.durationMillis - it.positionMillis) / 1_000L else null
            }
          baseIntervalMillis =
            when {
              remainingSeconds != null && remainingSeconds in 0L..60L -> 1_000L
              else -> 1_000L
            }
          delay(baseIntervalMillis)
        }
      }
  }
}
