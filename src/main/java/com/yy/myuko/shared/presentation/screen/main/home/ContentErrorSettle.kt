package com.yy.myuko.shared.presentation.screen.main.home

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import kotlinx.atomicfu.update
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Gives a category whose content is stuck in `Error` one more reload. Waits up to
 * [HomeViewModel.contentErrorSettleReloadMillis] for the user to switch away from it; if the
 * window expires and the same error is still shown, reloads the content while online.
 * [HomeViewModel.contentErrorSettleReloaded] limits the settle reload to once per category.
 */
internal class ContentErrorSettle(private val model: HomeViewModel) {
    @Suppress("RedundantSuspendModifier")
    suspend operator fun invoke(
        state: ChangeableState<HomeState>,
    ): ChangedState<HomeState> {
        // Loops because after the user switches away, the newly selected category may also be
        // stuck in Error, so each pass starts over with it.
        while (true) {
            // Reads the live model state instead of state.snapshot, because the waits below
            // suspend and would leave the snapshot stale.
            val categoryId = currentErrorCategoryId(model.state.value) ?: return state.noChange()
            val errorSnapshot =
                (model.state.value.categoryContents[categoryId] as? CategoryContentState.Error)
                    ?: return state.noChange()

            // A settle reload already fired for this category: only wait for the user to switch away.
            if (categoryId in model.contentErrorSettleReloaded.value) {
                // No timeout here: this suspends until the selection changes, however long that
                // takes.
                model.state.first { it.selectedCategoryId != categoryId }
                continue
            }

            val settled =
                withTimeoutOrNull(model.contentErrorSettleReloadMillis) {
                    model.state.first { it.selectedCategoryId != categoryId }
                }
            // Non-null means the user switched away within the window, so no reload; check the
            // newly selected category instead.
            if (settled != null) continue

            // The content changed while waiting; nothing to reload.
            if (model.state.value.categoryContents[categoryId] !== errorSnapshot) return state.noChange()

            // Only reload while online and when the reload isn't deferred to the transport.
            if (model.networkMonitor.isOnline.value &&
                !model.shouldDeferContentReloadToTransport()
            ) {
                // Record before the reload so a settle reload can fire at most once per category.
                model.contentErrorSettleReloaded.update { it + categoryId }
                model.reloadErrorContentOnce(categoryId, errorSnapshot, "error_settled")
            }
            return state.noChange()
        }
    }
}
