package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.upnp.TransportState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeoutOrNull

class CastPlaybackSession(
    private val controller: CastDeviceController,
    private val scope: CoroutineScope,
) {
    private var countdownJob: Job? = null
    private var lastCastTargetUrl: String? = null
    private var previousCastTargetUrl: String? = null

    private val _snapshot = LoggedCastSnapshotState(
        delegate = MutableStateFlow(CastSessionSnapshot()),
        logger = castSessionLogger,
        transitionDebugFormatter = CastSnapshotTransitionDebugFormatter(::toCastSwitchReason),
    )
    private val inFlightCastTargetUrls: MutableSet<String> = mutableSetOf()
    private val sessionPublicationLock = Any()
    private val contentRequestDecisionMutex = Any()

    private companion object

    private fun clearAutoPlayCountdown() {
        synchronized(contentRequestDecisionMutex) {
            clearAutoPlayCountdownLocked()
        }
        castAutoPlayLogger.d { "清除自动连播倒计时" }
    }

    // 调用方需持有 contentRequestDecisionMutex。
    private fun clearAutoPlayCountdownLocked() {
        countdownJob?.cancel()
        countdownJob = null
        val state = _snapshot
        var value: CastSessionSnapshot
        var snapshot: CastSessionSnapshot
        // Compare-and-set loop, so the countdown clear does not overwrite a snapshot another
        // thread published concurrently. If countdown is already null, the value is kept as is.
        do {
            value = state.flow.value
            snapshot = if (value.countdown == null) value else value.copy(countdown = null)
        } while (!state.flow.compareAndSet(value, snapshot))
        state.logTransition(value, snapshot)
    }

    /**
     * 清空推片中的候选地址集。
     */
    private fun clearInFlightCastTarget() {
        synchronized(sessionPublicationLock) {
            inFlightCastTargetUrls.clear()
        }
    }

    /**
     * 电视那头已经在放本次推的目标（[candidateUrls] 里任一地址），就按"成功"收尾：接管 lastCastTargetUrl，
     * 返回 true。查不到地址、不是本次推的地址或播放状态查不到就返 false（调用方按真失败收尾）。
     * [requestEpoch] 跟推片一个代次：探测期间代次变了就返 false，旧推别把新 session 的状态覆盖掉。
     */
    private suspend fun confirmTimedOutPushPlaying(
        info: DeviceInfo,
        candidateUrls: Set<String>,
        media: CastMedia,
        reason: CastSwitchReason,
        requestEpoch: Long,
    ): Boolean {
        // An empty candidate set can never match the remote URI, so no probe is made.
        if (candidateUrls.isEmpty()) return false
        val timing = CastPushTimeoutTiming.current
        repeat(timing.probeAttempts) { attempt ->
            if (attempt > 0) delay(timing.probeIntervalMillis)
            if (!isCurrentRequestEpoch(requestEpoch)) return false
            val remoteUri = queryRemoteMediaUri(info)
            if (remoteUri == null || remoteUri !in candidateUrls) {
                castDebugLogger.d {
                    "推片失败后核对电视: 查不到或不是本次推的地址，按失败处理: reason=$reason, probe=${attempt + 1}, uriKnown=${!remoteUri.isNullOrBlank()}"
                }
                return false
            }
            // Capped at 1 s. A timeout gives null, which fails the Available check below and ends
            // probing as a failure.
            val transport = withTimeoutOrNull(1_000) { controller.transportState(info).getOrNull() }
            if (!isCurrentRequestEpoch(requestEpoch)) return false
            if (transport !is CastDeviceQueryResult.Available) {
                castDebugLogger.d {
                    "推片失败后核对电视: 播放状态查不到，按失败处理: reason=$reason, probe=${attempt + 1}, result=$transport"
                }
                return false
            }
            if (transport.value != TransportState.Playing) {
                // 地址是本次推的，但电视还没进播放：等下一次探测。
                castDebugLogger.d {
                    "推片失败后核对电视: 地址是本次推的，电视还没进播放中: reason=$reason, probe=${attempt + 1}, transport=${transport.value}"
                }
                // Only a not-yet-playing state retries. If every attempt ends here, the loop exits
                // and the push counts as failed.
                return@repeat
            }
            // Epoch is rechecked under the publication lock so that a superseded push can never
            // overwrite lastCastTargetUrl after a newer session has published its own target.
            val permitted = synchronized(sessionPublicationLock) {
                if (!isCurrentRequestEpoch(requestEpoch)) {
                    false
                } else {
                    previousCastTargetUrl = lastCastTargetUrl
                    lastCastTargetUrl = remoteUri
                    true
                }
            }
            if (!permitted) return false
            castDebugLogger.w {
                "推片超时但电视已在放本次推的地址，按推成功接上: reason=$reason, probe=${attempt + 1}, startPositionMillis=${media.startPositionMillis}"
            }
            // 补定位起播位置；seek 限时 1s，不会把已接住的成功结果挂死。
            if (media.startPositionMillis > 0L) {
                // Converts millis to whole seconds, dropping the remainder: 90_500 ms seeks to 90
                // s. Clamped so very large positions cannot overflow Int.
                val positionSeconds = (media.startPositionMillis / 1_000L).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                val seekResult = withTimeoutOrNull(1_000) { controller.seekTo(info, positionSeconds) }
                castDebugLogger.d {
                    "推片超时接上后补定位起播位置: positionSeconds=$positionSeconds, result=$seekResult"
                }
            }
            // The seek can suspend for up to 1 s. If the epoch changed meanwhile, this reports
            // failure even though the target URL was already taken over above.
            if (!isCurrentRequestEpoch(requestEpoch)) return false
            return true
        }
        return false
    }

}
