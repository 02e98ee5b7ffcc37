/*
 * Reacts to a cache invalidation tag by raising the view model's pending flag for content or
 * channels and starting a background refresh. Any unknown tag is ignored, and HomeState is never
 * changed.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import kotlinx.coroutines.launch

internal class HomeCacheInvalidationSpec(private val viewModel: HomeViewModel) {
    private companion object {
        const val InvalidationHomeBanner = "home_banner"
        const val InvalidationHomeModules = "home_modules"
        const val InvalidationHomeChannels = "home_channels"
    }

    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
        tag: String,
    ): ChangedState<HomeState> {
        // Banner and module tags set the same content flag; only the channel tag sets the channel
        // flag.
        when (tag) {
            InvalidationHomeBanner, InvalidationHomeModules -> viewModel.purgedContentPending.value = true
            InvalidationHomeChannels -> viewModel.purgedChannelsPending.value = true
            else -> return state.noChange()
        }
        // Launched on the background scope with the view model's dispatcher, so this handler
        // returns without waiting for the refresh.
        viewModel.backgroundScope.launch(viewModel.coroutineDispatcher) {
            refreshAfterCacheInvalidation(viewModel)
        }
        return state.noChange()
    }
}
