/*
 * Resumes an episode whose playback was preloaded, reusing the pooled player and the cached
 * playable instead of resolving the source again. If the pool has no player for the tag, it
 * acquires one and binds the playable from a `Resolved` preload entry, or only activates the
 * session when nothing is cached. If a pooled player exists, `preloadedPlayerReuse` chooses
 * between replaying from the start, rebinding the playable and a plain resume. Every path then
 * sets the active session, pauses the other pooled players, applies player settings and keeps the
 * preload window around the tag, returning the active session's playback generation.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackEngineInfo
import com.yy.myuko.shared.presentation.screen.episode.preload.PreloadEntry

import org.tallator.mediamp.PlaybackState

/**
 * 恢复预加载的同集播放（不重新解析）。
 */
internal suspend fun EpisodeViewModel.resumePreloadedEpisode(episodeName: String, episodeNum: Int): Long {
    val tag = EpisodeViewModel.episodeTag(episodeName, episodeNum)
    // Captured before any suspending bind so the race logs can compare it with the active tag
    // afterwards; a difference means another switch changed the active session meanwhile.
    val activeBefore = _activePlayerSession.value.episodeTag
    EpisodeViewModel.SwitchRaceLogger.d {
        "handleResumePreloaded ENTER tag=$tag activeBefore=$activeBefore"
    }

    // Cross-form log: reports whether the pool holds a player and a loaded playable for this tag.
    val pooledEntry = playerPool.get(tag)
    val crossFormMode = state.value.screenMode
    // The cross-form hit is logged only when the screen mode is not `NarrowFull`.
    if (crossFormMode != ScreenMode.NarrowFull) {
        EpisodeViewModel.PreloadSwitchLogger.i {
            "PreloadSwitch cross-form hit $tag mode=$crossFormMode pooled=${pooledEntry != null} " +
                "loaded=${playerPool.getLoadedPlayable(tag) != null}"
        }
    }

    val pooledPlayer = pooledEntry
    if (pooledPlayer == null) {
        // Player evicted from the pool: re-acquire one and bind the cached playable, if any.
        val cachedPlayable = synchronized(cacheLock) {
            (preloadCache[tag] as? PreloadEntry.Resolved)?.source?.currentPlayable
        }
        // A cached playable exists only when the preload entry is `PreloadEntry.Resolved` and its
        // source has a current playable; any other entry takes the no-cache branch.
        if (cachedPlayable != null) {
            logger.d { "handleResumePreloaded: player evicted for $tag, re-acquiring and playing from cache" }
            val player = playerPool.acquire(tag)
            EpisodeViewModel.SwitchRaceLogger.d {
                "handleResumePreloaded BEFORE bindPlayable(evicted) tag=$tag " +
                    "activeBefore=$activeBefore activeNow=${_activePlayerSession.value.episodeTag}"
            }
            // The returned readiness is passed on to `settlePlayerAfterBind`, which gets it
            // together with the tag, the player and a caller label.
            val ready = bindActivePlayable(tag, player, cachedPlayable)
            val activeAfterBind = _activePlayerSession.value.episodeTag
            EpisodeViewModel.SwitchRaceLogger.d {
                "handleResumePreloaded AFTER bindPlayable(evicted) tag=$tag " +
                    "activeBefore=$activeBefore activeNow=$activeAfterBind " +
                    "stale=${activeAfterBind != activeBefore}"
            }
            // Recorded after binding, so the pool's loaded playable is the one bound.
            playerPool.setLoadedPlayable(tag, cachedPlayable)
            settlePlayerAfterBind(tag, player, "handleResumePreloaded", ready)
            val activeNow = _activePlayerSession.value.episodeTag
            EpisodeViewModel.SwitchRaceLogger.d {
                "handleResumePreloaded BEFORE overwrite(evicted) tag=$tag " +
                    "activeBefore=$activeBefore activeNow=$activeNow willOverwrite=${activeNow != activeBefore}"
            }
            // The session returned here is handed to `recordPendingBindError` together with the
            // tag and the player.
            val activeSession = setActivePlayerSession(tag, player)
            recordPendingBindError(tag, player, activeSession)
        } else {
            // The session is still switched to this tag, but with a freshly acquired player that
            // has no playable bound.
            logger.w { "handleResumePreloaded: no player and no cache for $tag" }
            // No playable is bound here.
            setActivePlayerSession(tag, playerPool.acquire(tag))
        }
    } else {
        // Player exists — resume it, replay from start at the tail, or rebind its playable.
        val playerState = pooledPlayer.playbackState.value
        val position = pooledPlayer.currentPositionMillis.value
        // Without media properties the duration is taken as 0 for the reuse decision.
        val duration = pooledPlayer.mediaProperties.value?.durationMillis ?: 0L
        val engineStopped = pooledPlayer.features[PlaybackEngineInfo]?.isEngineStopped == true
        // The reuse mode depends on the playback state, whether the engine reports it has stopped,
        // and how the position relates to the duration.
        val reuse = preloadedPlayerReuse(playerState, engineStopped, position, duration)
        if (reuse == PreloadedPlayerReuse.ReplayFromStart) {
            logger.d {
                "handleResumePreloaded: player at tail gap for $tag, rewatch from start " +
                    "state=$playerState position=$position duration=$duration"
            }
            // Seeking to 0 before resuming makes the rewatch start at the beginning rather than at
            // the tail position.
            pooledPlayer.seekTo(0L)
            // The player is resumed only when `holdPlayerIfHidden` returns false; otherwise it is
            // left held.
            if (!holdPlayerIfHidden(tag, pooledPlayer, "handleResumePreloaded", "before resume")) {
                resumeLoadedPlayer(pooledPlayer)
            }
        } else if (reuse == PreloadedPlayerReuse.Rebind) {
            logger.w {
                "handleResumePreloaded: rebind $tag state=$playerState engineStopped=$engineStopped position=$position duration=$duration"
            }
            // The pool's loaded playable is read before it is cleared, so it can still serve as
            // the fallback below.
            val cached = playerPool.getLoadedPlayable(tag)
            playerPool.clearLoadedPlayable(tag)
            // Stop the pooled player before rebinding its playable.
            stopPooledPlayerForRebind(pooledPlayer)
            // Prefer the cached source's current playable; fall back to the pool's loaded playable.
            val resolvedPlayable = synchronized(cacheLock) {
                (preloadCache[tag] as? PreloadEntry.Resolved)?.source?.currentPlayable
            }
            val playableToBind = resolvedPlayable ?: cached
            // When neither source has a playable, the player stays stopped with nothing bound, yet
            // the session below is still set to this tag.
            if (playableToBind == null) {
                logger.w { "handleResumePreloaded: no playable to rebind $tag" }
            }
            playableToBind?.let {
                EpisodeViewModel.SwitchRaceLogger.d {
                    "handleResumePreloaded BEFORE bindPlayable(ERROR) tag=$tag " +
                        "activeBefore=$activeBefore activeNow=${_activePlayerSession.value.episodeTag}"
                }
                val ready = bindActivePlayable(tag, pooledPlayer, it)
                val activeAfterBind = _activePlayerSession.value.episodeTag
                EpisodeViewModel.SwitchRaceLogger.d {
                    "handleResumePreloaded AFTER bindPlayable(ERROR) tag=$tag " +
                        "activeBefore=$activeBefore activeNow=$activeAfterBind " +
                        "stale=${activeAfterBind != activeBefore}"
                }
                playerPool.setLoadedPlayable(tag, it)
                settlePlayerAfterBind(tag, pooledPlayer, "handleResumePreloaded", ready)
            }
        } else {
            logger.d { "handleResumePreloaded: resuming player for $tag" }
            if (!holdPlayerIfHidden(tag, pooledPlayer, "handleResumePreloaded", "before resume")) {
                resumeLoadedPlayer(pooledPlayer)
            }
        }
        val activeNow = _activePlayerSession.value.episodeTag
        EpisodeViewModel.SwitchRaceLogger.d {
            "handleResumePreloaded BEFORE overwrite tag=$tag " +
                "activeBefore=$activeBefore activeNow=$activeNow willOverwrite=${activeNow != activeBefore}"
        }
        // For example, a rebind from `ERROR` gives false, while a rebind from any other state
        // gives true. A replay always gives true, and the plain resume path gives false because it
        // already calls `resumeLoadedPlayer` itself.
        val playWhen = reuse == PreloadedPlayerReuse.ReplayFromStart ||
            (reuse == PreloadedPlayerReuse.Rebind && playerState != PlaybackState.ERROR)
        val activeSession = setActivePlayerSession(tag, pooledPlayer, playWhenReady = playWhen)
        recordPendingBindError(tag, pooledPlayer, activeSession)
    }

    // Pause every other pooled player.
    playerPool.pauseAllExcept(tag)
    // Reads the player from the current active session rather than the local variable, so it
    // follows any later session change.
    applyPlayerSettingsFromState(_activePlayerSession.value.player)
    retainPreloadWindow(tag)

    EpisodeViewModel.SwitchFixLogger.d {
        "handleResumePreloaded COMPLETE tag=$tag finalActive=${_activePlayerSession.value.episodeTag}"
    }
    EpisodeViewModel.SwitchRaceLogger.d {
        "handleResumePreloaded EXIT tag=$tag finalActive=${_activePlayerSession.value.episodeTag}"
    }
    // The generation is read only after all switching steps, so it reflects the session that is
    // active at the end.
    return _activePlayerSession.value.playbackGeneration
}
