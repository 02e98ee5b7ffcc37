/*
 * Checks a danmaku's text and then sends it. Arrow's either block stops at the first raise, and on
 * success it yields the repository's String result.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.error.toDanmakuSendError
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput

class SendDanmakuUseCase(
    private val repository: DanmakuRepository,
) {
    suspend operator fun invoke(input: SendDanmakuInput): Either<DanmakuError, String> = either {
        val content = input.content.trim()
        if (content.isEmpty()) {
            raise(DanmakuError.EmptyContent)
        }
        // The length is measured after trimming, so 100 characters with spaces around them pass,
        // while 101 fail.
        if (content.length > 100) {
            raise(DanmakuError.ContentTooLong(100))
        }

        // The repository gets the trimmed copy, and its errors pass through toDanmakuSendError
        // before bind.
        repository.sendDanmaku(input.copy(content = content))
            .mapLeft { error -> error.toDanmakuSendError() }
            .bind()
    }

    companion object
}
