package com.yy.myuko.feature.videoplayer.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/** True when the path of [uri] (query and fragment left out) ends in .m3u8. */
internal fun isHlsPlaylistUri(uri: String): Boolean =
    uri.substringBefore('#').substringBefore('?').endsWith(".m3u8", ignoreCase = true)

/**
 * For a single-file source only the host of [previousSourceUri] can have failed, so [failedHosts]
 * is narrowed to it; without a previous source (or host) the set stays as it is.
 */
internal fun singleFileFailedHosts(failedHosts: Set<String>, previousSourceUri: String?): Set<String> {
    val previousHost = previousSourceUri?.let(::hostOfUrl) ?: return failedHosts
    return failedHosts.filterTo(LinkedHashSet()) { it.equals(previousHost, ignoreCase = true) }
}

/**
 * Runs [block] on IO in this scope, not the caller's, and waits at most [timeoutMs] for it; on
 * timeout the work is cancelled and null is returned.
 */
internal suspend fun <T> CoroutineScope.awaitDetachedWithin(timeoutMs: Long, block: suspend () -> T): T? {
    val deferred = async(Dispatchers.IO) { block() }
    return withTimeoutOrNull(timeoutMs) { deferred.await() } ?: run {
        deferred.cancel()
        null
    }
}
