/*
 * Deletes one of the user's own danmaku by its id and returns the repository's Unit or
 * DanmakuError result unchanged.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError

class DeleteDanmakuUseCase(
    private val repository: DanmakuRepository,
) {
    suspend operator fun invoke(danmakuId: String): Either<DanmakuError, Unit> =
        repository.deleteDanmaku(danmakuId)
}
