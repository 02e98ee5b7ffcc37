/*
 * Adapts the episode view model to the quality relay so that a relay can check whether a switch
 * may continue, prepare a standby player, translate positions between two quality timelines and
 * promote the standby. All state is held on the view model: the active player session, the player
 * pool, qualityRelayFromPlayable and qualityRelayTimeline. bindStandby and ensureStandbyTimeline
 * write qualityRelayTimeline. toStandbyTimeline and toOldTimeline read it.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.data.PlaybackFirstFrame
import com.yy.myuko.feature.videoplayer.data.isPausedByUser
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlayerSeamlessQualitySwitchAware
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationPlayer
import com.yy.myuko.feature.videoplayer.player.SeekConfirmationResult
import com.yy.myuko.feature.videoplayer.player.bindPlayable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.tallator.mediamp.MediampPlayer

// Lets the quality relay drive the active and standby players of the episode view model.
internal class EpisodeQualityRelayPorts(
    private val viewModel: EpisodeViewModel,
) : QualityRelayPorts {

    /**
     * Gives null when the session has no episode tag or when the pool's player for that tag is a
     * different instance from the session's player. A relay therefore never starts against a stale
     * session.
     */
    override fun active(): Pair<String, MediampPlayer>? {
        val session = viewModel._activePlayerSession.value
        if (session.episodeTag.isBlank()) return null
        if (viewModel.playerPool.peek(session.episodeTag) !== session.player) return null
        return session.episodeTag to session.player
    }

    /**
     * Returns a short reason for the first failed check, or null when the relay may continue.
     * Relay flags come first, then session identity, player capability, playback, visibility,
     * screen mode and user pause. For example, playing in WideFull while qualityRelayScreenMode is
     * NarrowFull yields "screen_mode_changed".
     */
    override fun interruption(episodeTag: String, active: MediampPlayer): String? {
        if (viewModel.qualityRelayDisabled) return "disabled"
        if (viewModel.qualityRelaySuperseded) return "superseded"
        val session = viewModel._activePlayerSession.value
        if (session.episodeTag != episodeTag || session.player !== active) return "session_changed"
        if (active !is PlayerSeamlessQualitySwitchAware) return "player_unsupported"
        val playing = viewModel.state.value as? EpisodeState.Active ?: return "not_playing"
        if (playing.playback !is PlaybackState.Playing) return "not_playing"
        if (!playing.isScreenActive || !viewModel.appForegroundState.value) return "background"
        if (playing.isInPictureInPictureMode) return "picture_in_picture"
        if (playing.screenMode != ScreenMode.WideFull && playing.screenMode != ScreenMode.NarrowFull) {
            return "not_fullscreen"
        }
        val relayScreenMode = viewModel.qualityRelayScreenMode
        // A null recorded mode means no mode was captured, so this check is skipped.
        if (relayScreenMode != null && relayScreenMode != playing.screenMode) return "screen_mode_changed"
        if (active.isPausedByUser) return "paused"
        return null
    }

    /**
     * Promotes only when the tag still matches the session and the pool's standby is this exact
     * instance. The result comes from setActivePlayerSession and is reached only when
     * promoteStandby returns non-null.
     */
    override fun promote(episodeTag: String, standby: MediampPlayer): Long? {
        if (viewModel._activePlayerSession.value.episodeTag != episodeTag) return null
        if (viewModel.playerPool.peekStandby(episodeTag) !== standby) return null
        return viewModel.playerPool.promoteStandby(episodeTag)
            ?.let { viewModel.setActivePlayerSession(episodeTag, standby).playbackGeneration }
    }

    /**
     * A null player clears the list. Otherwise the list holds the active player first and the
     * standby second.
     */
    override fun mount(player: MediampPlayer?) {
        viewModel._qualityRelayPlayers.value =
            player?.let { listOf(viewModel._activePlayerSession.value.player, it) }.orEmpty()
    }

    /**
     * The timeline map is loaded before binding and stored even when it is null. pause is called
     * on both sides of bindPlayable so the standby is left paused whatever state binding leaves it
     * in. onPlayerReady runs on the main dispatcher.
     */
    override suspend fun bindStandby(player: MediampPlayer, playable: Playable) {
        viewModel.qualityRelayTimeline = viewModel
            .loadQualityTimeline(viewModel.qualityRelayFromPlayable, playable)
        viewModel.logger.i {
            "quality relay: timeline map segments=${viewModel.qualityRelayTimeline?.first?.size ?: 0}"
        }
        player.pause()
        player.bindPlayable(playable)
        player.pause()
        viewModel.applyPlayerSettingsFromState(player)
        withContext(Dispatchers.Main) {
            viewModel.onPlayerReady(player)
        }
    }

    /**
     * A player without the first-frame feature counts as rendered, so such players do not hold up
     * the relay.
     */
    override fun hasFirstFrame(standby: MediampPlayer): Boolean =
        standby.features[PlaybackFirstFrame]?.rendered?.value ?: true

    override fun hasFailed(standby: MediampPlayer): Boolean =
        standby.playbackState.value == org.tallator.mediamp.PlaybackState.ERROR

    override fun hasEnded(player: MediampPlayer): Boolean =
        player.playbackState.value == org.tallator.mediamp.PlaybackState.FINISHED

    /**
     * Reports 0 until media properties are known.
     */
    override fun duration(player: MediampPlayer): Long =
        player.mediaProperties.value?.durationMillis ?: 0L

    override fun position(player: MediampPlayer): Long = player.getCurrentPositionMillis()

    override fun speed(): Float {
        // Falls back to 1f when the state is not Active or the playback is not Playing.
        val playing = (viewModel.state.value as? EpisodeState.Active)?.playback as? PlaybackState.Playing
        return playing?.playbackSpeed ?: 1f
    }

    override fun pause(player: MediampPlayer) {
        player.pause()
    }

    override fun seek(player: MediampPlayer, positionMillis: Long) {
        player.seekTo(positionMillis)
    }

    /**
     * Returns the landed position only when the seek is confirmed. Players without confirmation
     * get a plain seek and null, so callers cannot assume where playback landed.
     */
    override suspend fun seekAndLand(player: MediampPlayer, positionMillis: Long): Long? {
        if (player !is SeekConfirmationPlayer) {
            player.seekTo(positionMillis)
            return null
        }
        return if (player.seekToAndAwaitConfirmation(positionMillis) == SeekConfirmationResult.Confirmed) {
            player.getCurrentPositionMillis()
        } else {
            null
        }
    }

    override fun resume(player: MediampPlayer) {
        player.resume()
    }

    /**
     * Null means no mismatch. It is returned early when mapping is disabled or when either side is
     * not a Remote playable with a non-blank URL. Both segment tables are probed through the
     * active player with auto-disable off.
     */
    override suspend fun timelineMismatch(playable: Playable): String? {
        if (viewModel.qualityTimelineMapDisabled) return null
        val fromPlayable =
            viewModel.qualityRelayFromPlayable as? Playable.Remote ?: return null
        val fromUrl = fromPlayable.url?.takeIf(String::isNotBlank) ?: return null
        val targetPlayable = playable as? Playable.Remote ?: return null
        val targetUrl = targetPlayable.url?.takeIf(String::isNotBlank) ?: return null
        val playerForProbe = viewModel._activePlayerSession.value.player
        val probe = playerForProbe as? PlayerSeamlessQualitySwitchAware
        val (active, activeReason) = viewModel.qualitySegmentTable(
            fromUrl,
            playerForProbe = probe,
            allowAutoDisable = false,
        )
        val (standby, targetReason) = viewModel.qualitySegmentTable(
            targetUrl,
            playerForProbe = probe,
            allowAutoDisable = false,
        )
        return qualityTimelineMismatchReason(
            activeCount = active.size,
            activeReason = activeReason,
            standbyCount = standby.size,
            standbyReason = targetReason,
        )
    }

    /**
     * True means the relay may proceed. It is returned when mapping is disabled, when a map
     * already exists or when either side is not a usable Remote URL. False is returned only when
     * both tables were fetched but are still unusable. Unlike timelineMismatch, the target table
     * is probed through the standby player.
     */
    override suspend fun ensureStandbyTimeline(player: MediampPlayer, playable: Playable): Boolean {
        if (viewModel.qualityTimelineMapDisabled || viewModel.qualityRelayTimeline != null) {
            return true
        }
        val fromPlayable =
            viewModel.qualityRelayFromPlayable as? Playable.Remote ?: return true
        val fromUrl = fromPlayable.url?.takeIf(String::isNotBlank) ?: return true
        val targetPlayable = playable as? Playable.Remote ?: return true
        val targetUrl = targetPlayable.url?.takeIf(String::isNotBlank) ?: return true
        val probe =
            viewModel._activePlayerSession.value.player as? PlayerSeamlessQualitySwitchAware
        val (active, activeReason) = viewModel.qualitySegmentTable(
            fromUrl,
            playerForProbe = probe,
            allowAutoDisable = false,
        )
        val (standby, targetReason) = viewModel.qualitySegmentTable(
            targetUrl,
            playerForProbe = (player as? PlayerSeamlessQualitySwitchAware),
            allowAutoDisable = false,
        )
        val unavailableReason = qualityTimelineUnavailableReason(
            activeCount = active.size,
            activeReason = activeReason,
            standbyCount = standby.size,
            standbyReason = targetReason,
        )
        if (unavailableReason != null) {
            viewModel.logger.i {
                "quality relay: timeline still unavailable after standby first frame: $unavailableReason"
            }
            return false
        }
        // Stored as (active table, standby table). toStandbyTimeline and toOldTimeline rely on
        // this order.
        viewModel.qualityRelayTimeline = active to standby
        viewModel.logger.i {
            "quality relay: timeline filled after standby first frame from=${active.size}($activeReason) " +
                "to=${standby.size}($targetReason)"
        }
        return true
    }

    /**
     * Maps from the active table to the standby table. The input position comes back unchanged
     * when there is no map or when mapping yields null.
     */
    override fun toStandbyTimeline(positionMillis: Long): Long {
        val timeline = viewModel.qualityRelayTimeline ?: return positionMillis
        return mapPositionAcrossQualities(positionMillis, timeline.first, timeline.second)
            ?: positionMillis
    }

    /**
     * The inverse of toStandbyTimeline, with the tables swapped, and the same fallback to the
     * input position.
     */
    override fun toOldTimeline(positionMillis: Long): Long {
        val timeline = viewModel.qualityRelayTimeline ?: return positionMillis
        return mapPositionAcrossQualities(positionMillis, timeline.second, timeline.first)
            ?: positionMillis
    }
}
