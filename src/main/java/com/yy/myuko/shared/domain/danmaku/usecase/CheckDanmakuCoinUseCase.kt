/*
 * Asks the repository for the user's danmaku coin status before the input box opens and turns it
 * into a decision: allowed when the check is off, the user is exempt or may send; otherwise
 * insufficient with the threshold to show.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuCoinCheckError
import com.yy.myuko.shared.domain.danmaku.error.toDanmakuCoinCheckError
import com.yy.myuko.shared.domain.danmaku.model.DanmakuCoinCheckDecision

class CheckDanmakuCoinUseCase(
    private val repository: DanmakuRepository,
) {
    suspend operator fun invoke(): Either<DanmakuCoinCheckError, DanmakuCoinCheckDecision> =
        repository.checkDanmakuCoin()
            .mapLeft { it.toDanmakuCoinCheckError() }
            .map { check ->
                if (!check.coinCheckEnabled || check.exempt || check.canSend) {
                    DanmakuCoinCheckDecision.Allow.INSTANCE
                } else {
                    DanmakuCoinCheckDecision.Insufficient(check.coinThreshold)
                }
            }
}
