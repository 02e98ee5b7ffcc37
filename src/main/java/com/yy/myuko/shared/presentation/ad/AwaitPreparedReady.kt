/*
 * Suspends on the loading entry's ready value and returns its pending result.
 */
package com.yy.myuko.shared.presentation.ad

internal suspend fun awaitReady(loading: AdTaskRewardRunner.PreparedLoading): AdTaskRewardRunner.PreparedPending {
    return loading.ready.await()
}
