/*
 * Likes one danmaku by its id. The repository's Either is returned unchanged, so any failure
 * reaches the caller as its DanmakuError.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError

class LikeDanmakuUseCase(
    private val repository: DanmakuRepository,
) {
    suspend operator fun invoke(danmakuId: String): Either<DanmakuError, Unit> {
        return repository.likeDanmaku(danmakuId)
    }
}
