/*
 * Contract for a shared stream of favourite changes, so a favourite action on one page can update
 * the others.
 */
package com.yy.myuko.shared.domain.favorite

import com.yy.myuko.shared.domain.favorite.model.FavoriteChange
import kotlinx.coroutines.flow.SharedFlow

/** 跨页面同步收藏变更：成功的收藏操作 [publish]，关心的页面收集 [changes]。 */
interface FavoriteSyncCoordinator {
    val changes: SharedFlow<FavoriteChange>

    fun publish(change: FavoriteChange)
}
