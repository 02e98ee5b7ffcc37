/*
 * Handles a danmaku deletion request. On success it shows a centered toast, dispatches an action
 * that removes the item from state, and drops it from the cached danmaku list for that episode and
 * account session. On failure it shows a tip built from the failure message.
 */
package com.yy.myuko.shared.presentation.screen.episode

import arrow.core.Either
import com.freeletics.flowredux2.State
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition
import com.yy.myuko.core.ui.foundation.widgets.toast.succeed

internal suspend fun EpisodeViewModel.deleteDanmakuReducer(
    snapshot: State<EpisodeState.Active>,
    action: EpisodeAction.DeleteDanmaku,
) {
    when (val result = deleteDanmakuUseCase(action.danmakuId)) {
        is Either.Right -> {
            playerTips.toaster.succeed("已删除", ToastConfig(position = ToastPosition.Center))
            dispatchAction(EpisodeAction.InternalRemoveDanmaku(action.danmakuId))
            // With no selected episode there is no cache key, so the cache is left as is.
            snapshot.snapshot.selection?.let { selection ->
                val cacheKey = DanmakuCacheKey(
                    episodeTag = EpisodeViewModel.episodeTag(selection.episodeName, selection.episodeNum),
                    accountSession = snapshot.snapshot.danmaku.accountSession,
                )
                // Drop the deleted danmaku from the cached list of this episode and session.
                synchronized(cacheLock) {
                    // Only a list already cached under this key is rewritten. A missing entry is
                    // not created as an empty list.
                    danmakuCache[cacheKey]?.let { list ->
                        danmakuCache[cacheKey] = list.filter { it.id != action.danmakuId }
                    }
                }
            }
        }
        is Either.Left -> {
            val failure = result.value
            // A failure leaves the state and the cache untouched.
            showDanmakuTip(playerTips, danmakuItemActionFailureText(failure.message))
        }
    }
}
