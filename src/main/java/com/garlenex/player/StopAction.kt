/*
 * Halts playback but keeps the player reusable: the engine is stopped rather than released,
 * pending jobs are cancelled, audio focus is dropped and progress goes back to 0 before IDLE is
 * reported.
 */
package com.garlenex.player

/**
 * 停止播放
 *
 * 同时重置降级管理器
 */
internal class StopAction(private val player: GarlenexPlayer) : () -> Unit {
    override fun invoke() {
        // 已处于 IDLE 状态时不重复 stop
        if (player._state == PlayState.IDLE) {
            return
        }
        // Recorded first, while _activeRequestId still names the request being stopped.
        player.terminatedRequestId = player._activeRequestId
        player.pendingSwapJob?.cancel()
        player.pendingSwapJob = null
        player.container.fallbackManager.reset()
        // 取消引擎热切换任务
        player.switchCodecJob?.cancel()
        player.switchCodecJob = null
        player.switchQualityJob?.cancel()
        player.switchQualityJob = null
        // 取消 unmuteJob
        player.unmuteJob?.cancel()
        player.unmuteJob = null
        player.stopProgressUpdates()
        player.currentEngine?.stop()
        player.abandonAudioFocus()
        player.pausedByAudioFocus = false
        player._progressFlow.value = 0
        player.updateState(PlayState.IDLE)
        player.container.tracer.log("stop")
    }
}
