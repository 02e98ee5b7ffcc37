package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import org.tallator.mediamp.MediampPlayer

/** The bound player's position as the playback state machine reads it (call on the main thread). */
fun EpisodeViewModel.readPositionForStateMachine(): Long = _activePlayerSession.value.player.getCurrentPositionMillis()

/**
 * Where a recovery of [player] resumes ([operation] names the path in the log). The read position
 * counts as started once it is past 0; [RecoveryPositionTracker][com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.RecoveryPositionTracker]
 * then decides between the read, the last-known position of [player] in [expectedPlaybackGeneration]
 * (the bound session's generation when null and [player] is bound) and the attempt's start.
 */
fun EpisodeViewModel.recoveryResumePositionMs(
    player: MediampPlayer,
    expectedPlaybackGeneration: Long?,
    operation: String,
): Long {
    val session = _activePlayerSession.value
    val generation = expectedPlaybackGeneration ?: session.playbackGeneration.takeIf { session.player === player }
    val readMs = player.getCurrentPositionMillis()
    val resume = recoveryPositions.resolve(player, generation, readMs, fallbackStarted = readMs > 0L)
    logger.i {
        "recovery resume op=$operation src=${resume.src.tag} usedMs=${resume.usedMs} readMs=$readMs " +
            "generation=$generation ageMs=${resume.ageMs}"
    }
    return resume.usedMs
}

/** Position and playing flag of the bound player, with its session, in the order [RecoveryPositionHandler] takes them. */
@OptIn(ExperimentalCoroutinesApi::class)
fun EpisodeViewModel.boundPlayerPositions(): Flow<Triple<ActivePlayerSession, Long, Boolean>> =
    _activePlayerSession.flatMapLatest { session ->
        val triple = ActivePlayerTripleProvider(session)
        combine(session.player.currentPositionMillis, session.player.playbackState) { positionMs, playbackState ->
            triple(positionMs, playbackState.isPlaying)
        }
    }
