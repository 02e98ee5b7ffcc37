/*
 * Broadcasts favorite changes passed to publish to every collector of changes that is active at
 * that moment. Code that changes favorites can then notify the views that show them without a
 * direct reference to them.
 */
package com.yy.myuko.shared.data.favorite

import com.yy.myuko.shared.domain.favorite.FavoriteSyncCoordinator
import com.yy.myuko.shared.domain.favorite.model.FavoriteChange
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * [FavoriteSyncCoordinator] 的基于广播流的实现。
 *
 * - 不重放历史事件：replay = 0。新订阅者只关心从订阅开始的变更。
 * - 有界缓冲：extraBufferCapacity = 32，满时丢弃最旧事件，保证 [publish] 不阻塞（可从任意线程/同步回调调用）。
 * - 无活跃订阅者时 tryEmit 仍会成功并被丢弃（SharedFlow 语义），不会抛错。
 */
class FavoriteSyncCoordinatorImpl : FavoriteSyncCoordinator {

    private val _changes = MutableSharedFlow<FavoriteChange>(
        replay = 0,
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override val changes: SharedFlow<FavoriteChange> = _changes.asSharedFlow()

    override fun publish(change: FavoriteChange) {
        // The Boolean from tryEmit is ignored, because with DROP_OLDEST it always succeeds. A
        // burst of more than 32 pending events evicts the oldest ones for slow collectors.
        _changes.tryEmit(change)
    }

    private companion object
}
