package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

/** Load state of one home category's content. */
sealed interface CategoryContentState {
    /** Nothing asked for yet. */
    data object Idle : CategoryContentState

    /** First load running, nothing to show. */
    data object Loading : CategoryContentState

    /** First load failed; [message] is shown with a retry. */
    data class Error(val message: String) : CategoryContentState

    /**
     * Content on screen. [pageIndex] is the last page loaded, [automaticLoadGeneration] counts
     * the load-more pages that added items, [refreshFailed] marks content left from a failed
     * refresh.
     */
    sealed class Content : CategoryContentState {
        abstract val content: CategoryContentUiModel
        abstract val pageIndex: Int
        abstract val hasMore: Boolean
        abstract val automaticLoadGeneration: Int

        /** More pages may still load. */
        val canLoadMore: Boolean get() = hasMore

        data class Loaded(
            override val content: CategoryContentUiModel,
            override val pageIndex: Int = FIRST_PAGE,
            override val hasMore: Boolean = true,
            override val automaticLoadGeneration: Int = 0,
            val refreshFailed: Boolean = false,
            val loadMoreFailed: Boolean = false,
        ) : Content(), LoadMoreFailed {
            constructor(model: CategoryContentUiModel) : this(content = model)

            override val isRetryable: Boolean get() = loadMoreFailed && canLoadMore
        }

        data class Refreshing(
            override val content: CategoryContentUiModel,
            override val pageIndex: Int = FIRST_PAGE,
            override val hasMore: Boolean = true,
            override val automaticLoadGeneration: Int = 0,
            val refreshFailed: Boolean = false,
            val showLoadingTip: Boolean = false,
        ) : Content() {
            constructor(
                content: CategoryContentUiModel,
                showLoadingTip: Boolean,
                showFailureTip: Boolean,
            ) : this(content = content, refreshFailed = showFailureTip, showLoadingTip = showLoadingTip)

            /** A failed earlier refresh shows as the failure tip. */
            val showFailureTip: Boolean get() = refreshFailed
        }

        data class LoadingMore(
            override val content: CategoryContentUiModel,
            override val pageIndex: Int = FIRST_PAGE,
            override val hasMore: Boolean = true,
            override val automaticLoadGeneration: Int = 0,
            val refreshFailed: Boolean = false,
        ) : Content()

        /** A content state that shows the retry of its last load-more when that failed: [isRetryable]. */
        interface LoadMoreFailed {
            val isRetryable: Boolean
        }
    }

    companion object {
        const val FIRST_PAGE: Int = 1
    }
}
