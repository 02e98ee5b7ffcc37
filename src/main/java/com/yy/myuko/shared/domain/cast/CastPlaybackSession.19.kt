package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import arrow.core.left
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.cast.error.CastError
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class CastPlaybackSession(
    val controller: CastDeviceController,
    private val scope: CoroutineScope,
) {
    private var heartbeatJob: Job? = null
    private var heartbeatSessionId: String? = null
    private var heartbeatObservedState: String? = null
    private var heartbeatLastSampleElapsedMillis: Long? = null
    private var heartbeatPlayingMillisSinceLastReport: Long = 0L
    private var heartbeatLastReportedState: String? = null
    private var heartbeatNextDelayMillis: Long = 30_000L
    private var heartbeatEndReported: Boolean = false
    private var heartbeatLastClientTsMs: Long = 0L
    private var entitlementTickerJob: Job? = null
    private var entitlementTickElapsedMillis: Long? = null
    private var entitlementRefreshElapsedMillis: Long? = null
    private val exitStopVerifying = kotlinx.atomicfu.atomic(false)

    /** 发送停止后在 3000ms 内每 500ms 复查电视是否仍在播放；首次查到仍在播放时补发一次停止。 */
    private suspend fun stopAndVerify(info: DeviceInfo): CastDisconnectOutcome {
        var stopAccepted = false
        var stillPlaying = false

        // verified is true only when a check sees playback stopped, false when the first stop is
        // rejected, and null when the 3000ms run out.
        val verified = withTimeoutOrNull(3_000L) {
            if (!sendStop(info)) return@withTimeoutOrNull false
            stopAccepted = true
            exitStopVerifying.value = true
            var stopResent = false
            var checkIdx = 0
            while (true) {
                delay(500L)
                checkIdx++
                stillPlaying = isStillPlayingAfterStop(info, checkIdx)
                // Only one extra stop is sent. Later checks keep polling every 500ms until
                // playback stops or time runs out.
                if (stillPlaying && !stopResent) {
                    // 复查发现仍在播: 再发一次停止（只补发一次）
                    castAutoPlayLogger.w { "停止后复查: 电视仍在播放，再发一次停止: device=${info.friendlyName}" }
                    stopResent = true
                    if (!sendStop(info)) {
                        castAutoPlayLogger.d { "停止后复查: 补发的停止被电视拒绝（可能已经停了），以复查为准: device=${info.friendlyName}" }
                    }
                }
                if (!stillPlaying) break
            }
            true
        }
        // stopAccepted is checked before stillPlaying. A timeout before the first stop is accepted
        // must not be read from a stale stillPlaying.
        return when {
            verified == true ->
                CastDisconnectOutcome.Stopped

            !stopAccepted -> {
                castAutoPlayLogger.w {
                    "用户退出投屏: 停止未确认（${if (verified == null) "到时没应答" else "失败或被拒"}），仍结束本地会话并提示用户: device=${info.friendlyName}"
                }
                CastDisconnectOutcome.TvMayStillBePlaying
            }

            // The last check that finished still reported playing when the time ran out.
            stillPlaying -> {
                castAutoPlayLogger.w {
                    "停止后复查: 3000ms 内电视一直报播放中，仍结束本地会话并提示用户: device=${info.friendlyName}"
                }
                CastDisconnectOutcome.TvMayStillBePlaying
            }

            else -> {
                castAutoPlayLogger.d {
                    "停止后复查: 到时没查到状态，以停止确认为准: device=${info.friendlyName}"
                }
                CastDisconnectOutcome.Stopped
            }
        }
    }

    private fun stopEntitlementTicker() {
        entitlementTickerJob?.cancel()
        entitlementTickerJob = null
        entitlementTickElapsedMillis = null
        entitlementRefreshElapsedMillis = null
    }

    private fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
        heartbeatSessionId = null
        heartbeatObservedState = null
        heartbeatLastSampleElapsedMillis = null
        heartbeatPlayingMillisSinceLastReport = 0L
        heartbeatLastReportedState = null
        // This must match the initial value in the declaration so a restarted heartbeat starts on
        // the same schedule.
        heartbeatNextDelayMillis = 30_000L
        heartbeatEndReported = false
        heartbeatLastClientTsMs = 0L
    }

    private suspend fun stopPreviousDeviceIfSwitching(
        previousConnection: DeviceInfo?,
        selected: DeviceInfo,
        requestEpoch: Long,
    ) {
        // Stopping when the same device is selected again would stop the playback that was just
        // chosen.
        if (previousConnection == null || previousConnection.id == selected.id) return
        if (isRemotePlaybackTakenOver()) return
        if (!isCurrentRequestEpoch(requestEpoch)) return

        // A failure here is only logged. The switch to the new device still goes ahead.
        val error: DomainError? = controller.stop(previousConnection).leftOrNull()
        if (error != null) {
            castDebugLogger.d {
                "切换设备后停止旧设备失败: device=${previousConnection.friendlyName}, error=$error"
            }
        }
    }

    private suspend fun switchContent(
        episode: CastQueueEpisode,
        quality: VideoQuality,
        reason: CastSwitchReason,
        targetDevice: DeviceInfo? = null,
        autoPlayWorkId: Long? = null,
        autoPlaySerialNumber: Long? = null,
        resumePlaying: Boolean = false,
        recoverPendingTarget: Boolean = false,
    ): Either<CastError, Unit> {
        val body: suspend (Long) -> Either<CastError, Unit> = body@{ requestEpoch ->
            switchContentCurrent(episode, quality, reason, targetDevice, requestEpoch, resumePlaying, recoverPendingTarget)
        }
        return if (reason == CastSwitchReason.AutoPlay) {
            // An AutoPlay request without both ids is treated as superseded, and no content
            // request is run.
            if (autoPlayWorkId == null || autoPlaySerialNumber == null) {
                CastError.RequestSuperseded.left()
            } else {
                runAutomaticContentRequest(autoPlayWorkId, autoPlaySerialNumber, body)
            }
        } else {
            runContentRequest(body)
        }
    }

}
