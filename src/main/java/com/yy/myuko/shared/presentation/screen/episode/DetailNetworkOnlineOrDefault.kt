/*
 * Suspends for the first detailNetworkOnline value, treating a missing value as online.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.flow.firstOrNull

private suspend fun EpisodeViewModel.detailNetworkOnlineOrDefault(): Boolean =
    detailNetworkOnline.firstOrNull() ?: true
