/*
 * Replays a new URL for a quality change. If handoff is measured and the old engine is not idle,
 * it pauses the old mao engine and derives the start position from its report. It then plays with
 * the current options, waits for the first frame, and may seek back or pause again. The switching
 * flag is cleared on every exit path.
 */
package com.garlenex.player

import android.os.SystemClock
import android.util.Log

import com.garlenex.player.engine.mao.MaoEngine

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 画质切换时以新地址重新播放：可选地先让旧 mao 引擎暂停并测量交接位置，
 * 随后以原播放参数播放新地址，等待首帧后按需恢复位置与暂停状态。
 */
suspend fun GarlenexPlayer.refreshSourceForQualitySwitch(requestedPos: Long, measureHandoff: Boolean, oldIdle: Boolean, oldMaoEngine: MaoEngine?, pos0: Long, keepPaused: Boolean, newUrl: String, targetQuality: String?) {
    try {
        var startPosition = requestedPos
        // oldMaoEngine is force-unwrapped, so callers must pass a non-null engine whenever
        // measureHandoff is true and oldIdle is false.
        if (measureHandoff && !oldIdle) {
            val deferred = CompletableDeferred<MaoEngine.SourceSwitchPause>()
            oldMaoEngine!!.pauseForSourceSwitch { p -> deferred.complete(p) }
            // Waits at most 150 ms for the pause callback; on timeout, pause is null and
            // startPosition stays at requestedPos.
            val pause = withTimeoutOrNull(150) {
                deferred.await()
            }
            if (pause != null) {
                startPosition = GarlenexPlayer.softSwitchHandoffStartMs(
                    requestedPos,
                    pos0,
                    pause.positionMs,
                    keepPaused,
                    true,
                    isLiveStream(),
                    pause.seeking,
                    pause.wasPaused,
                    MaoEngine.softSwitchTailAddMs(
                        MaoEngine.getAvClockTimestamp(), pause.audioTailMs, pause.tailSource
                    )
                )
            }
            // add is the offset in ms, so requestedPos 10000 with start 10120 logs add=120; a
            // timeout logs pos1=-1 and ts=timeout.
            val handoffLog =
                "SOFTSWITCH handoff pos0=$pos0 pos1=${pause?.positionMs ?: -1} tail=${pause?.audioTailMs ?: -1} ts=${pause?.tailSource ?: "timeout"} seeking=${pause?.seeking} wasPaused=${pause?.wasPaused} add=${startPosition - requestedPos} start=$startPosition"
            Log.i("GarlenexPlayer", handoffLog)
            container.tracer.log("quality_switch_handoff", handoffLog)
        }

        val builder = PlayOption.Builder()
            .startPosition(startPosition)
            .playbackSpeed(currentOption.playbackSpeed)
            .headers(currentOption.headers)
            .backupHosts(currentOption.backupHosts)
            .startReason(PlayOption.StartReason.QUALITY_SWITCH)
        targetQuality?.let { builder.preferredQuality(it) }
        currentOption.drmToken?.let { builder.drmToken(it) }
        currentOption.subtitleUrl?.let { builder.subtitleUrl(it) }
        play(newUrl, builder.build())

        // 等首帧 / state=ERROR / 8s 超时收口
        val waitStartMs = SystemClock.elapsedRealtime()
        // Polls every 50 ms until the first frame arrives, ERROR is set or 8 s pass; a timeout
        // still falls through to the restore steps.
        while (!firstFrameNotified && SystemClock.elapsedRealtime() - waitStartMs < 8000L) {
            delay(50)
            if (_state == PlayState.ERROR) break
        }

        if (_state != PlayState.ERROR) {
            // 位置软恢复 silent seekTo
            if (startPosition > 2000 && !isLiveStream()) {
                val cur = currentEngine?.getCurrentPosition() ?: 0L
                // Seeks only when the engine is more than 2 s behind: with start 30000, cur 27500
                // seeks and cur 28500 does not.
                if (cur >= 0L && cur < startPosition - 2000 && !maoSnappedOnStart(cur, startPosition)) {
                    container.tracer.log("quality_switch_pos_restore", "engine at ${cur}ms, expected ~${startPosition}ms → silent seekTo")
                    seekToInternal(startPosition)
                }
            }
            if (keepPaused && (_state == PlayState.PLAYING || _state == PlayState.BUFFERING || _state == PlayState.PREPARING)) {
                pause()
            }
        }
    } finally {
        // 无论成功或失败，都复位"画质切换中"标志
        _qualitySwitchingFlow.value = false
    }
}
