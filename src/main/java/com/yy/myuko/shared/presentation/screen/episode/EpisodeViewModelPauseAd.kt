package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.domain.ad.AdOrientation
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.PlayerInterstitial
import com.yy.myuko.shared.domain.ad.SwitchAdPoolConfig
import com.yy.myuko.shared.domain.ad.SwitchAdPoolConfigRepository
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import org.tallator.mediamp.MediampPlayer

/*
 * The page's pause ad and app-foreground hold kept with its view model: a user pause requests the
 * pause ad (the page's interstitial slot) until a resume or leaving the page cancels it; the app
 * going to the background pauses the bound player and holds the episode that was playing, which
 * plays on when the app comes back unless a manual pause dropped the hold. Also the VIP exchange
 * and the switch-ad pool top-up near an episode's end.
 */

/** The player bound to playback, with whether the app's going to the background paused it. */
internal class BindingPlayer(val episodeTag: String, val player: MediampPlayer) {
    /** Set when the app went to the background and paused this player (not the user). */
    @Volatile var pausedForBackground = false
}

/**
 * The episode that was playing when the app went to the background ([playingTag] tells it then),
 * held until the app comes back and resumes it ([confirmReleased]), or a pause drops it
 * ([cancel], [discard]). [onForeground] runs when the app comes back.
 */
internal class ForegroundPlaybackHold(
    private val playingTag: () -> String?,
    private val onForeground: () -> Unit,
) {
    private var inBackground = false
    private var heldTag: String? = null

    /** Background: holds the playing episode and gives null. Foreground: the held episode's tag, null when none. */
    @Synchronized
    fun onAppForegroundChanged(foreground: Boolean): String? {
        if (!foreground) {
            // Only the move to the background holds: a repeated one finds the player paused already.
            if (!inBackground) heldTag = playingTag()
            inBackground = true
            return null
        }
        if (inBackground) onForeground()
        inBackground = false
        return heldTag
    }

    @Synchronized
    fun discard(tag: String) {
        if (heldTag == tag) heldTag = null
    }

    /** True (and the hold released) when [tag] is still held, so its playback resumes. */
    @Synchronized
    fun confirmReleased(tag: String): Boolean = (heldTag == tag).also { if (it) heldTag = null }

    /** Drops the hold of [tag], or any hold when [tag] is null. */
    @Synchronized
    fun cancel(tag: String?) {
        if (tag == null || heldTag == tag) heldTag = null
    }
}

private class PauseAdHolder(vm: EpisodeViewModel) : AutoCloseable {
    @Volatile var pauseAdJob: Job? = null
    @Volatile var binding: BindingPlayer? = null
    @Volatile var backgroundWatchVideoId: String? = null
    val foregroundHold = ForegroundPlaybackHold({ vm.playingEpisodeTagOrNull() }, { vm.resumeBackgroundWatchSession() })

    override fun close() {
        pauseAdJob?.cancel()
    }
}

private const val PAUSE_AD_KEY = "episode.pauseAd"

private val EpisodeViewModel.pauseAd: PauseAdHolder
    get() = synchronized(this) {
        getCloseable<PauseAdHolder>(PAUSE_AD_KEY) ?: PauseAdHolder(this).also { addCloseable(PAUSE_AD_KEY, it) }
    }

/** The pending pause ad request, null when none was made. */
internal var EpisodeViewModel.pauseAdJob: Job?
    get() = pauseAd.pauseAdJob
    set(value) {
        pauseAd.pauseAdJob = value
    }

/** Requests the pause ad over the paused episode; the paused player stays paused whatever the ad does. */
internal fun EpisodeViewModel.launchPauseAd() {
    pauseAdJob?.cancel()
    pauseAdJob = launchInBackground {
        adOverlay.request(AdRequest(slot = PlayerInterstitial, orientation = currentAdOrientation())).fold(
            ifLeft = { error -> logger.i { "pause ad not shown: $error" } },
            ifRight = { success -> logger.i { "pause ad shown: $success" } },
        )
    }
}

internal val EpisodeViewModel.foregroundPlaybackHold: ForegroundPlaybackHold get() = pauseAd.foregroundHold

/** A pause of [tag]'s player (any player when null) keeps it paused when the app comes back. */
internal fun EpisodeViewModel.cancelForegroundResumeHold(tag: String?) = foregroundPlaybackHold.cancel(tag)

/** The bound player and its episode, null while no episode is bound. */
internal val EpisodeViewModel.bindingPlayer: BindingPlayer?
    get() {
        val session = _activePlayerSession.value
        if (session.player === UnboundMediampPlayer || session.episodeTag.isEmpty()) return null
        val holder = pauseAd
        return synchronized(holder) {
            holder.binding?.takeIf { it.player === session.player && it.episodeTag == session.episodeTag }
                ?: BindingPlayer(session.episodeTag, session.player).also { holder.binding = it }
        }
    }

/** The tag of the episode that plays on the active screen's bound player now, else null. */
private fun EpisodeViewModel.playingEpisodeTagOrNull(): String? {
    val active = currentState as? EpisodeState.Active ?: return null
    val playing = active.playback as? PlaybackState.Playing ?: return null
    val session = _activePlayerSession.value
    val playingNow = active.isScreenActive && isPlayerBoundToPlayback(session.player, playing) &&
        session.player.playbackState.value.isPlaying
    return session.episodeTag.takeIf { playingNow }
}

/**
 * [flushWatchSession] that, unless [endSession], keeps the session's video to time again once the
 * app is back in the foreground (the time in the background is not counted).
 */
fun EpisodeViewModel.flushWatchSession(screenActive: Boolean, isPlaying: Boolean, endSession: Boolean) {
    val videoId = synchronized(watchDurationLock) { watchSessionVideoId }
    flushWatchSession(screenActive, isPlaying)
    if (!endSession && videoId != null) pauseAd.backgroundWatchVideoId = videoId
}

private fun EpisodeViewModel.resumeBackgroundWatchSession() {
    val holder = pauseAd
    val videoId = holder.backgroundWatchVideoId ?: return
    holder.backgroundWatchVideoId = null
    synchronized(watchDurationLock) {
        if (watchSessionVideoId == null) startWatchSession(videoId)
    }
}

/** [EpisodeViewModel.isPlayerBoundToPlayback] under the names the foreground change passes. */
fun EpisodeViewModel.isPlayerBoundToPlayback(boundPlayer: MediampPlayer, playing: PlaybackState.Playing): Boolean =
    isPlayerBoundToPlayback(boundPlayer, playing)

/** The held playback of [holdTag] resumes on the active screen only, as [shouldResumeHeldPlayback] allows. */
fun shouldResumeHeldPlayback(
    holdTag: String?,
    activePlayerTag: String,
    activeScreenInForeground: Boolean,
    playback: PlaybackState?,
    // The hold only keeps an episode that was playing.
    wasPlaying: Boolean = true,
): Boolean = activeScreenInForeground && shouldResumeHeldPlayback(holdTag, activePlayerTag, wasPlaying, playback)

/** [EpisodeState.isScreenActive] in the call form the foreground change reads it in. */
fun EpisodeState.isScreenActive(): Boolean = isScreenActive

/** [withScreenActive] in the (state, active) form the screen-activity change calls. */
fun withScreenActive(state: EpisodeState.Active, isActive: Boolean): EpisodeState.Active = state.withScreenActive(isActive)

/** A screen event whose dwell time is in int milliseconds. */
fun BehaviorTracker.track(action: String, videoId: String?, eventType: String?, dwellMs: Int) =
    track(action, videoId = videoId, eventType = eventType, dwellMs = dwellMs.toLong())

/** Opens the VIP exchange at the level that [requirement] names (the default level when none). */
internal fun EpisodeViewModel.requestVipExchange(requirement: PlaybackMembershipRequirement) {
    val levelId = when (requirement) {
        is PlaybackMembershipRequirement.Quality -> requirement.requiredLevelId
        is PlaybackMembershipRequirement.Content -> requirement.entitlement.requiredLevelId
        PlaybackMembershipRequirement.Unknown -> null
    }
    poseEffect(EpisodeEffect.ShowVipExchange(levelId))
}

/** One episode's switch-ad pool top-up, in the orientation its switch ad shows in. */
internal data class SwitchAdPoolKey(val episodeTag: String, val orientation: AdOrientation)

/** The playing episode of the active screen, null otherwise (no top-up). */
internal fun switchAdPoolKey(active: EpisodeState.Active): SwitchAdPoolKey? {
    val playing = active.playback as? PlaybackState.Playing ?: return null
    if (!active.isScreenActive) return null
    val orientation = if (active.screenMode == ScreenMode.WideFull) AdOrientation.Landscape else AdOrientation.Portrait
    return SwitchAdPoolKey(EpisodeViewModel.episodeTag(playing.selection.episodeName, playing.selection.episodeNum), orientation)
}

/** What is left of [player]'s media, null while its duration is unknown. */
internal fun switchAdPoolRemainingMs(player: MediampPlayer): Long? {
    val durationMs = player.mediaProperties.value?.durationMillis?.takeIf { it > 0L } ?: return null
    return (durationMs - player.getCurrentPositionMillis()).coerceAtLeast(0L)
}

internal val EpisodeViewModel._activePlayer: StateFlow<MediampPlayer> get() = activePlayer

/** Waits until the bound player is within the pool's lead of its end. */
private suspend fun EpisodeViewModel.awaitSwitchAdPoolLead() {
    val leadMs = getKoin().getOrNull<SwitchAdPoolConfigRepository>()?.current()?.leadMs ?: SwitchAdPoolConfig.default.leadMs
    activePlayer.flatMapLatest { player -> player.currentPositionMillis.map { switchAdPoolRemainingMs(player) } }
        .first { remaining -> remaining != null && remaining <= leadMs }
}

/**
 * The page's screen activity, app foreground and VIP exchange (any state), and on the Active page
 * the pause ad of a user pause and the switch-ad pool of the playing episode.
 */
internal fun FlowReduxBuilder<EpisodeState, EpisodeAction>.installPauseAd(vm: EpisodeViewModel) {
    inState<EpisodeState> {
        on<EpisodeAction.ChangeScreenActive>(ExecutionPolicy.Ordered) { action -> EpisodeScreenActiveTransition(vm)(this, action) }
        on<EpisodeAction.ChangeAppForeground>(ExecutionPolicy.Ordered) { action -> AppForegroundChangeSpec(vm)(this, action) }
        on<EpisodeAction.OpenVipExchange> { action -> OpenVipExchangeSpec(vm)(this, action) }
    }
    inState<EpisodeState.Active> {
        on<EpisodeAction.PlaybackPausedByUser> { action -> PlaybackPausedSpec(vm)(this, action) }
        on<EpisodeAction.PlaybackResumedByUser> { action -> PlaybackResumedSpec(vm)(this, action) }
        untilIdentityChanges({ switchAdPoolKey(it) }) {
            condition({ switchAdPoolKey(it) != null }) {
                onEnterEffect {
                    vm.awaitSwitchAdPoolLead()
                    vm.runSwitchAdPool(this)
                }
            }
        }
    }
}
