/*
 * Fetches the cache list in the caller's scope and stores active plus waiting downloads as
 * activeCount. For example, 2 active and 3 waiting give 5; errors are ignored.
 */
package com.yy.myuko.shared.presentation.screen.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun DownloadSelectViewModel.refreshQuotaAndCacheList(scope: CoroutineScope) {
    scope.launch {
        getCacheListUseCase()
            .onRight { data ->
                val activeTotal = data.cachingSummary.activeCount + data.cachingSummary.waitingCount
                updateState { copy(activeCount = activeTotal) }
            }
    }
}
