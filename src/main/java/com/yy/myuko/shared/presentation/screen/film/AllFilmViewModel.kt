/*
 * Drives a film-browsing screen as a FlowRedux state machine in which user actions only set flags
 * and values on AllFilmState, and `condition` blocks react to those values by loading data.
 * Loading runs in three stages: primary channels, then the filter configuration for the chosen
 * channel, then the paged video list. The filter configuration is cache-first: a cache hit is
 * applied at once and then refreshed from the network. Connectivity changes re-run the channel or
 * filter loads that failed. Each `onEnter` reads the `snapshot` and then writes a new state
 * through `mutate`.
 */
package com.yy.myuko.shared.presentation.screen.film

import arrow.core.Either
import arrow.fx.coroutines.parZip
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.category.model.Category
import com.yy.myuko.shared.domain.category.model.FilmSort
import com.yy.myuko.shared.domain.category.model.FilterDimension
import com.yy.myuko.shared.domain.category.model.FilterOption
import com.yy.myuko.shared.domain.category.model.videoStyleFilterDimensionCodes
import com.yy.myuko.shared.domain.category.usecase.GetCategoriesUseCase
import com.yy.myuko.shared.domain.category.usecase.GetCategoryVideosUseCase
import com.yy.myuko.shared.domain.category.usecase.GetFilmFilterUseCase
import com.yy.myuko.shared.domain.category.usecase.GetSubTypesUseCase
import com.yy.myuko.shared.domain.download.DownloadNetworkMonitor
import com.yy.myuko.shared.presentation.common.CacheFirstFrameReporter
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * `categoryId` is the requested primary channel, and resolvePrimaryChannels keeps it only if the
 * loaded channels contain it. `initialTagName` is matched against option names once, on the first
 * configuration. The sink is handed to the first-frame reporter.
 */
class AllFilmViewModel(
    private val categoryId: String = "",
    private val initialTagName: String = "",
    cacheFirstFrameSink: ((String) -> Unit)? = null,
) : StateMachineMviViewModel<AllFilmState, Any, AllFilmEffect>(),
    KoinComponent {

    private val getFilmFilterUseCase: GetFilmFilterUseCase by inject()
    private val getCategoryVideosUseCase: GetCategoryVideosUseCase by inject()
    private val getSubTypesUseCase: GetSubTypesUseCase by inject()
    private val log = logger("AllFilmViewModel")
    private val getCategoriesUseCase: GetCategoriesUseCase by inject()
    /**
     * Receives one report per configuration load: Cache, Network or Failed.
     */
    private val firstFrameReporter = CacheFirstFrameReporter("filter", cacheFirstFrameSink)
    /**
     * Emits once for every change in connectivity, both going online and going offline. It never
     * emits the starting value, and it completes without emitting if no monitor is registered.
     */
    private val networkRecovery: Flow<Unit> =
        flow {
            // `getOrNull` lets the screen work when no monitor is registered in the root scope.
            val monitor: DownloadNetworkMonitor? =
                getKoin().scopeRegistry.rootScope.getOrNull<DownloadNetworkMonitor>()
            if (monitor != null) {
                // Seeded from the current value so that a collector first receiving that same
                // value emits nothing.
                var wasOnline = monitor.isOnline.value
                monitor.isOnline.collect { online ->
                    if (online != wasOnline) {
                        wasOnline = online
                        emit(Unit)
                    }
                }
            }
        }

    /**
     * Only `categoryId` is set here, and every other field takes its default from AllFilmState.
     */
    override val initialize: FlowReduxStateMachineFactory<AllFilmState, Any>.() -> Unit = {
        initializeWith { AllFilmState(categoryId = categoryId) }
    }

    /**
     * All blocks sit in one `inState<AllFilmState>`, so each condition is checked against every
     * new state. `untilIdentityChanges` restarts its inner block, cancelling any running
     * `onEnter`, when the selected key changes.
     */
    override val spec: FlowReduxBuilder<AllFilmState, Any>.() -> Unit = {
        inState<AllFilmState> {
            // Only failed channel or filter-configuration loads are retried on a connectivity
            // change, and video-list failures are left alone.
            collectWhileInState(networkRecovery) {
                if (
                    snapshot.primaryChannelsLoadState is PrimaryChannelsLoadState.Error ||
                    snapshot.sortConfig is SortConfig.ErrorFallback
                ) {
                    mutate { retryFailedLoad(this) }
                } else {
                    noChange()
                }
            }

            // On failure the error is stored, which moves the state out of this condition.
            // networkRecovery or RetryFailedLoad later put it back into Loading.
            condition({ it.primaryChannelsLoadState is PrimaryChannelsLoadState.Loading }) {
                onEnter {
                    when (val result = getCategoriesUseCase()) {
                        is Either.Right -> mutate { resolvePrimaryChannels(this, result.value.categories) }
                        is Either.Left ->
                            mutate { copy(primaryChannelsLoadState = PrimaryChannelsLoadState.Error(result.value)) }
                    }
                }
            }

            // A failure here only clears the flag and keeps the channels already shown.
            condition({ it.isRevalidatingPrimaryChannels }) {
                onEnter {
                    when (val result = getCategoriesUseCase()) {
                        is Either.Right ->
                            mutate {
                                resolvePrimaryChannels(this, result.value.categories).copy(isRevalidatingPrimaryChannels = false)
                            }
                        is Either.Left -> mutate { copy(isRevalidatingPrimaryChannels = false) }
                    }
                }
            }

            // Reloads when `categoryId` changes because ChangePrimaryChannel also clears
            // `isInitialConfigurationLoaded`. That re-enters this block for the new id.
            condition({
                it.primaryChannelsLoadState is PrimaryChannelsLoadState.Resolved &&
                    !it.isInitialConfigurationLoaded
            }) {
                untilIdentityChanges({ it.categoryId }) {
                    onEnter { loadPrimaryChannelConfiguration(this, snapshot) }
                }
            }

            // Handles sub-channel configuration, which is armed by ChangeSubChannel or by
            // retryFailedLoad. Keying on `dimensionChannelId()` cancels a pending load when the
            // channel changes again.
            condition({ it.isInitialConfigurationLoaded && it.isFilterConfigLoading }) {
                untilIdentityChanges({ it.dimensionChannelId() }) {
                    onEnter {
                        val channelId = snapshot.dimensionChannelId()
                        // Sub types for a sub-channel are looked up as non-primary.
                        val cached = cachedFilterConfiguration(channelId, false)
                        if (cached != null) {
                            firstFrameReporter.report(CacheFirstFrameSource.Cache)
                            val resolution = resolveFilterConfiguration(Either.Right(cached.filters))
                            // In the cached path the cached sub types become a category row. The
                            // network path below fetches no sub types, so only the filter
                            // dimensions are applied.
                            val nextDimensions =
                                buildFilterDimensions(
                                    cached.subTypes,
                                    resolution.dimensions,
                                    resolution.subChannelRowOrder ?: 0,
                                )
                            // Setting `filterRevalidation` arms the block below, which refreshes
                            // this cached configuration from the network.
                            mutate {
                                applyFilterConfiguration(this, resolution, nextDimensions)
                                    .copy(filterRevalidation = FilterRevalidation(channelId, false))
                            }
                        } else {
                            // An empty channel id is passed as null, as in every filter request
                            // here.
                            val filtersResult = getFilmFilterUseCase(channelId.ifEmpty { null })
                            reportNetworkConfiguration(filtersResult.isLeft())
                            mutate { applyFilterConfiguration(this, resolveFilterConfiguration(filtersResult)) }
                        }
                    }
                }
            }

            // Runs once for each distinct FilterRevalidation value. A newer value cancels the
            // running refresh.
            condition({ it.filterRevalidation != null }) {
                untilIdentityChanges({ it.filterRevalidation }) {
                    onEnter {
                        val revalidation = snapshot.filterRevalidation
                        // The property is nullable in the state type, so it is checked again even
                        // though the condition requires it.
                        if (revalidation == null) {
                            noChange()
                        } else {
                            revalidateFilterConfiguration(this, revalidation)
                        }
                    }
                }
            }

            on<AllFilmAction.ChangePrimaryChannel> { action ->
                mutate {
                    // Choosing the current channel returns the same state, so nothing reloads.
                    if (categoryId == action.categoryId) {
                        this
                    } else {
                        // Clearing `hasResolvedCurrentListQuery` means a failed first load for the
                        // new channel clears the old list instead of keeping it (see loadVideos).
                        copy(
                            categoryId = action.categoryId,
                            subChannelId = null,
                            isInitialConfigurationLoaded = false,
                            isLoading = true,
                            pageIndex = 1,
                            hasResolvedCurrentListQuery = false,
                        )
                    }
                }
            }
            on<AllFilmAction.ChangeFilter> { action ->
                mutate {
                    // `+` replaces any earlier entry for the same dimension. The index is stored
                    // as given, and remapSelectedIndices treats stored indices as 1-based.
                    copy(
                        selectedIndices = selectedIndices + (action.dimensionId to action.index),
                        isLoading = true,
                        pageIndex = 1,
                    )
                }
            }
            on<AllFilmAction.ChangeSort> { action ->
                mutate { copy(selectedSort = action.sort, isLoading = true, pageIndex = 1) }
            }
            on<AllFilmAction.ChangeBilling> { action ->
                mutate { copy(selectedBilling = action.billing, isLoading = true, pageIndex = 1) }
            }
            on<AllFilmAction.ChangeSubChannel> { action ->
                mutate {
                    // `isFilterConfigLoading` both starts the configuration load above and holds
                    // back the list load below until that configuration is applied.
                    copy(
                        subChannelId = action.subChannelId,
                        isFilterConfigLoading = true,
                        isLoading = true,
                        pageIndex = 1,
                    )
                }
            }
            on<AllFilmAction.RetryFailedLoad> {
                // retryFailedLoad picks which stage to re-run.
                mutate { retryFailedLoad(this) }
            }
            on<AllFilmAction.Refresh> {
                // `isRefreshing` is cleared by loadVideos whether the load succeeds or fails.
                mutate { retryFailedLoad(this).copy(isRefreshing = true) }
            }
            on<AllFilmAction.LoadMore> {
                // Ignored while any list load is running or before a first result exists. After
                // page 1 has loaded, the next page requested is 2.
                val current = snapshot
                if (current.isLoading || current.isLoadingMore || current.allVideosResult == null) {
                    noChange()
                } else {
                    mutate { copy(isLoadingMore = true, pageIndex = pageIndex + 1) }
                }
            }

            // The first page loads only once filter and sort configuration are settled and no
            // load-more is running.
            condition({
                !it.isFilterConfigLoading && it.isSortConfigResolved() && it.isLoading && !it.isLoadingMore
            }) {
                // A change to the list query while a request is running cancels that request and
                // starts one for the new query.
                untilIdentityChanges({ it.listQueryIdentity() }) {
                    onEnter { loadVideos(this, snapshot, false) }
                }
            }

            // Also keyed on the query identity, so changing a filter mid-request abandons the
            // append.
            condition({ it.isLoadingMore }) {
                untilIdentityChanges({ it.listQueryIdentity() }) {
                    onEnter { loadVideos(this, snapshot, true) }
                }
            }
        }
    }

    /**
     * `selectedIndices` defaults to empty, so callers that pass nothing drop every selection. The
     * sub-channel row keeps its options and only takes the new row order when the configuration
     * supplies one.
     */
    private fun applyFilterConfiguration(
        state: AllFilmState,
        resolution: FilterConfigurationResolution,
        dimensions: List<FilterDimension> = resolution.dimensions,
        selectedIndices: Map<String, Int> = emptyMap(),
    ): AllFilmState =
        state.copy(
            dimensions = dimensions,
            subChannelDimension =
                resolution.subChannelRowOrder?.let { rowOrder ->
                    state.subChannelDimension?.copy(sortOrder = rowOrder)
                } ?: state.subChannelDimension,
            selectedIndices = selectedIndices,
            selectedSort =
                if (state.selectedSort == FilmSort.Comprehensive) {
                    // Comprehensive is treated as "nothing chosen", so it is replaced by the
                    // configuration's default, and an explicitly chosen sort survives. After a
                    // failed load the default is Comprehensive again.
                    resolution.defaultSort
                } else {
                    state.selectedSort
                },
            selectedBilling = resolveSelection(resolution.billingConfig, state.selectedBilling),
            sortConfig = resolution.sortConfig,
            billingConfig = resolution.billingConfig,
            sortRowOrder = resolution.sortRowOrder,
            billingRowOrder = resolution.billingRowOrder,
            isFilterConfigLoading = false,
        )

    /**
     * Applies a primary channel's configuration. Sub types flagged `isChannel` become the
     * sub-channel row, and the rest become a category filter row. Errors are logged but still
     * applied, with empty lists, so a filter error leaves `sortConfig` as ErrorFallback, which
     * makes the load retryable.
     */
    private suspend fun applyPrimaryChannelConfiguration(
        state: ChangeableState<AllFilmState>,
        snapshot: AllFilmState,
        filtersResult: Either<GenericError, List<FilterDimension>>,
        subTypesResult: Either<GenericError, List<Category>>,
        revalidation: FilterRevalidation?,
    ): ChangedState<AllFilmState> {
        val resolution = resolveFilterConfiguration(filtersResult)
        // A failed sub-type request yields an empty list, and its error is kept only for logging.
        val (subTypesError, subTypes) =
            when (subTypesResult) {
                is Either.Right -> null to subTypesResult.value
                is Either.Left -> subTypesResult.value to emptyList()
            }
        val (channels, categories) = subTypes.partition { it.isChannel }
        // When both requests fail, the filter error is the one logged.
        val error = resolution.error ?: subTypesError
        if (error != null) {
            log.i { "all_film filter_config failed error=$error" }
        }
        val nextDimensions =
            buildFilterDimensions(categories, resolution.dimensions, resolution.subChannelRowOrder ?: 0)
        // The initial tag is applied on the first configuration only. Later channel switches start
        // with no selection.
        val initialSelectedIndices =
            if (snapshot.hasAppliedInitialTag) {
                emptyMap()
            } else {
                resolveInitialTagSelectedIndices(nextDimensions)
            }
        return state.mutate {
            // Marking the configuration loaded closes the initial-load condition. `revalidation`
            // is non-null only when the configuration came from cache.
            applyFilterConfiguration(this, resolution, nextDimensions, initialSelectedIndices).copy(
                subChannelDimension = buildSubChannelDimension(channels, resolution.subChannelRowOrder ?: 0),
                isInitialConfigurationLoaded = true,
                hasAppliedInitialTag = true,
                filterRevalidation = revalidation,
            )
        }
    }

    /**
     * Returns null for an empty list so that no empty row is added. Each category becomes one
     * option built from its id, name and code.
     */
    private fun buildCategoryDimension(categories: List<Category>, sortOrder: Int): FilterDimension? =
        categories.takeIf { it.isNotEmpty() }?.let { nonEmpty ->
            FilterDimension(
                "__category_filter__",
                "分类",
                "categoryId",
                "category",
                sortOrder = sortOrder,
                options = nonEmpty.map { category -> FilterOption(category.id, category.name, category.code) },
            )
        }

    /**
     * The category row, when present, always comes before the configured dimensions.
     */
    private fun buildFilterDimensions(
        categories: List<Category>,
        dimensions: List<FilterDimension>,
        categoryRowOrder: Int,
    ): List<FilterDimension> =
        buildList {
            buildCategoryDimension(categories, categoryRowOrder)?.let { add(it) }
            addAll(dimensions)
        }

    /**
     * Built the same way as the category row, but from the channels and with a different fixed
     * label.
     */
    private fun buildSubChannelDimension(channels: List<Category>, sortOrder: Int): FilterDimension? =
        channels.takeIf { it.isNotEmpty() }?.let { nonEmpty ->
            FilterDimension(
                "__sub_type__",
                "二级频道",
                "categoryId",
                "category",
                sortOrder = sortOrder,
                options = nonEmpty.map { channel -> FilterOption(channel.id, channel.name, channel.code) },
            )
        }

    // Returns null unless both the filters and (for a non-empty channel) the sub types are cached.
    private suspend fun cachedFilterConfiguration(
        channelId: String,
        isPrimary: Boolean,
    ): CachedFilterConfiguration? {
        // A filter-cache miss returns null right away, and the sub-type cache is not consulted.
        val filters = getFilmFilterUseCase.cached(channelId.ifEmpty { null }) ?: return null
        val subTypes =
            if (channelId.isNotEmpty()) {
                // An empty channel id needs no sub types, so only filters must be cached for it.
                getSubTypesUseCase.getAllSubTypesCached(channelId, isPrimary = isPrimary) ?: return null
            } else {
                emptyList()
            }
        return CachedFilterConfiguration(filters, subTypes)
    }

    /**
     * Only the first dimension with the given code is searched, even when several share that code.
     */
    private fun firstMatchedOption(
        dimensions: List<FilterDimension>,
        code: String,
        tagName: String,
    ): InitialTagFilterMatch? =
        dimensions.firstOrNull { it.code == code }?.let { matchedOption(it, tagName) }

    /**
     * On a cache hit the configuration is applied immediately and a network revalidation is
     * scheduled. On a miss, filters and sub types are fetched together and no revalidation
     * follows.
     */
    private suspend fun loadPrimaryChannelConfiguration(
        state: ChangeableState<AllFilmState>,
        snapshot: AllFilmState,
    ): ChangedState<AllFilmState> {
        val channelId = snapshot.categoryId
        val cached = cachedFilterConfiguration(channelId, true)
        if (cached != null) {
            firstFrameReporter.report(CacheFirstFrameSource.Cache)
            return applyPrimaryChannelConfiguration(
                state,
                snapshot,
                Either.Right(cached.filters),
                Either.Right(cached.subTypes),
                FilterRevalidation(channelId, true),
            )
        }
        // `parZip` runs both requests concurrently on Default and returns once both have finished.
        val (filtersResult, subTypesResult) =
            parZip(
                Dispatchers.Default,
                { getFilmFilterUseCase(channelId.ifEmpty { null }) },
                { getSubTypesUseCase.getAllSubTypes(channelId, isPrimary = true) },
            ) { filters, subTypes -> filters to subTypes }
        // A failure of either request is reported as Failed.
        reportNetworkConfiguration(filtersResult.isLeft() || subTypesResult.isLeft())
        return applyPrimaryChannelConfiguration(state, snapshot, filtersResult, subTypesResult, null)
    }

    /**
     * Fetches the page in `snapshot.pageIndex` for the current selections. Load-more results are
     * appended and first-page results replace the list. Example: existing ids [a, b] plus returned
     * [b, c] give [a, b, c], because `distinctBy` keeps the first occurrence of each id.
     */
    private suspend fun loadVideos(
        state: ChangeableState<AllFilmState>,
        snapshot: AllFilmState,
        isLoadMore: Boolean,
    ): ChangedState<AllFilmState> {
        val result =
            getCategoryVideosUseCase(
                page = snapshot.pageIndex,
                categoryId = snapshot.videoCategoryId(),
                filters = snapshot.selectedFilters(),
                sort = snapshot.selectedSort,
                billing = snapshot.selectedBilling(),
            )
        return when (result) {
            is Either.Right -> {
                val videosResult = result.value
                state.mutate {
                    val existing =
                        if (isLoadMore) {
                            allVideosResult?.videos.orEmpty()
                        } else {
                            emptyList()
                        }
                    // `pageIndex` is written from the snapshot the request used, so the stored
                    // page matches the page the videos came from.
                    copy(
                        isLoading = false,
                        hasLoadedFirstPage = true,
                        allVideosResult =
                            videosResult.copy(videos = (existing + videosResult.videos).distinctBy { it.id }),
                        hasResolvedCurrentListQuery = true,
                        pageIndex = snapshot.pageIndex,
                        isRefreshing = false,
                        isLoadingMore = false,
                        hasLoadMoreError = false,
                    )
                }
            }
            is Either.Left -> {
                // Only first-page failures raise a message. Load-more failures are flagged through
                // `hasLoadMoreError` instead.
                if (!isLoadMore) {
                    poseEffect(AllFilmEffect.ShowMessage(result.value.friendlyLoadErrorMessage()))
                }
                // A failed first load clears the list only if the current query never produced a
                // result, so a list left over from a previous query is not shown under the new
                // one.
                state.mutate {
                    copy(
                        isLoading = false,
                        allVideosResult =
                            if (!isLoadMore && !hasResolvedCurrentListQuery) null else allVideosResult,
                        isRefreshing = false,
                        isLoadingMore = false,
                        hasLoadMoreError = isLoadMore,
                    )
                }
            }
        }
    }

    /**
     * Option names are trimmed and compared ignoring case. The returned index is 0-based.
     */
    private fun matchedOption(dimension: FilterDimension, tagName: String): InitialTagFilterMatch? {
        val index = dimension.options.indexOfFirst { it.name.trim().equals(tagName, ignoreCase = true) }
        if (index < 0) return null
        return InitialTagFilterMatch(dimension, index)
    }

    // Selected indices are 1-based; 0 means that no option of the dimension is selected.
    private fun remapSelectedIndices(
        oldDimensions: List<FilterDimension>,
        newDimensions: List<FilterDimension>,
        selectedIndices: Map<String, Int>,
    ): Map<String, Int> =
        selectedIndices.mapNotNull { (dimensionId, index) ->
            if (index <= 0) return@mapNotNull null
            // Example: the old option at stored index 2 is y in [x, y, z]. In new options [y, z]
            // it is found at 0 and stored as 1.
            val oldDimension = oldDimensions.firstOrNull { it.id == dimensionId } ?: return@mapNotNull null
            val selectedOption = oldDimension.options?.getOrNull(index - 1) ?: return@mapNotNull null
            val selectedOptionId = selectedOption.id ?: return@mapNotNull null
            // The entry is dropped when the dimension or the option no longer exists, or when the
            // option has no id.
            val newDimension = newDimensions.firstOrNull { it.id == dimensionId } ?: return@mapNotNull null
            val newIndex =
                newDimension.options
                    ?.indexOfFirst { option -> option.id == selectedOptionId }
                    ?.takeIf { it >= 0 }
                    ?: return@mapNotNull null
            dimensionId to newIndex + 1
        }.toMap()

    private fun reportNetworkConfiguration(failed: Boolean) {
        firstFrameReporter.report(if (failed) CacheFirstFrameSource.Failed else CacheFirstFrameSource.Network)
    }

    /**
     * Sort, billing and category dimensions are removed from the regular rows, and they feed
     * dedicated configuration instead. On error the result has empty rows, ErrorFallback sort,
     * Comprehensive default, Unavailable billing and null row orders.
     */
    private fun resolveFilterConfiguration(
        result: Either<GenericError, List<FilterDimension>>,
    ): FilterConfigurationResolution {
        val (error, dimensions) =
            when (result) {
                is Either.Right -> null to result.value
                is Either.Left -> result.value to emptyList()
            }
        val sortDimension = dimensions.firstOrNull { it.canonicalCode == "sort" }
        val billingDimension = dimensions.firstOrNull { it.canonicalCode == "billing" }
        val categoryDimension = dimensions.firstOrNull { it.canonicalCode == "category" }
        val regularDimensions = dimensions.filter { !SYNTHETIC_DIMENSION_CODES.contains(it.canonicalCode) }
        val sortOptions = sortDimension?.sortOptions.orEmpty()
        // On success without a sort dimension, the sort config is Resolved with no options and the
        // default is Comprehensive.
        val sortConfig = if (error == null) SortConfig.Resolved(sortOptions) else SortConfig.ErrorFallback
        val defaultSort =
            if (error == null) {
                sortOptions.firstOrNull()?.sort ?: FilmSort.Comprehensive
            } else {
                FilmSort.Comprehensive
            }
        val billingConfig =
            when {
                error != null -> BillingConfig.Unavailable
                // A missing billing dimension is distinguished from a failed load.
                billingDimension == null -> BillingConfig.AbsentFallback
                else -> BillingConfig.Resolved(billingDimension.billingOptions)
            }
        // The category dimension's sort order becomes `subChannelRowOrder`, which positions both
        // the category row and the sub-channel row.
        return FilterConfigurationResolution(
            error,
            regularDimensions,
            sortConfig,
            defaultSort,
            billingConfig,
            if (error == null) sortDimension?.sortOrder else null,
            if (error == null) billingDimension?.sortOrder else null,
            if (error == null) categoryDimension?.sortOrder else null,
        )
    }

    /**
     * Codes are tried in `videoStyleFilterDimensionCodes` order, and the first dimension holding a
     * matching option wins. A match at optionIndex 2 is stored as 3, because selected indices are
     * 1-based.
     */
    private fun resolveInitialTagSelectedIndices(dimensions: List<FilterDimension>): Map<String, Int> {
        val tagName = initialTagName.trim()
        if (tagName.isBlank()) return emptyMap()
        val match =
            videoStyleFilterDimensionCodes
                .asSequence()
                .mapNotNull { code -> firstMatchedOption(dimensions, code, tagName) }
                .firstOrNull()
                ?: return emptyMap()
        return mapOf(match.dimension.id to match.optionIndex + 1)
    }

    /**
     * Reads the constructor's `categoryId`, not the state's. Example: if the requested id is not
     * among the channels, the first channel is selected. With no channels the state's id is kept.
     */
    private fun resolvePrimaryChannels(state: AllFilmState, channels: List<Category>): AllFilmState {
        val selectedId =
            categoryId.takeIf { requestedId -> channels.any { it.id == requestedId } }
                ?: channels.firstOrNull()?.id
                ?: state.categoryId
        return state.copy(
            categoryId = selectedId,
            primaryChannels = channels,
            primaryChannelsLoadState = PrimaryChannelsLoadState.Resolved,
        )
    }

    /**
     * The preferred value is kept if it is offered. Otherwise the first option is used, and with
     * no options the literal fallback.
     */
    private fun resolveSelection(config: BillingConfig, preferred: String): String {
        val options = config.billingOptions()
        if (options.any { it.billing == preferred }) return preferred
        return options.firstOrNull()?.billing ?: "all"
    }

    /**
     * Checks stages in order: failed channels reload first. When the filter configuration did not
     * fail, only the list reloads. Otherwise the primary or sub-channel configuration is reloaded.
     */
    private fun retryFailedLoad(state: AllFilmState): AllFilmState {
        val reloading = state.copy(isLoading = true, pageIndex = 1, isLoadingMore = false)
        if (state.primaryChannelsLoadState is PrimaryChannelsLoadState.Error) {
            return reloading.copy(primaryChannelsLoadState = PrimaryChannelsLoadState.Loading)
        }
        if (state.sortConfig !is SortConfig.ErrorFallback) {
            return reloading
        }
        // With no sub-channel, clearing `isInitialConfigurationLoaded` re-enters the primary
        // configuration load. Otherwise the sub-channel load is re-armed.
        if (state.subChannelId == null) {
            return reloading.copy(
                sortConfig = SortConfig.Loading,
                billingConfig = BillingConfig.Loading,
                isFilterConfigLoading = true,
                isInitialConfigurationLoaded = false,
            )
        }
        return reloading.copy(isFilterConfigLoading = true)
    }

    /**
     * Refetches a cached configuration from the network. A result is applied only if
     * `filterRevalidation` still equals this request, so a superseded refresh changes nothing.
     */
    private suspend fun revalidateFilterConfiguration(
        state: ChangeableState<AllFilmState>,
        revalidation: FilterRevalidation,
    ): ChangedState<AllFilmState> {
        val channelId = revalidation.channelId
        val (filtersResult, subTypesResult) =
            parZip(
                Dispatchers.Default,
                { getFilmFilterUseCase(channelId.ifEmpty { null }) },
                { getSubTypesUseCase.getAllSubTypes(channelId, isPrimary = revalidation.isPrimary) },
            ) { filters, subTypes -> filters to subTypes }

        // On failure the cached configuration stays, and the request moves to
        // `failedFilterRevalidation`.
        if (filtersResult.isLeft() || subTypesResult.isLeft()) {
            firstFrameReporter.report(CacheFirstFrameSource.Failed)
            return state.mutate {
                if (filterRevalidation != revalidation) {
                    this
                } else {
                    copy(
                        filterRevalidation = null,
                        failedFilterRevalidation = revalidation,
                    )
                }
            }
        }

        firstFrameReporter.report(CacheFirstFrameSource.Network)
        val resolution = resolveFilterConfiguration(filtersResult)
        val subTypes = subTypesResult.getOrNull().orEmpty()
        val (channels, categories) =
            if (revalidation.isPrimary) {
                subTypes.partition { it.isChannel }
            } else {
                // Sub-channel sub types are not split, so all of them become category options.
                emptyList<Category>() to subTypes
            }
        val nextDimensions =
            buildFilterDimensions(categories, resolution.dimensions, resolution.subChannelRowOrder ?: 0)
        return state.mutate {
            if (filterRevalidation != revalidation) {
                return@mutate this
            }
            // Selections are remapped by option id, so they follow their options when the option
            // order changes.
            val configuredState =
                applyFilterConfiguration(
                    this,
                    resolution,
                    nextDimensions,
                    remapSelectedIndices(dimensions, nextDimensions, selectedIndices),
                )
            val revalidatedState =
                if (revalidation.isPrimary) {
                    configuredState.copy(
                        subChannelDimension =
                            buildSubChannelDimension(channels, resolution.subChannelRowOrder ?: 0),
                        filterRevalidation = null,
                        failedFilterRevalidation = null,
                    )
                } else {
                    configuredState.copy(
                        filterRevalidation = null,
                        failedFilterRevalidation = null,
                    )
                }
            // The list reloads from page 1 only when the new configuration changes the query, for
            // example when remapping dropped a selection.
            if (revalidatedState.listQueryIdentity() == listQueryIdentity()) {
                revalidatedState
            } else {
                revalidatedState.copy(
                    isLoading = true,
                    hasResolvedCurrentListQuery = false,
                    pageIndex = 1,
                    isLoadingMore = false,
                )
            }
        }
    }

    /**
     * Holds filters and sub types read together from cache, and exists only if both were present.
     */
    data class CachedFilterConfiguration(
        val filters: List<FilterDimension>,
        val subTypes: List<Category>,
    )

    /**
     * The result of reading one filter response. The row orders are null when that response
     * failed.
     */
    data class FilterConfigurationResolution(
        val error: GenericError?,
        val dimensions: List<FilterDimension>,
        val sortConfig: SortConfig,
        val defaultSort: FilmSort,
        val billingConfig: BillingConfig,
        val sortRowOrder: Int?,
        val billingRowOrder: Int?,
        val subChannelRowOrder: Int?,
    )

    /**
     * `optionIndex` is 0-based, and resolveInitialTagSelectedIndices adds 1 before storing it.
     */
    data class InitialTagFilterMatch(
        val dimension: FilterDimension,
        val optionIndex: Int,
    )

    companion object {
        // Canonical codes configured through the dedicated sort, billing and category rows.
        private val SYNTHETIC_DIMENSION_CODES = setOf("sort", "billing", "category")
    }
}
