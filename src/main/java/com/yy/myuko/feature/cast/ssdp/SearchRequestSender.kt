/*
 * Sends one search request with the search type's value and boundedMx.
 */
package com.yy.myuko.feature.cast.ssdp

internal suspend fun sendScheduledSearch(
    transport: RebindingSearchTransport,
    searchType: SearchType,
    boundedMx: Int,
) {
    transport.sendSearchRequest(searchType.value, boundedMx)
}
