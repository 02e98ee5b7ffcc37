/*
 * Maps each merged play-history result onto MeUiState through updateState. On success the state
 * takes the first previewCount records, the page's reported total and Loaded. On failure the
 * error's class name is logged and the section is marked Failed only when no preview records are
 * shown yet.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import arrow.core.Either
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.MergedPlayHistoryPage

/**
 * Refresh the "recent history" preview from the merged play-history page. The preview is the
 * first [MeViewModel.previewCount] records.
 */
internal class RecentHistoryObserver(private val model: MeViewModel) {

    suspend fun onHistory(
        history: Either<PlayHistoryError, MergedPlayHistoryPage>,
    ) {
        history.fold(
            ifLeft = { error ->
                model.logger.w {
                    "[history-preview] merged history preview failed errorType=${error::class.simpleName}"
                }
                model.updateState { state -> applyFailedHistory(state) }
            },
            ifRight = { historyPage ->
                model.updateState { state -> applyLoadedHistory(historyPage, model, state) }
            },
        )
    }

    /**
     * These are pure state mappers, so they can run without an observer instance.
     */
    companion object {
        /**
         * For example, with previewCount 3 and 10 records, 3 are kept. historyTotal comes from
         * pageInfo, not from the list size.
         */
        fun applyLoadedHistory(
            historyPage: MergedPlayHistoryPage,
            model: MeViewModel,
            state: MeUiState,
        ): MeUiState =
            state.copy(
                recentHistories = historyPage.histories.take(model.previewCount),
                historyLoad = MeSectionLoad.Loaded,
                historyTotal = historyPage.pageInfo.total,
            )

        /**
         * If previews already exist, historyLoad stays at its current value, for example Loaded.
         */
        fun applyFailedHistory(state: MeUiState): MeUiState =
            state.copy(
                // Keep showing existing data; only an empty section is marked as failed.
                historyLoad = if (state.recentHistories.isEmpty()) MeSectionLoad.Failed else state.historyLoad,
            )
    }
}
