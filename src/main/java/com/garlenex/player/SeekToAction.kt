package com.garlenex.player

import android.os.SystemClock
import kotlinx.coroutines.launch

/**
 * 跳转到指定位置
 *
 * 1. 记录目标 position 供 startProgressUpdates 使用
 * 2. 跳转前通知降级管理器和看门狗用户跳转
 * 3. 跳转到 0 时标记 seekToZeroPending
 * 4. 跳转时先静音，由 unmuteJob 稍后解除静音
 *
 * @param positionMs 目标位置（毫秒）
 */
internal class SeekToAction(
    private val positionMs: Long,
    private val player: GarlenexPlayer,
) : () -> Unit {
    override fun invoke() {
        // 记录目标 position + 时间，供 startProgressUpdates 判断跳转是否已完成
        if (positionMs >= 0) {
            player.pendingSeekTargetMs = positionMs
            player.pendingSeekAtElapsedMs = SystemClock.elapsedRealtime()
        }
        // ERROR 状态下不执行 seek
        if (player._state == PlayState.ERROR) {
            // 更新 progressFlow，作为恢复播放时的位置
            if (positionMs >= 0) {
                player._progressFlow.value = positionMs
            }
            player.container.tracer.log("seek_ignored_in_error", "position=${positionMs}, kept as resume position")
            return
        }
        // 用户 seek 通知降级管理器和看门狗
        player.container.fallbackManager.onUserSeek()
        player.watchdog.onUserSeek()
        // 跳转到 0 时设置 seekToZeroPending，否则清除
        if (positionMs == 0L) {
            player.seekToZeroPending = true
        } else if (player.seekToZeroPending) {
            player.seekToZeroPending = false
        }
        player.listeners.forEach { it.onSeekStarted(positionMs) }
        player.dispatchAnalytics { listener, eventTime -> listener.onSeekStarted(eventTime, positionMs) }
        // 先静音再 seek，稍后由 unmuteJob 解除静音
        player.currentEngine?.mute(true)
        player.unmuteJob?.cancel()
        player.unmuteJob = player.playerScope.launch {
            kotlinx.coroutines.delay(50)
            player.currentEngine?.mute(false)
        }
        player.currentEngine?.seekTo(positionMs)
        player.container.tracer.log("seek", "position=$positionMs")
    }
}
