package com.yy.myuko.shared.domain.bubbleskin

import arrow.core.Either
import com.yy.myuko.shared.domain.bubbleskin.error.BubbleSkinError
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog
import kotlinx.coroutines.flow.StateFlow

/**
 * 气泡皮肤目录仓库。
 */
interface BubbleSkinCatalogRepository {
    /** 当前目录 StateFlow。 */
    val catalog: StateFlow<BubbleSkinCatalog?>

    /**
     * 重新拉目录。
     * 成功返回新目录，失败返回 [BubbleSkinError]。
     */
    suspend fun refreshCatalog(): Either<BubbleSkinError, BubbleSkinCatalog>

    /**
     * 图片加载失败时重拉目录。
     */
    suspend fun refreshOnImageRejected(styleId: String, rejectedUrl: String)

    /**
     * 目录中找不到 [styleId] 时重拉目录。
     */
    suspend fun refreshOnMiss(styleId: String)
}
