/*
 * Handles the app entering or leaving the foreground for the episode screen, acting only through
 * the view model and always returning the state unchanged. On backgrounding it first settles the
 * watch session, then updates foregroundPlaybackHold under the watch-duration lock, publishes the
 * flag, and pauses the binding player unless picture-in-picture is on. If the hold update returns
 * a tag, resumption is re-checked on the main dispatcher against the current player session and
 * screen. The hold is then discarded, or confirmed and the player resumed.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 应用进入/离开前台：离开前台时结算观看会话并暂停绑定的播放器，回到前台时按条件恢复被保持的播放。
 */
internal class AppForegroundChangeSpec(
    private val viewModel: EpisodeViewModel,
) : suspend (ChangeableState<EpisodeState>, EpisodeAction.ChangeAppForeground) -> ChangedState<EpisodeState> {
    override suspend fun invoke(
        state: ChangeableState<EpisodeState>,
        action: EpisodeAction.ChangeAppForeground,
    ): ChangedState<EpisodeState> {
                if (!action.foreground) {
                    val active = state.snapshot as? EpisodeState.Active
                    val playingState = active?.playback as? PlaybackState.Playing
                    // True only when the snapshot is Active and its screen is active; a null or
                    // non-Active snapshot yields false.
                    val holdRemoved = active?.isScreenActive() == true
                    // Requires all four conditions: an active screen, Playing playback, the
                    // session's player bound to that playback, and the player reporting isPlaying.
                    // A paused but bound player gives false.
                    val holdForResumeAfterBackgrounding = holdRemoved &&
                        playingState != null &&
                        viewModel.isPlayerBoundToPlayback(
                            boundPlayer = viewModel._activePlayerSession.value.player,
                            playing = playingState,
                        ) &&
                        viewModel._activePlayerSession.value.player.playbackState.value.isPlaying
                    viewModel.flushWatchSession(
                        holdRemoved,
                        holdForResumeAfterBackgrounding,
                        false,
                    )
                }
                // The hold is shared with watch-duration bookkeeping, so it changes under the same
                // lock. A null tag means there is nothing to resume and ends the action at the
                // check below.
                val foregroundHoldTag = synchronized(viewModel.watchDurationLock) {
                    viewModel.foregroundPlaybackHold.onAppForegroundChanged(
                        foreground = action.foreground,
                    )
                }
                // Published only after the watch session is flushed and the hold is updated.
                viewModel.appForegroundState.value = action.foreground
                if (action.foreground) {
                    viewModel.playbackDiagnosticCoordinator.appForegrounded()
                }
                // 应用进入后台时强制暂停，避免手机锁屏/切后台时继续播放。
                // 画中画模式下跳过。
                if (!action.foreground && !state.snapshot.isInPictureInPictureMode) {
                    // Player calls run on the main thread; immediate skips the redispatch when the
                    // code is already there.
                    withContext(Dispatchers.Main.immediate) {
                        val player = viewModel.bindingPlayer
                        if (player != null) {
                            // The pause is marked as caused by backgrounding before the player is
                            // paused.
                            player.pausedForBackground = true
                            player.player.pause()
                            viewModel.logger.i {
                                "ChangeAppForeground: app background, pause binding player tag=${player.episodeTag}"
                            }
                        }
                    }
                }
                if (foregroundHoldTag == null) {
                    return state.noChange()
                }
                withContext(Dispatchers.Main.immediate) {
                    // Read once so that the tag and the player used for resuming come from the
                    // same session value.
                    val activePlayerSessionSnapshot = viewModel._activePlayerSession.value
                    val activeEpisodeTag = activePlayerSessionSnapshot.episodeTag
                    // Reads the view model's current state rather than state.snapshot, so the
                    // check reflects the state after the dispatcher switch.
                    val activePlaybackState = viewModel.state.value as? EpisodeState.Active
                    val activeEntered = activePlaybackState?.isScreenActive() == true
                    val canResume = shouldResumeHeldPlayback(
                        holdTag = foregroundHoldTag,
                        activePlayerTag = activeEpisodeTag,
                        activeScreenInForeground = activeEntered,
                        playback = activePlaybackState?.playback,
                    )
                    // A hold that cannot be resumed is dropped so that it is not left pending.
                    if (!canResume) {
                        viewModel.foregroundPlaybackHold.discard(foregroundHoldTag)
                        viewModel.logger.i {
                            "ChangeAppForeground: held playback not resumed tag=$foregroundHoldTag active=$activeEpisodeTag screenActive=${activePlaybackState?.isScreenActive()} keepPaused=${(activePlaybackState?.playback as? PlaybackState.Playing)?.keepPausedOnEnter}"
                        }
                        return@withContext
                    }
                    // Even when resuming is allowed, the hold has the final say, and the player
                    // resumes only if confirmReleased returns true.
                    val shouldResume = viewModel.foregroundPlaybackHold.confirmReleased(foregroundHoldTag)
                    if (shouldResume) {
                        viewModel.logger.i {
                            "ChangeAppForeground: app foreground, resume held playback tag=$foregroundHoldTag"
                        }
                        activePlayerSessionSnapshot.player.resume()
                    }
                }
                return state.noChange()
    }
}
