package com.yy.myuko.shared.presentation.screen.welfare

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Foreground-only refresh after a cache purge: reloads only when this screen is active
 * and the app is in the foreground; otherwise marks one deferred reload.
 */
internal class CachePurgeCollector(
    private val viewModel: WelfareViewModel,
) : FlowCollector<String> {
    /**
     * The emitted value is ignored; every purge event reaching here triggers this check.
     */
    override suspend fun emit(value: String) {
        // Only reload when the user is actually looking at this page.
        // When the screen is hidden we flip the deferred flag instead.
        if (viewModel.isScreenActive && viewModel.isAppForeground) {
            viewModel.reloadForCachePurge("now")
        } else {
            // Repeated purges while hidden just set the same flag, leaving one pending reload.
            viewModel.isPurgedWhileHidden = true
            viewModel.log.i { "cache_purge_refresh page=welfare result=deferred" }
        }
    }
}
