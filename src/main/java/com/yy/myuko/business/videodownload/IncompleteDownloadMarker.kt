/*
 * The failure-text marker of a part that completed with segments missing:
 * "INCOMPLETE reason=<why> missing=<n> total=<n> missingMs=<ms>". It is stored in the part's error
 * message, so the lists can show how much is missing.
 */
package com.yy.myuko.business.videodownload

object IncompleteDownloadMarker {
    const val PREFIX = "INCOMPLETE"

    fun build(skippedSegmentIndices: List<Int>, totalSegments: Int, skippedDurationMs: Long): String =
        "$PREFIX reason=skipped missing=${skippedSegmentIndices.size} total=$totalSegments missingMs=$skippedDurationMs"

    fun isIncomplete(message: String?): Boolean = message?.startsWith(PREFIX) == true
}

private fun incompleteField(marker: String?, name: String): Long? =
    marker?.takeIf { IncompleteDownloadMarker.isIncomplete(it) }
        ?.split(' ')
        ?.firstOrNull { it.startsWith("$name=") }
        ?.substringAfter('=')
        ?.toLongOrNull()

/** Missing play time of an incomplete marker, or null when [marker] isn't one. */
fun incompleteMissingMs(marker: String?): Long? = incompleteField(marker, "missingMs")

/** Missing segment count of an incomplete marker, or null when [marker] isn't one. */
fun incompleteMissingCount(marker: String?): Long? = incompleteField(marker, "missing")
