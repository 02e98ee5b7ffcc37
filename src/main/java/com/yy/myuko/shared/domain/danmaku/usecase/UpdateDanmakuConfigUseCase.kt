/*
 * Saves one danmaku config change through the repository and returns its Unit or DanmakuError
 * result unchanged.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation

class UpdateDanmakuConfigUseCase(
    private val repository: DanmakuRepository,
) {
    suspend operator fun invoke(mutation: DanmakuConfigMutation): Either<DanmakuError, Unit> =
        repository.updateDanmakuConfig(mutation)
}
