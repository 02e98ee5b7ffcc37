/*
 * Immutable state for one lease key: active count, pooling flag, pending or running clear with its
 * completion, and in-flight preloads.
 */
package com.yy.myuko.feature.ad.adapter.advertising

import com.yy.myuko.feature.ad.facade.AdResult
import kotlinx.coroutines.CompletableDeferred

internal data class AdvertisingLeaseEntry(
    val activeCount: Int,
    val pooledActive: Boolean,
    val clearPending: Boolean = false,
    val clearing: Boolean = false,
    val clearCompletion: CompletableDeferred<AdResult<Unit>>? = null,
    val preloadsInFlight: Int = 0,
)
