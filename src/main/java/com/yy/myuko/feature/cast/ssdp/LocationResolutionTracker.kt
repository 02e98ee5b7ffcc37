package com.yy.myuko.feature.cast.ssdp

import kotlin.time.TimeSource

/** What makes a resolved description stale: a new USN, BOOTID or CONFIGID. */
data class ResolutionIdentity(val usn: String, val bootId: String?, val configId: String?)

internal data class PendingDeviceResolution(val headers: Map<String, String>)

/**
 * Keeps one description download per location: a location in flight is not started again, and a
 * resolved one is skipped until its lease (CACHE-CONTROL max-age) runs out or its identity changes.
 */
class LocationResolutionTracker(
    private val nowMillis: () -> Long = defaultClock(),
) {
    data class Entry(val identity: ResolutionIdentity, val inFlight: Boolean, val expiresAtMillis: Long)

    private val entries = HashMap<String, Entry>()

    @Synchronized
    fun tryStart(headers: Map<String, String>): Boolean {
        val location = headers["location"] ?: return false
        val identity = headers.toResolutionIdentity(location)
        val existing = entries[location]
        if (existing != null && existing.identity == identity &&
            (existing.inFlight || !isEntryExpired(nowMillis(), existing))
        ) {
            return false
        }
        entries[location] = Entry(identity, inFlight = true, expiresAtMillis = Long.MAX_VALUE)
        return true
    }

    @Synchronized
    fun complete(headers: Map<String, String>, succeeded: Boolean) {
        val location = headers["location"] ?: return
        if (!succeeded) {
            entries.remove(location)
            return
        }
        val identity = headers.toResolutionIdentity(location)
        entries[location] = Entry(identity, inFlight = false, saturatingAdd(nowMillis(), deviceLeaseMillis(headers)))
    }

    companion object {
        private fun defaultClock(): () -> Long {
            val origin = TimeSource.Monotonic.markNow()
            return { origin.elapsedNow().inWholeMilliseconds }
        }

        @JvmStatic
        fun createDefault(): LocationResolutionTracker = LocationResolutionTracker()

        @JvmStatic
        fun isEntryExpired(nowMillis: Long, entry: Entry): Boolean = !entry.inFlight && nowMillis >= entry.expiresAtMillis
    }
}
