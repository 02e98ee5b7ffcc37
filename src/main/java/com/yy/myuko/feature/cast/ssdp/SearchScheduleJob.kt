/*
 * Hands durationMs, possibly null, to runSearchSchedule; each run of its block sends one search.
 */
package com.yy.myuko.feature.cast.ssdp

internal suspend fun runSearchScheduleJob(
    durationMs: Long?,
    transport: RebindingSearchTransport,
    searchType: SearchType,
    boundedMx: Int,
) {
    runSearchSchedule(durationMs) {
        sendScheduledSearch(transport, searchType, boundedMx)
    }
}
