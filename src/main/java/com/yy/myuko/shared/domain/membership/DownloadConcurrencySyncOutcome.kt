package com.yy.myuko.shared.domain.membership

import androidx.compose.runtime.internal.StabilityInferred

import com.yy.myuko.business.base.error.DomainError

/**
 * Result of pushing the user-chosen download-concurrency cap to the server.
 *
 * * [Synced] — the server adopted the cap; [Synced.value] is the cap that was sent.
 * * [OverLimit] — the value was rejected as above the allowed cap;
 *   [OverLimit.currentMax] is that cap.
 * * [NothingPending] — there was no value to push.
 * * [Failed] — the push failed with [Failed.error].
 */
sealed interface DownloadConcurrencySyncOutcome {
    @StabilityInferred(parameters = 1)
    data class Synced(
        val value: Int,
    ) : DownloadConcurrencySyncOutcome

    @StabilityInferred(parameters = 1)
    data class OverLimit(
        val currentMax: Int,
    ) : DownloadConcurrencySyncOutcome

    /**
     * A data object has one instance, so callers can match it with `is` or `==`; it carries no
     * cap.
     */
    @StabilityInferred(parameters = 1)
    data object NothingPending : DownloadConcurrencySyncOutcome

    /**
     * Unlike the other outcomes, this one holds no cap, so callers get only the error.
     */
    @StabilityInferred(parameters = 0)
    data class Failed(
        val error: DomainError,
    ) : DownloadConcurrencySyncOutcome
}
