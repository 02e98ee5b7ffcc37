package com.yy.myuko.shared.presentation.screen.film

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.category.model.BillingOption
import com.yy.myuko.shared.domain.category.model.DimensionFilter
import com.yy.myuko.shared.domain.category.model.FilmSort

/** Where the primary channel list stands. */
sealed interface PrimaryChannelsLoadState {
    data object Loading : PrimaryChannelsLoadState
    data object Resolved : PrimaryChannelsLoadState
    data class Error(val error: GenericError) : PrimaryChannelsLoadState
}

/** What the film screen asks of [AllFilmViewModel]. */
sealed interface AllFilmAction {
    data class ChangePrimaryChannel(val categoryId: String) : AllFilmAction
    /** [index] is 1-based; 0 clears the dimension's selection. */
    data class ChangeFilter(val dimensionId: String, val index: Int) : AllFilmAction
    data class ChangeSort(val sort: FilmSort) : AllFilmAction
    data class ChangeBilling(val billing: String) : AllFilmAction
    /** null goes back to the primary channel itself. */
    data class ChangeSubChannel(val subChannelId: String?) : AllFilmAction
    data object RetryFailedLoad : AllFilmAction
    data object Refresh : AllFilmAction
    data object LoadMore : AllFilmAction
}

/** One-off effects of [AllFilmViewModel]. */
sealed interface AllFilmEffect {
    data class ShowMessage(val message: String) : AllFilmEffect
}

/** The id of the row of categories that buildFilterDimensions puts first. */
internal const val CATEGORY_FILTER_DIMENSION_ID = "__category_filter__"

/** The channel whose filter configuration applies: the chosen sub-channel, else the primary one. */
fun AllFilmState.dimensionChannelId(): String = subChannelId ?: categoryId

/** Whether the sort row's configuration has settled (resolved or fallen back after an error). */
fun AllFilmState.isSortConfigResolved(): Boolean = sortConfig !is SortConfig.Loading

/** The option chosen in [dimensionId]'s row, from its 1-based selected index. */
private fun AllFilmState.selectedOptionId(dimensionId: String): String? {
    val index = selectedIndices[dimensionId] ?: return null
    if (index <= 0) return null
    return dimensions.firstOrNull { it.id == dimensionId }?.options?.getOrNull(index - 1)?.id
}

/** The category the list is asked for: the category row's choice, else the dimension channel. */
fun AllFilmState.videoCategoryId(): String =
    selectedOptionId(CATEGORY_FILTER_DIMENSION_ID) ?: dimensionChannelId()

/** The chosen options of the configured rows (the category row aside), one filter each. */
fun AllFilmState.selectedFilters(): List<DimensionFilter> =
    dimensions
        .filter { it.id != CATEGORY_FILTER_DIMENSION_ID }
        .mapNotNull { dimension ->
            selectedOptionId(dimension.id)?.let { DimensionFilter(dimension.code, it) }
        }

/** The billing filter sent with the list query; null while billing has no options to choose. */
fun AllFilmState.selectedBilling(): String? =
    selectedBilling.takeIf { billingConfig is BillingConfig.Resolved || billingConfig is BillingConfig.AbsentFallback }

/**
 * Everything the list query depends on: two states with equal identities ask for the same list.
 */
fun AllFilmState.listQueryIdentity(): List<Any?> =
    listOf(videoCategoryId(), selectedFilters(), selectedSort, selectedBilling())

/** The billing options offered (none unless resolved). */
fun BillingConfig.billingOptions(): List<BillingOption> =
    (this as? BillingConfig.Resolved)?.options.orEmpty()

/** The names the screen reads. */
val AllFilmState.hasLoadedOnce: Boolean get() = hasLoadedFirstPage
val AllFilmState.isPullToRefresh: Boolean get() = isRefreshing
val AllFilmState.isLoadMoreFailed: Boolean get() = hasLoadMoreError
val AllFilmState.staleFilterRevalidation: FilterRevalidation? get() = failedFilterRevalidation
