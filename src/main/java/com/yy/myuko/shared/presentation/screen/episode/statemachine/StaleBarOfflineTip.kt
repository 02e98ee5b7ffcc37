/*
 * Shows an offline toast only when online's first value is false, then dispatches RetryLoad.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

/**
 * 播放页 stale-bar 的刷新按钮处理：先取一次在线状态，离线时提示 toast；随后总是派发 RetryLoad。
 */
internal suspend fun onStaleBarRefreshClicked(
    online: Flow<Boolean>,
    showToast: (String) -> Unit,
    dispatchRetryLoad: (EpisodeAction) -> Unit,
) {
    // An empty flow yields null, which is not treated as offline.
    if (online.firstOrNull() == false) {
        showToast("没有网络，请检查后重试")
    }
    dispatchRetryLoad(EpisodeAction.RetryLoad)
}
