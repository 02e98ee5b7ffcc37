/*
 * Builds the all-film filter state for the snapshot's dimension channel, cache first. A cache hit
 * is applied at once and tags the state with a non-primary FilterRevalidation for that channel.
 * Otherwise filters and sub types load in parallel, failures are logged and reported, and the same
 * resolve, build and apply steps run.
 */
package com.yy.myuko.shared.presentation.screen.film

import arrow.core.Either
import arrow.fx.coroutines.parZip
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.presentation.common.CacheFirstFrameSource
import kotlinx.coroutines.Dispatchers

internal class AllFilmFilterConfigLoader(private val viewModel: AllFilmViewModel) {
  suspend operator fun invoke(
    state: ChangeableState<AllFilmState>,
  ): ChangedState<AllFilmState> {
    val dimensionChannelId = state.snapshot.dimensionChannelId()
    val cachedFilterConfiguration = viewModel.cachedFilterConfiguration(
      dimensionChannelId = dimensionChannelId,
      allowStale = false,
    )
    if (cachedFilterConfiguration != null) {
      viewModel.firstFrameReporter.report(CacheFirstFrameSource.Cache)
      // Wrapping the cached filters in Either.Right lets them go through the same resolver as
      // network results.
      val resolution = viewModel.resolveFilterConfiguration(
        filterResult = Either.Right(value = cachedFilterConfiguration.filters),
      )
      val dimensions = viewModel.buildFilterDimensions(
        subTypeTabs = cachedFilterConfiguration.subTypes,
        filters = resolution.dimensions,
        rowOrderSource = resolution.subChannelRowOrder ?: 0,
      )
      return state.mutate {
        viewModel.applyFilterConfiguration(
          state = this,
          resolution = resolution,
          dimensions = dimensions,
        ).copy(filterRevalidation = FilterRevalidation(
          channelId = dimensionChannelId,
          isPrimary = false,
        ))
      }
    }
    // No cached configuration: load filters and sub types concurrently.
    val (filterResult, subTypeResult) = parZip(
      Dispatchers.Default,
      { viewModel.getFilterUseCase(dimensionChannelId) },
      { viewModel.subTypesByChannelUseCase(dimensionChannelId) },
    ) { filters, subTypes ->
      filters to subTypes
    }
    val resolution = viewModel.resolveFilterConfiguration(filterResult)
    // A sub-type failure does not stop loading: its message is kept and the tabs become empty, so
    // dimensions are built from filters alone.
    val (filterErrorMessage, subTypeTabs) = when (subTypeResult) {
      is Either.Right -> null to subTypeResult.value
      is Either.Left -> {
        subTypeResult.value to emptyList()
      }
    }
    // The filter resolution error wins over the sub-type error, so when both fail only the
    // resolution error is logged.
    val resolvedFilterErrorMessage = resolution.error ?: filterErrorMessage
    if (resolvedFilterErrorMessage != null) {
      viewModel.log.i {
        "all_film filter_config failed error=$resolvedFilterErrorMessage"
      }
    }
    // This reports an error when either request failed, whichever message was logged.
    viewModel.reportNetworkConfiguration(
      hasError = resolution.error != null || filterErrorMessage != null,
    )
    val dimensions = viewModel.buildFilterDimensions(
      subTypeTabs = subTypeTabs,
      filters = resolution.dimensions,
      rowOrderSource = resolution.subChannelRowOrder ?: 0,
    )
    // Unlike the cache path, this path sets no FilterRevalidation.
    return state.mutate {
      viewModel.applyFilterConfiguration(
        state = this,
        resolution = resolution,
        dimensions = dimensions,
      )
    }
  }
}
