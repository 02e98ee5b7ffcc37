/*
 * When the deleted local cache part is the one playing now, switches to remote playback at the
 * player's current position and shows a player tip.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LocalCacheDeletedHandler(
    private val viewModel: EpisodeViewModel,
) {
    suspend operator fun invoke(state: State<EpisodeState.Active>, partId: Long) {
        val currentState = state.snapshot
        val playing = currentState.playback as? PlaybackState.Playing ?: return
        val playingLocalPartId = playing.currentPlayable.getLocalPartIdOrNull() ?: return
        // Deleting any other part leaves playback untouched.
        if (playingLocalPartId != partId) return
        val session = viewModel._activePlayerSession.value
        val currentPlayer = session.player
        // Ignores a stale event whose player no longer owns this playback.
        if (!viewModel.isPlayerBoundToPlayback(currentPlayer, playing)) return
        if (!viewModel.canSwitchLocalPlaybackOnline(currentState, playing.selection)) return
        // Reads the player position on Dispatchers.Main.immediate, clamped to 0 or more.
        val resumePositionMs = withContext(Dispatchers.Main.immediate) {
            ResumePositionForLocalCache(currentPlayer).invoke()
        }
        EpisodeViewModel.playbackLogger.w {
            "event=local_cache_deleted_while_playing videoId=${currentState.videoId} episodeNum=${playing.selection.episodeNum} partId=$partId"
        }
        // The fallback keeps the same selection, so only the source changes.
        viewModel.dispatchAction(
            EpisodeAction.InternalFallbackToRemote(
                selection = playing.selection,
                resumePositionMs = resumePositionMs,
            ),
        )
        viewModel.playerTips.show("已删除缓存，改为在线播放")
    }
}
