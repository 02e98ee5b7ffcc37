package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.ad.FullScreenAdSlot
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.PreGrantedAdGate
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.carriedPlayerSettings
import com.yy.myuko.shared.presentation.screen.episode.component.showShortPlayerTip
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.withSelection
import kotlinx.coroutines.CoroutineScope
import org.tallator.mediamp.features.AspectRatioMode
import kotlin.time.Duration.Companion.milliseconds

/** Building blocks shared by the machine's episode-switch transitions. */
object PlaybackStoreBuilder {
    /** Base of a transition that works on [machine] (Select/Next/NextAfterFinish/PreviousEpisode). */
    abstract class Con internal constructor(protected val machine: PlaybackStateMachine)
}

/**
 * Next episode of the current line. Past the last one, the next season is handed over when there
 * is one; otherwise a manual request shows the last-episode tip, and an automatic one (after a
 * finished episode) marks Playing as finished without a next episode.
 */
context(machine: PlaybackStateMachine)
internal suspend fun ChangeableState<PlaybackState>.switchToNextEpisode(auto: Boolean = false): ChangedState<PlaybackState> {
    val selection = checkNotNull(snapshot.selection)
    val episodes = machine.uiCatalog.getEpisodes(selection.playerCode)
    val current = findEpisodeIndex(episodes, selection.episodeName, selection.episodeNum)
    // A current episode missing from the list (-1) has no next one either.
    val next = if (current >= 0) episodes.getOrNull(current + 1) else null
    if (next == null) {
        PlaybackStateMachine.SwitchRaceLogger.d {
            "PlaybackSM: NextEpisode after ${selection.episodeName} → last episode (auto=$auto)"
        }
        PlaybackStateMachine.handOverToNextSeason(machine, auto, this, selection)?.let { return it }
        if (!auto) machine.toaster.showShortPlayerTip("当前已是最后一集")
        return PlaybackStateMachine.stayOnLastEpisode(auto, this, selection)
    }
    return machine.performEpisodeSwitch(
        this,
        next.episodeName,
        next.episodeNum,
        ResolveCause.SwitchEpisode,
        operation = if (auto) "NextEpisodeAfterFinish" else "NextEpisode",
    )
}

/**
 * Switches to another episode of this video. The switch takes a new sequence number and arms the
 * switch-ad deadline (the total cap) for it. A preloaded player that can take over plays directly
 * ([PlaybackStateMachine.PreloadSwitch.Hit]); otherwise the episode goes through access again, with
 * the ad gate already asked (miss after the gate) or the prefetched source to try.
 */
internal suspend fun PlaybackStateMachine.switchEpisodeWithinVideo(
    state: ChangeableState<PlaybackState>,
    episodeName: String,
    episodeNum: Int,
    cause: ResolveCause,
    switchTag: String,
): ChangedState<out PlaybackState> {
    val snapshot = state.snapshot
    val previous = snapshot.selection
    val selection = EpisodeSelection(
        playerCode = previous?.playerCode ?: initialPlayerCode.orEmpty(),
        episodeName = episodeName,
        episodeNum = episodeNum,
    )
    episodeSwitchSeq += 1
    val seq = episodeSwitchSeq
    switchAdDeadline = seq to timeSource.markNow() + switchAdTotalCapMs().milliseconds
    val (speed, aspectRatioMode) = snapshot.carriedPlayerSettings()
    val carriedQuality = (snapshot as? PlaybackState.Playing)?.qualityCarriedOnSwitch ?: targetQuality
    PlaybackStateMachine.SwitchRaceLogger.d {
        "PlaybackSM: $switchTag → switch to $episodeName#$episodeNum cause=$cause seq=$seq " +
            "from=${snapshot::class.simpleName}"
    }
    val preload = if (cause == ResolveCause.SwitchEpisode) {
        resolvePreloadedSwitch(
            episodeName,
            episodeNum,
            selection,
            carriedQuality,
            speed,
            aspectRatioMode,
            switchTag,
        ) { episodeSwitchSeq != seq }
    } else {
        null
    }
    if (preload is PlaybackStateMachine.PreloadSwitch.Hit) {
        return state.override { preload.playing }
    }
    return state.override {
        val pending = withSelection(selection, seq, cause, null)
        when {
            pending !is PlaybackState.AccessPending -> pending
            preload is PlaybackStateMachine.PreloadSwitch.Miss && preload.preGrantedAdGate != null ->
                pending.copy(preGrantedAdGate = preload.preGrantedAdGate)
            preload == PlaybackStateMachine.PreloadSwitch.PrefetchCandidate ->
                pending.copy(prefetchReuseGate = true)
            else -> pending
        }
    }
}

/** The hit branch of a preloaded switch, run in the switch's own scope. */
internal suspend fun PlaybackStateMachine.preloadSwitchBlock(
    loaded: Playable?,
    scope: CoroutineScope,
    episodeName: String,
    episodeNum: Int,
    isSuperseded: () -> Boolean,
    selection: EpisodeSelection,
    playbackSpeed: Float,
    aspectRatioMode: AspectRatioMode,
    actionTag: String,
    targetQuality: VideoQualityUi?,
): PlaybackStateMachine.PreloadSwitch = scope.resolvePreloadedSwitchHit(
    this,
    loaded,
    episodeName,
    episodeNum,
    isSuperseded,
    selection,
    playbackSpeed,
    aspectRatioMode,
    actionTag,
    targetQuality,
)

/** A preloaded switch that can't take over: logged, then the full check (with [gate] if asked). */
internal fun PlaybackStateMachine.Companion.resolvePreloadedSwitchMiss(
    actionTag: String,
    episodeName: String,
    reason: String,
    gate: PreGrantedAdGate? = null,
): PlaybackStateMachine.PreloadSwitch.Miss = logPreloadMiss(actionTag, episodeName, reason, gate)

/** Why the loaded [playable] of an episode can't take over; null when it can. */
internal fun PlaybackStateMachine.Companion.resolvePreloadedSwitchMissReasonFor(
    machine: PlaybackStateMachine,
    episodeName: String,
    episodeNum: Int,
    selection: EpisodeSelection,
    targetQuality: VideoQualityUi?,
    playable: Playable,
): String? = machine.missReasonFor(episodeName, episodeNum, selection, targetQuality, playable)

/** The switch-ad gate; the ad request is given [remainingMs] of the switch's total cap. */
internal suspend fun PlaybackStateMachine.requestSwitchGate(
    selection: EpisodeSelection,
    slot: FullScreenAdSlot,
    remainingMs: Long,
): PlaybackStateMachine.GateResult = requestPreRollGate(selection, false, slot, requestTimeMs = remainingMs)

/** Saves play history inside the active diagnostic session ([playbackSilentReport]). */
internal suspend fun PlaybackStateMachine.silentSavePlayHistory(
    input: SavePlayHistoryInput,
): Either<PlaybackError, Unit> = playbackSilentReport(input)

/** The plain-call form of [PlaybackQualitySelectionOutcome.Success.targetQualityCode]. */
internal fun targetQualityCode(outcome: PlaybackQualitySelectionOutcome.Success): String? =
    outcome.targetQualityCode()
