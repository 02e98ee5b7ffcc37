/*
 * Holds, as one immutable snapshot, all that the film-listing screen shows: primary channels,
 * dynamic and static filter choices, the current query result, and the paging and loading flags.
 * The defaults describe the screen before anything loads: the first page and the filter config are
 * pending, the page is 1, and sort and billing are on their first choices. Each change is a copy
 * with new values, so any field not passed to copy keeps its old value.
 */
package com.yy.myuko.shared.presentation.screen.film

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.category.model.Category
import com.yy.myuko.shared.domain.category.model.FilmSort
import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.search.model.AllVideosResult

@Stable
data class AllFilmState(
    // Category
    val categoryId: String = "",
    val primaryChannels: List<Category> = emptyList(),
    val primaryChannelsLoadState: PrimaryChannelsLoadState = PrimaryChannelsLoadState.Loading,

    // Loading
    val isLoading: Boolean = true,
    val hasLoadedFirstPage: Boolean = false,

    // Dynamic filters
    val dimensions: List<FilterDimension> = emptyList(),
    val subChannelDimension: FilterDimension? = null,
    val selectedIndices: Map<String, Int> = emptyMap(),
    val allVideosResult: AllVideosResult? = null,
    val hasResolvedCurrentListQuery: Boolean = false,

    // Pagination
    val pageIndex: Int = 1,

    // Load-more lifecycle (separate from first-page isLoading)
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasLoadMoreError: Boolean = false,

    // Static filters
    val selectedSort: FilmSort = FilmSort.Comprehensive,
    val selectedBilling: String = "all",
    val sortConfig: SortConfig = SortConfig.Loading,
    val billingConfig: BillingConfig = BillingConfig.Loading,
    val sortRowOrder: Int? = null,
    val billingRowOrder: Int? = null,

    // Sub-channel
    val subChannelId: String? = null,

    // Filter config
    val isFilterConfigLoading: Boolean = true,
    val isInitialConfigurationLoaded: Boolean = false,
    val hasAppliedInitialTag: Boolean = false,
    val filterRevalidation: FilterRevalidation? = null,
    val isRevalidatingPrimaryChannels: Boolean = false,
    val failedFilterRevalidation: FilterRevalidation? = null,
)
