package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.shared.domain.ad.SwitchGateRememberDenyConfigRepository
import com.yy.myuko.shared.domain.playback.ResolveLineRecoveryConfigRepository
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.installPlaybackNetworkRecoveryRetry
import com.yy.myuko.shared.presentation.screen.episode.statemachine.nextAutoSwitchLineCode
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.decodeRetryKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState as MediampPlaybackState

/*
 * The page's player lines kept with its view model: the line the user picks (saved for the
 * video), the error report of the bound player, and the switch to the
 * next line that the playback machine asks for after an error on one line.
 */

private const val BIND_ERROR_TRACKER_KEY = "episode.bindErrorTracker"
private const val CODEC_INJECTION_KEY = "episode.codecUnsupportedInjectedGeneration"


/**
 * The Active page's lines: a chosen line ([EpisodeAction.SelectPlayer]) and the machine's switch to another line
 * ([EpisodeAction.InternalCodecLineSwitch]) reload the catalog on it, an error of the bound
 * player is reported to the playback machine ([ActiveBusinessSpecBranch]), and an error state is
 * retried as the network comes back ([installPlaybackNetworkRecoveryRetry]).
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installLines(vm: EpisodeViewModel) {
    onEnterEffect { vm.refreshResolveLineRecoveryConfigState(this) }
    on<EpisodeAction.SelectPlayer> { action -> ActiveBusinessSelectPlayer(vm).invoke(this, action) }
    on<EpisodeAction.InternalCodecLineSwitch> { action -> ActiveBusinessCodecLineSwitch(vm).invoke(this, action) }
    collectWhileInStateEffect(vm.boundPlayerStates(), toEffect = ActiveBusinessSpecBranch(vm)::invoke)
    // A source or playback error reopens once the network is back, or after a backoff while online.
    installPlaybackNetworkRecoveryRetry(isOnline = vm.detailNetworkOnline, dispatchAction = vm.dispatchAction)
}

/** States of the bound player; the flag tells an error that was already handed on once (none here). */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun EpisodeViewModel.boundPlayerStates(): Flow<Triple<MediampPlayer, MediampPlaybackState, Boolean>> =
    _activePlayerSession.flatMapLatest { session ->
        session.player.playbackState.map { Triple(session.player, it, false) }
    }

/**
 * The errors of the bound players that were evaluated: one ERROR of a playback generation is
 * evaluated once, and an error that was handed on once already is not evaluated again.
 */
internal class BindErrorTracker(private val currentGeneration: () -> Long) {
    private var evaluatedGeneration: Long? = null

    @Synchronized
    fun claimErrorEvaluation(transferredOnce: Boolean): Boolean {
        val generation = currentGeneration()
        if (transferredOnce || evaluatedGeneration == generation) return false
        evaluatedGeneration = generation
        return true
    }
}

internal val EpisodeViewModel.bindErrorTracker: BindErrorTracker
    get() = pageScoped(BIND_ERROR_TRACKER_KEY) { BindErrorTracker { _activePlayerSession.value.playbackGeneration } }

private class GenerationBox {
    @Volatile
    var value: Long? = null
}

/** The playback generation whose codec-unsupported debug error was injected, null before any. */
internal var EpisodeViewModel.codecUnsupportedInjectedGeneration: Long?
    get() = pageScoped(CODEC_INJECTION_KEY) { GenerationBox() }.value
    set(value) {
        pageScoped(CODEC_INJECTION_KEY) { GenerationBox() }.value = value
    }

/** Where the failed playback of [player] in [session] resumes (call on the main thread). */
internal fun EpisodeViewModel.resumePositionMs(player: MediampPlayer, session: ActivePlayerSession): Long =
    recoveryResumePositionMs(player, session.playbackGeneration, "playback_error")

/** The delay before a retry after a decoder-resource failure of [tag] ([reclaimDecodersForRetry]). */
internal fun EpisodeViewModel.decoderReclaimDelayMs(tag: String): Long? = reclaimDecodersForRetry(tag)

/** The slow-start ledger's key of [selection], the one the playback machine records under. */
internal fun EpisodeViewModel.slowStartEpisodeKey(selection: EpisodeSelection): String = decodeRetryKey(selection)

/** True until [playback] plays with its history position settled. */
internal fun EpisodeViewModel.historyNotResolvedYet(playback: PlaybackState): Boolean =
    playback !is PlaybackState.Playing || playback.continueWatchingResolution !is ContinueWatchingResolution.Completed

/** Where the new line starts: the bound player's position while [active] plays, else null (the catalog asks the player). */
internal suspend fun EpisodeViewModel.sampleLineSwitchResumePositionMs(active: EpisodeState.Active): Long? {
    val playing = active.playback as? PlaybackState.Playing ?: return null
    val session = _activePlayerSession.value
    if (!isBoundToPlayback(session, playing)) return null
    return withContext(Dispatchers.Main.immediate) { recoveryResumePositionMs(session.player, session.playbackGeneration, "line_switch") }
}

internal fun getCurrentCatalog(state: EpisodeState): PlayCatalogUiModel? = state.currentCatalog

internal fun getErrorLineRoundEpisode(state: EpisodeState): ErrorLineRoundEpisode? = state.errorLineRoundEpisode

/** Whether this video already moved to another line by itself. */
internal fun EpisodeViewModel.isCodecLineSwitched(): Boolean =
    (currentState as? EpisodeState.Active)?.codecLineAutoSwitched == true

/** The next line that has the selected episode, leaving out the lines this episode already failed on. */
internal fun EpisodeViewModel.nextLineCode(): String? {
    val active = currentState as? EpisodeState.Active ?: return null
    val selection = active.selection ?: return null
    val catalog = active.currentCatalog ?: return null
    return nextAutoSwitchLineCode(
        availablePlayerCodes = active.videoDetailData?.availablePlayerCodes ?: catalog.playerEpisodes.keys.toList(),
        currentPlayerCode = selection.playerCode,
        storedSelection = selection,
        knownEpisodes = catalog.playerEpisodes,
        skip = active.errorLineRound.triedFor(active.errorLineRoundEpisode),
    )
}

/** The playback machine's switch to [playerCode] after an error, resuming at [seekMs]. */
internal fun EpisodeViewModel.requestLineSwitchAt(playerCode: String, seekMs: Long?) =
    dispatchAction(EpisodeAction.InternalCodecLineSwitch(playerCode, resumePositionMs = seekMs))

/** The playback machine's switch to [playerCode] after the episode failed to resolve on its line. */
internal fun EpisodeViewModel.requestResolveLineSwitch(playerCode: String) =
    dispatchAction(EpisodeAction.InternalCodecLineSwitch(playerCode, reason = "resolve"))

private val EpisodeViewModel.resolveLineRecoveryConfig: ResolveLineRecoveryConfigRepository?
    get() = getKoin().getOrNull()

/** Refreshes the line recovery setting of resolve failures, when the app's config registers it. */
internal suspend fun EpisodeViewModel.refreshResolveLineRecoveryConfig() {
    resolveLineRecoveryConfig?.let { refreshResolveLineRecoveryConfig(it, this) }
}

/** Whether a failed resolve moves to another line; on while no config says otherwise. */
internal fun EpisodeViewModel.isResolveLineRecoveryEnabled(): Boolean = resolveLineRecoveryConfig?.current()?.enabled ?: true

/** The switch gate's remember-deny setting of the app's config. */
internal val EpisodeViewModel.switchGateRememberDenyConfig: SwitchGateRememberDenyConfigRepository
    get() = getKoin().get()
