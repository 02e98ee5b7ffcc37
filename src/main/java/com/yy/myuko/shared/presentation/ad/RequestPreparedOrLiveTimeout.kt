package com.yy.myuko.shared.presentation.ad

import kotlinx.coroutines.withTimeoutOrNull

// Gives the prepared ad at most 10 s; null on timeout.
internal suspend fun requestPreparedOrLiveTimeout(loading: AdTaskRewardRunner.PreparedLoading): AdTaskRewardRunner.PreparedPending? =
    withTimeoutOrNull(10_000L) { awaitReady(loading) }
