/*
 * Asks the session to move the remote volume by a fixed step of -5 and returns its Either result.
 */
package com.yy.myuko.shared.presentation.screen.cast

import arrow.core.Either
import com.yy.myuko.shared.domain.cast.error.CastError

/**
 * 中文（职责）：将远端音量降低 5。
 */
internal suspend fun CastStateMachineSpec.volumeDownBlock(): Either<CastError, Unit> {
    return session.adjustVolume(-5)
}
