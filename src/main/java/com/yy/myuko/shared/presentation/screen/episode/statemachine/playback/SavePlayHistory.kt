/*
 * Runs the machine's silent play-history save in a coroutine context that adds a SilentApi element
 * for the All silent scope, and returns its Either of a PlaybackError or Unit.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either

import com.yy.myuko.api.interceptor.SilentApi
import com.yy.myuko.api.interceptor.SilentScope
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput

import kotlinx.coroutines.withContext

/**
 * Saves play history inside a silent API scope covering all silent scopes.
 */
internal suspend fun savePlayHistory(
    machine: PlaybackStateMachine,
    input: SavePlayHistoryInput,
): Either<PlaybackError, Unit> = withContext(SilentApi(setOf(SilentScope.All))) {
    // The SilentApi element applies only for this call; the caller's own coroutine context is left
    // unchanged.
    machine.silentSavePlayHistory(input)
}
