/*
 * Does nothing to playback when no engine is set, but the trace entry with the current URL is
 * still written.
 */
package com.garlenex.player

/**
 * 回到直播边缘
 *
 * 调用当前引擎的 seekToLive()，跳转到直播流最新位置。
 */
internal class SeekToLiveAction(private val player: GarlenexPlayer) : () -> Unit {
    override fun invoke() {
        player.currentEngine?.seekToLive()
        player.container.tracer.log("seek_to_live", "url=${player.currentUrl}")
    }
}
