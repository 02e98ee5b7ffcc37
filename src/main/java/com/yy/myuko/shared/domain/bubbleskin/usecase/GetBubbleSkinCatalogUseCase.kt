/*
 * Fetches the bubble skin catalog once through the repository, and the startup prefetch loop that
 * runs a fetch whenever the network is online until one round succeeds.
 */
package com.yy.myuko.shared.domain.bubbleskin.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository
import com.yy.myuko.shared.domain.bubbleskin.error.BubbleSkinError
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull

/** 拉取气泡皮肤目录。 */
class GetBubbleSkinCatalogUseCase(
    private val repository: BubbleSkinCatalogRepository,
) {
    suspend operator fun invoke(): Either<BubbleSkinError, BubbleSkinCatalog> = repository.refreshCatalog()
}

/**
 * 每当 [online] 变为在线时执行一轮 [round]，直到某轮返回 true。
 * 返回 true 表示某轮成功；[online] 结束仍未成功则返回 false。
 */
suspend fun prefetchBubbleSkinCatalogWithRecovery(
    online: Flow<Boolean>,
    round: suspend () -> Boolean,
): Boolean {
    val succeeded = online
        .distinctUntilChanged()
        .filter { it }
        .filter { round() }
        .firstOrNull()
    return succeeded != null
}
