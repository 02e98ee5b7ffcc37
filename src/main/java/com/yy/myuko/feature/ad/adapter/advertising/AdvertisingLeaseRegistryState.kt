/*
 * Immutable registry snapshot mapping each AdvertisingLeaseKey to its entry, plus clear-all flags,
 * the clear-all completion deferred, a recorded prerequisite failure, and whether preloads are
 * accepted, which is true by default.
 */
package com.yy.myuko.feature.ad.adapter.advertising

import com.yy.myuko.feature.ad.facade.AdError
import com.yy.myuko.feature.ad.facade.AdResult
import kotlinx.coroutines.CompletableDeferred

internal data class AdvertisingLeaseRegistryState(
    val entries: Map<AdvertisingLeaseKey, AdvertisingLeaseEntry> = emptyMap(),
    val clearAllPending: Boolean = false,
    val clearAllInProgress: Boolean = false,
    val clearAllCompletion: CompletableDeferred<AdResult<Unit>>? = null,
    val clearAllPrerequisiteFailure: AdError? = null,
    val acceptingPreloads: Boolean = true,
)
