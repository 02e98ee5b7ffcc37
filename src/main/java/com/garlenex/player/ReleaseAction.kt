/*
 * Tears down a GarlenexPlayer for good: it unhooks the lifecycle observer, cancels pending jobs,
 * gives up audio focus, stops servers, releases the engine and container, reports IDLE, notifies
 * analytics listeners, then clears every listener and cancels playerScope last.
 */
package com.garlenex.player

import android.os.Debug
import android.util.Log
import kotlinx.coroutines.cancel

/**
 * 释放播放器及所有资源
 *
 * 调用后状态变为IDLE，引擎被释放。
 */
internal class ReleaseAction(private val player: GarlenexPlayer) : () -> Unit {
    override fun invoke() {
        // The owner is held through a reference that may already be cleared, in which case there
        // is nothing to detach from, but the fields below are reset either way.
        player.lifecycleOwnerRef?.get()?.lifecycle?.let { lifecycle ->
            player.lifecycleObserver?.let { lifecycle.removeObserver(it) }
        }
        player.lifecycleObserver = null
        player.lifecycleOwnerRef = null
        player.lifecycleBound = false
        // 取消引擎热切换任务和Job
        player.switchCodecJob?.cancel()
        player.switchCodecJob = null
        player.switchQualityJob?.cancel()
        player.switchQualityJob = null
        player.pendingSwapJob?.cancel()
        player.pendingSwapJob = null
        player.abandonAudioFocus()
        player.stopProgressUpdates()
        player.unmuteJob?.cancel()
        player.unmuteJob = null
        player.surfaceController.detachSurfaceView()
        player.zqmfPipeline.release()
        // 停止 M3U8 代理服务器
        player.m3u8ProxyServer.stop()
        player.imageVodServer?.stop()
        player.imageVodServer = null
        // Only a session that reached playback is reported as SUCCESS, and this check must run
        // before updateState(IDLE) below overwrites the state it reads.
        if (player._state == PlayState.PLAYING || player._state == PlayState.PAUSED || player._state == PlayState.BUFFERING) {
            player.reportMetrics("SUCCESS")
        }
        // 采样 native 堆峰值
        player.stabilityMetrics?.setNativeHeapPeakKb(Debug.getNativeHeapAllocatedSize() / 1024)
        player.currentEngine?.release()
        player.currentEngine = null
        player.container.release()
        player.updateState(PlayState.IDLE)
        // 通知分析监听器播放器已释放
        if (player.analyticsListeners.isNotEmpty()) {
            val eventTime =
                player.currentEventTime()
            player.analyticsListeners.forEach { listener ->
                try {
                    // Each listener is called inside its own try, so one that throws neither skips
                    // the rest nor stops the release halfway.
                    listener.onPlayerReleased(eventTime)
                } catch (e: Exception) {
                    Log.w("GarlenexPlayer", "analytics onPlayerReleased failed: ${e.message}")
                }
            }
        }
        // 清空监听器列表
        player.listeners.clear()
        player.analyticsListeners.clear()
        // 释放 scrub 缩略图 provider
        player.scrubThumbnailProvider.release()
        // 取消 playerScope
        player.playerScope.cancel()
    }
}
