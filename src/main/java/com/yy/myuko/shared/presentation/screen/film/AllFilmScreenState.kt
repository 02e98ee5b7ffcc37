package com.yy.myuko.shared.presentation.screen.film

import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.category.model.BillingOption
import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.category.model.SortOption
import com.yy.myuko.shared.domain.search.model.Video

/** One row of the filter bar below the channel row, in the order the configuration gives. */
sealed interface FilterBarRow {
    data object Sort : FilterBarRow
    data object Billing : FilterBarRow
    data class SubChannel(val dimension: FilterDimension) : FilterBarRow
    data class Dimension(val dimension: FilterDimension) : FilterBarRow
}

/** Shows the view model's one-off messages as toasts. */
fun handleSideEffect(toaster: Toaster, effect: AllFilmEffect) {
    when (effect) {
        is AllFilmEffect.ShowMessage -> toaster.show(effect.message)
    }
}

/** The channels or the filter configuration failed to load, so no list can be asked for. */
fun isListLoadFailed(state: AllFilmState): Boolean =
    state.primaryChannelsLoadState is PrimaryChannelsLoadState.Error ||
        state.sortConfig is SortConfig.ErrorFallback

/** The videos of the current filters; null while they are unknown or the load failed. */
fun visibleVideos(state: AllFilmState): List<Video>? =
    if (isListLoadFailed(state) || !state.hasResolvedCurrentListQuery) null
    else state.allVideosResult?.videos

/** The first page is still loading and nothing has been shown yet. */
fun isFirstScreenLoading(state: AllFilmState): Boolean = !state.hasLoadedOnce && state.isLoading

/** The cached filter configuration could not be checked against the network. */
fun isFilterStale(state: AllFilmState): Boolean = state.staleFilterRevalidation != null

fun primaryChannelSelectionIndex(state: AllFilmState): Int =
    state.primaryChannels.indexOfFirst { it.id == state.categoryId }

fun sortOptions(state: AllFilmState): List<SortOption> =
    (state.sortConfig as? SortConfig.Resolved)?.options.orEmpty()

fun sortSelectionIndex(state: AllFilmState): Int =
    sortOptions(state).indexOfFirst { it.sort == state.selectedSort }

fun billingOptions(state: AllFilmState): List<BillingOption> = state.billingConfig.billingOptions()

fun billingSelectionIndex(state: AllFilmState): Int =
    billingOptions(state).indexOfFirst { it.billing == state.selectedBilling }

/** 0 is the leading "全部" entry (no sub-channel); option k of [secondary] is k + 1. */
fun subChannelSelectionIndex(state: AllFilmState, secondary: FilterDimension): Int {
    val id = state.subChannelId ?: return 0
    return secondary.options.indexOfFirst { it.id == id } + 1
}

/**
 * The rows that have options, ordered by their row order; a row without an order (sort, billing)
 * goes last, billing before sort.
 */
fun filterBarRows(state: AllFilmState): List<FilterBarRow> = buildList<Pair<FilterBarRow, Int>> {
    state.subChannelDimension?.takeIf { it.options.isNotEmpty() }?.let { add(FilterBarRow.SubChannel(it) to it.sortOrder) }
    state.dimensions.forEach { add(FilterBarRow.Dimension(it) to it.sortOrder) }
    if (billingOptions(state).isNotEmpty()) add(FilterBarRow.Billing to (state.billingRowOrder ?: Int.MAX_VALUE))
    if (sortOptions(state).isNotEmpty()) add(FilterBarRow.Sort to (state.sortRowOrder ?: Int.MAX_VALUE))
}.sortedBy { it.second }.map { it.first }
