/*
 * Drives a paged feedback list: creating it fetches page 1, and the LoadMore and Retry actions
 * fetch the next page or fetch page 1 again through the injected use case on the background scope.
 * Each result is merged into the shared UI state. A failure on page 1 becomes an inline error,
 * while a failure on a later page becomes a one-shot message effect.
 */
package com.yy.myuko.shared.presentation.screen.feedback.list

import arrow.core.Either
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.feedback.error.toFriendlyMessage
import com.yy.myuko.shared.domain.feedback.usecase.GetFeedbackListUseCase
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FeedbackListViewModel :
    AbsMviViewModel<FeedbackListUiState, FeedbackListAction, FeedbackListEffect>(),
    KoinComponent {
    private val getListUseCase: GetFeedbackListUseCase by inject()

    override val initialState: FeedbackListUiState = FeedbackListUiState()

    init {
        loadPage(page = 1)

        actionHandlers.put(FeedbackListAction.LoadMore::class) {
            val current = state.value
            // Skips while any fetch is running or no more pages remain, so the same next page is
            // not requested twice.
            if (current.isLoading || current.isLoadingMore || !current.hasMore) {
                return@put
            }

            updateState { markLoadingMore(it) }
            // The page number comes from the state read before the update, and pageIndex only
            // moves forward once that page loads.
            loadPage(page = current.pageIndex + 1)
        }

        actionHandlers.put(FeedbackListAction.Retry::class) {
            if (state.value.isLoading) {
                return@put
            }

            // Clears the old error so the screen shows loading instead of the stale message.
            updateState { markLoading(it) }
            loadPage(page = 1)
        }
    }

    private fun loadPage(page: Int) {
        backgroundScope.launch {
            when (val result = getListUseCase(page)) {
                is Either.Right -> {
                    val payload = result.value
                    updateState {
                        // Page 1 replaces the list, while later pages append and drop repeated
                        // ids, so items [1,2,3] plus a page of [3,4] give [1,2,3,4].
                        it.copy(
                            isLoading = false,
                            errorMessage = null,
                            items = if (page <= 1) payload.items else (it.items + payload.items).distinctBy { item -> item.id },
                            pageIndex = page,
                            totalCount = payload.totalCount,
                            loadedCount = if (page <= 1) payload.items.size else it.loadedCount + payload.items.size,
                            isLoadingMore = false,
                        )
                    }
                }

                is Either.Left -> {
                    val message = result.value.toFriendlyMessage()
                    if (page <= 1) {
                        updateState {
                            it.copy(
                                isLoading = false,
                                errorMessage = message.offlineAwareErrorText(),
                                isLoadingMore = false,
                            )
                        }
                    } else {
                        // Existing items and pageIndex are kept, so the next LoadMore asks for the
                        // same page again.
                        updateState { clearLoadingFlags(it) }
                        poseEffect(FeedbackListEffect.ShowMessage(message))
                    }
                }
            }
        }
    }
}

private fun markLoading(state: FeedbackListUiState) = state.copy(isLoading = true, errorMessage = null)

private fun markLoadingMore(state: FeedbackListUiState) = state.copy(isLoadingMore = true)

private fun clearLoadingFlags(state: FeedbackListUiState) = state.copy(isLoadingMore = false)
