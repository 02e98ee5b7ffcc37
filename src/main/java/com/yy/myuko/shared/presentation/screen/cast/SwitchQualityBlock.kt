/*
 * Passes the selected quality straight to the session and returns its Either result unchanged,
 * errors included.
 */
package com.yy.myuko.shared.presentation.screen.cast

import arrow.core.Either
import com.yy.myuko.shared.domain.cast.error.CastError

/**
 * 中文（职责）：请求会话切换到所选清晰度。
 */
internal suspend fun CastStateMachineSpec.switchQualityBlock(quality: CastAction.SelectQuality): Either<CastError, Unit> {
    return session.switchQuality(quality.quality)
}
