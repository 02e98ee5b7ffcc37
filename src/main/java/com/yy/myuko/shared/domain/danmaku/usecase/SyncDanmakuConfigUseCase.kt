/*
 * Asks the repository to sync the danmaku configuration and returns its Unit or DanmakuError
 * result unchanged.
 */
package com.yy.myuko.shared.domain.danmaku.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError

class SyncDanmakuConfigUseCase(
    private val repository: DanmakuRepository,
) {
    suspend operator fun invoke(): Either<DanmakuError, Unit> {
        return repository.syncDanmakuConfig()
    }
}
