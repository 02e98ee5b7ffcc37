package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.InStateBuilder
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.PlaybackSourceRewriter
import com.yy.myuko.feature.videoplayer.player.PlayerCredentialRefreshAware
import com.yy.myuko.feature.videoplayer.player.PlayerLoadFailure
import com.yy.myuko.shared.domain.playback.usecase.RenewPlaybackSourceUseCase
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import org.tallator.mediamp.MediampPlayer

/*
 * The page's source renewal kept with its view model: a remote source whose addresses the CDN
 * rejects (their credentials expired) is renewed in place, the player loading the rejected
 * segments and key from the newly issued addresses; a source that can't be renewed so goes to the
 * playback machine's rejection recovery ([handleSourceRejection]).
 */

private const val SOURCE_RENEWAL_LEDGER_KEY = "episode.sourceRenewalLedger"


/**
 * The renewals of the bound player sessions: a session's source is renewed once; a rejection
 * while its renewal runs is held by that renewal, one after it is not renewed again.
 */
internal class SourceRenewalLedger {
    enum class Start { Renew, InFlight, Spent }

    private var renewingGeneration: Long? = null
    private var renewedGeneration: Long? = null

    @Synchronized
    fun begin(generation: Long): Start = when (generation) {
        renewingGeneration -> Start.InFlight
        renewedGeneration -> Start.Spent
        else -> Start.Renew.also { renewingGeneration = generation }
    }

    @Synchronized
    fun end(generation: Long) {
        if (renewingGeneration == generation) renewingGeneration = null
        renewedGeneration = generation
    }
}

private val EpisodeViewModel.sourceRenewalLedger: SourceRenewalLedger
    get() = pageScoped(SOURCE_RENEWAL_LEDGER_KEY) { SourceRenewalLedger() }

/**
 * Renews the remote source of [playback] that [player] plays after the CDN answered [statusCode]:
 * the episode is resolved again and the player's requests of the old addresses go to the new ones.
 * True when the rejection is taken care of so (renewed, or held by a renewal that runs); false when
 * the source can't be renewed and the rejection goes on to recovery.
 */
internal suspend fun EpisodeViewModel.renewPlaybackSource(
    active: EpisodeState.Active,
    playback: PlaybackState.Playing,
    player: MediampPlayer,
    statusCode: Int,
): Boolean {
    val rewriter = player as? PlaybackSourceRewriter ?: return false
    val playlistUrl = (playback.currentPlayable as? Playable.Remote)?.url ?: return false
    val catalog = active.currentCatalog ?: return false
    val renew = getKoin().getOrNull<RenewPlaybackSourceUseCase>() ?: return false
    val generation = _activePlayerSession.value.playbackGeneration
    when (sourceRenewalLedger.begin(generation)) {
        SourceRenewalLedger.Start.InFlight -> return true
        SourceRenewalLedger.Start.Spent -> return false
        SourceRenewalLedger.Start.Renew -> Unit
    }
    val credentials = player as? PlayerCredentialRefreshAware
    // The player holds the failures of its requests until the renewal ends.
    credentials?.beginSourceRenewal()
    var renewed = false
    try {
        val result = renew(catalog.toDomain(), playback.selection.toEpisodeKey(active.videoId), playback.loadedQuality.toDomain(), playlistUrl)
        result.onRight { rewrites ->
            // A player that was let go meanwhile keeps its addresses.
            if (isPlayerBoundToPlayback(player, playback)) {
                rewriter.submitSourceRewrites(rewrites)
                renewed = true
            }
        }
        EpisodeViewModel.playbackLogger.i {
            "event=source_renew episodeNum=${playback.selection.episodeNum} status=$statusCode renewed=$renewed" +
                " rewrites=${result.getOrNull()?.size} error=${result.leftOrNull()}"
        }
    } finally {
        credentials?.endSourceRenewal(renewed)
        sourceRenewalLedger.end(generation)
    }
    return renewed
}

/** The failed loads of the bound player, each with that player ([emitLoadFailures]). */
@OptIn(ExperimentalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
private fun EpisodeViewModel.boundPlayerLoadFailures(): Flow<Pair<Any, PlayerLoadFailure>> =
    _activePlayerSession.flatMapLatest { session -> flow<Any?> { emitLoadFailures(session.player) } }
        as Flow<Pair<Any, PlayerLoadFailure>>

/**
 * The Active page's rejected sources ([handleSourceRejection]): the failures are handled side by
 * side, so that one arriving while a renewal runs is held by it.
 */
internal fun InStateBuilder<EpisodeState.Active, EpisodeState, EpisodeAction>.installSourceRenewal(vm: EpisodeViewModel) {
    collectWhileInStateEffect(vm.boundPlayerLoadFailures(), ExecutionPolicy.Unordered) { state, failure ->
        vm.handleSourceRejection(state, failure)
    }
}
