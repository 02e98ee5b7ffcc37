package com.garlenex.player

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 进度更新循环
 *
 * 1. 动态轮询间隔：有字幕且非节能模式时 100ms，否则 250ms
 * 2. 同时推送字幕回调
 */
internal suspend fun GarlenexPlayer.startProgressUpdates(scope: CoroutineScope) {
    while (scope.isActive) {
        try {
            // 仅在 PLAYING 状态推送进度
            if (_state == PlayState.PLAYING) {
                // 切换期间跳过进度更新 — _progressFlow 保持旧值
                if (!_isCodecSwitching && currentEngine != null && firstFrameNotified) {
                    // 引擎报告 0 但已有进度（>2s）且不是跳转到 0 时，沿用 _progressFlow 的旧值
                    var position = currentEngine?.currentPosition ?: _progressFlow.value
                    if (position == 0L && _progressFlow.value > 2000 && !seekToZeroPending) {
                        position = _progressFlow.value
                    }
                    // 跳转到 0 已生效，清除标记
                    if (seekToZeroPending && position == 0L) {
                        seekToZeroPending = false
                    }
                    val duration = currentEngine?.duration ?: 0L

                    // 片头片尾跳过（仅对时长超过10分钟的视频）
                    // 片头：position < skipWindow 且未跳过 → 跳到 skipWindow
                    // 片尾：duration - skipWindow < position < duration - 1000 且未跳过 → 跳到片尾前500ms
                    val skipWindow = settings.skipIntroOutroWindowMs.value
                    if (isSkipIntroOutroEnabled() && duration > 600_000 && skipWindow > 0) {
                        // 片头跳过
                        if (position < skipWindow && !hasSkippedIntro) {
                            hasSkippedIntro = true
                            seekToInternal(skipWindow)
                            listeners.forEach { it.onSegmentSkipped(0) }
                        }
                        // 片尾跳过
                        else if (position > duration - skipWindow && position < duration - 1000 && !hasSkippedOutro) {
                            hasSkippedOutro = true
                            seekToInternal(duration - 500) // 跳到片尾前500ms
                            // 通知监听器已跳过片尾
                            listeners.forEach { it.onSegmentSkipped(Int.MAX_VALUE) }
                        }
                    }

                    _progressFlow.value = position

                    // 跳转目标已到达时清除 pendingSeekTargetMs
                    if (pendingSeekTargetMs >= 0 && GarlenexPlayer.isSeekTargetSettled(
                            position,
                            pendingSeekTargetMs,
                            SystemClock.elapsedRealtime() - pendingSeekAtElapsedMs,
                        )
                    ) {
                        pendingSeekTargetMs = -1L
                    }

                    listeners.forEach { it.onProgress(position, duration) }
                    // 仅在有 analytics 监听器时发进度事件
                    if (analyticsListeners.isNotEmpty()) {
                        val eventTime =
                            currentEventTime()
                        analyticsListeners.forEach { listener ->
                            try {
                                listener.onProgress(eventTime, position, duration)
                            } catch (e: Exception) {
                                Log.w("GarlenexPlayer", "analytics onProgress failed: ${e.message}")
                            }
                        }
                    }

                    // 字幕同步
                    val manager = subtitleManager
                    if (manager != null) {
                        val cue = manager.getCueAt(position)
                        val cueKey = cue?.let { "${it.startMs}_${it.endMs}" } ?: ""
                        if (cueKey != lastSubtitleCueKey) {
                            lastSubtitleCueKey = cueKey
                            listeners.forEach {
                                it.onSubtitleCue(
                                    cue?.text,
                                    cue?.startMs ?: 0,
                                    cue?.endMs ?: 0,
                                )
                            }
                        }
                    }
                } else {
                    // 切换期间 / 首帧未渲染 — 跳过进度更新，固定等待 250ms
                    delay(250)
                    continue
                }
            } else if (_state == PlayState.BUFFERING && currentEngine != null) {
                val position = currentEngine?.currentPosition ?: _progressFlow.value
                val duration = currentEngine?.duration ?: 0L
                if (duration > 0) {
                    val buffered = currentEngine?.bufferedPosition ?: 0L
                    val bufferPercent = ((buffered - position).coerceAtLeast(0) * 100 /
                        (duration - position).coerceAtLeast(1)).toInt().coerceIn(0, 100)
                    listeners.forEach { it.onBuffering(bufferPercent) }
                    // 缓冲进度更新也发 analytics 事件
                    dispatchAnalytics { listener, eventTime -> listener.onBuffering(eventTime, bufferPercent) }
                }
            }
        } catch (e: Exception) {
            Log.e("GarlenexPlayer", "Progress update error", e)
        }

        // 动态间隔：节能模式或无字幕时 250ms，否则 100ms
        val delayMs = if (settings.isEcoMode.value || subtitleManager == null) 250L else 100L
        delay(delayMs)
    }
}
