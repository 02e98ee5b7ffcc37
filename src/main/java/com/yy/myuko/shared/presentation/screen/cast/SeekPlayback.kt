/*
 * Passes the seek target, a Long, to the session and returns its Either result.
 */
package com.yy.myuko.shared.presentation.screen.cast

import arrow.core.Either

import com.yy.myuko.shared.domain.cast.error.CastError

suspend fun CastStateMachineSpec.seekPlayback(target: Long): Either<CastError, Unit> = target.run {
    session.seekTo(this)
}
