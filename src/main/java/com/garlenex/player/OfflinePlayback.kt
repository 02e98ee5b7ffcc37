/*
 * Starts offline playback of locally stored segments in a coroutine: it binds the chosen engine,
 * requires that engine to be an IjkEngine, then passes the directory, key and segment count to the
 * pipeline with callbacks for first frame and errors. A non-IJK engine and any pipeline error both
 * set ERROR and notify every listener with PlaybackFailed.
 */
package com.garlenex.player

import com.garlenex.player.engine.EngineSelector
import com.garlenex.player.engine.IjkEngine
import com.garlenex.player.internal.drm.VideoKey
import com.garlenex.player.offline.ZqmfOfflineManager

import java.io.File

import kotlinx.coroutines.launch

/**
 * 播放离线下载的 ZQMF 内容。
 * 绑定引擎后要求当前引擎为 IJK，否则进入 ERROR 并通知监听者；交给 pipeline 后记录最近播放时间。
 */
fun GarlenexPlayer.playOffline(
    choice: EngineSelector.EngineChoice, videoId: String, localDir: File,
    videoKey: VideoKey, segmentCount: Int, option: PlayOption,
    offlineManager: ZqmfOfflineManager
) {
    scope.launch {
        selectAndBindEngine(choice)
        val engine = currentEngine as? IjkEngine ?: run {
            updateState(PlayState.ERROR)
            listeners.forEach { it.onError(GarlenexError.PlaybackFailed("Offline playback requires IJK engine")) }
            return@launch
        }
        zqmfPipeline.prepareAndPlayOffline(
            videoId,
            localDir,
            videoKey,
            segmentCount,
            option,
            engine,
            ::onFirstFrame,
            { msg ->
                updateState(PlayState.ERROR)
                listeners.forEach { it.onError(GarlenexError.PlaybackFailed(msg)) }
            },
            OwnSourceErrorHandler(this@playOffline)
        )
        // Runs only after prepareAndPlayOffline returns; the non-IJK branch returns earlier and
        // records no play time.
        offlineManager.updateLastPlayedAt(videoId)
    }
}
