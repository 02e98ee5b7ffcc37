package com.yy.myuko.feature.advertising.preload

/**
 * Latest request per placement: active ones (a slot is pooled for them) and pending ones, kept for
 * the next host activity that resumes (deferred with no host, or retained after a lend or a host loss).
 */
internal class PreloadRequestRegistry<R> {
    private val active = LinkedHashMap<String, R>()
    private val pending = LinkedHashMap<String, R>()

    @Synchronized
    fun activate(placementId: String, request: R) {
        active[placementId] = request
        pending.remove(placementId)
    }

    @Synchronized
    fun defer(placementId: String, request: R) {
        pending[placementId] = request
    }

    @Synchronized
    fun retainForNextHost(placementId: String) {
        active[placementId]?.let { pending[placementId] = it }
    }

    @Synchronized
    fun activeRequest(placementId: String): R? = active[placementId]

    @Synchronized
    fun isActive(placementId: String): Boolean = placementId in active

    @Synchronized
    fun isRetained(placementId: String): Boolean = placementId in pending

    @Synchronized
    fun takePendingRequests(): List<Pair<String, R>> =
        pending.toList().also { pending.clear() }

    @Synchronized
    fun remove(placementId: String) {
        active.remove(placementId)
        pending.remove(placementId)
    }

    @Synchronized
    fun clear() {
        active.clear()
        pending.clear()
    }
}
