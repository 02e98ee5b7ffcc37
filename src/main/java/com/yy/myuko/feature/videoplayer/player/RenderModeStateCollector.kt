package com.yy.myuko.feature.videoplayer.player

import kotlinx.coroutines.flow.FlowCollector

import org.tallator.mediamp.PlaybackState

/** Starts the render mode prompt loop while playing and stops it otherwise. */
internal class RenderModeStateCollector(
    private val player: MyukoGarlenexMediampPlayer,
) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        // Every state other than PLAYING stops the loop, so it runs only while playing.
        if (value == PlaybackState.PLAYING) {
            player.renderModePromptLoop.start()
        } else {
            player.renderModePromptLoop.stop()
        }
    }
}
