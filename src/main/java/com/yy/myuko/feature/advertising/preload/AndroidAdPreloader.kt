/*
 * Keeps a per-placement pool of preloaded ad states on Android. preload and replenish reserve an
 * empty entry under a lock, build and load the state outside the lock, then install it. acquire
 * removes the pooled state and lends it, or builds an unpooled one on a miss. A lent state comes
 * back through its return handler into giveBack, which pools it again only if the slot is still
 * wanted and free. Each ownership change to pool, requestRegistry and releasing happens under
 * ownershipLock, while builds and releases run after the lock is dropped. Activity resume flushes
 * deferred requests, and activity destruction releases entries bound to that activity.
 */
package com.yy.myuko.feature.advertising.preload

import android.app.Activity
import com.yy.myuko.feature.advertising.ActivityHolder
import com.yy.myuko.feature.advertising.toBidDebugLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * Android [AdPreloader] built on [PreloadableAdState]: it `preloadLoad()`s items into a pool keyed
 * by placement id, lends them from [acquire], takes lent items back through their return handler,
 * and defers preloads until a host activity resumes.
 * Generic over the placement request [R]; [placementIdOf] projects the id.
 */
class AndroidAdPreloader<R : Any>(
    /** Projects the stable placement id from a [request]. */
    private val placementIdOf: (request: R) -> String,
    /** Projects the request's ad options (re-applied when an item is lent or returned). */
    private val optionsOf: (request: R) -> Map<String, Any>,
    /** Builds an item from a [request] + host [activity]; [preloading] is true for pooled builds. */
    private val factory: (request: R, activity: Activity, preloading: Boolean) -> PreloadableAdState,
) : AdPreloader<R> {

    /**
     * Maps a placement id to its pooled entry. An entry whose state is null is reported busy by
     * giveBack and is never lent by acquire.
     */
    private val pool = ConcurrentHashMap<String, PooledAdEntry<R>>()
    private val requestRegistry = PreloadRequestRegistry<R>()
    /**
     * Guards each compound check-and-change across pool, requestRegistry and releasing, so a slot
     * is never reserved twice or reserved while a release is running.
     */
    private val ownershipLock = Any()
    /**
     * Holds entries already taken out of pool whose release has not finished, per placement id.
     * While a key is present, buildAndPool, preload and giveBack leave that slot alone. It is read
     * and written only under ownershipLock, so a plain map is enough.
     */
    private val releasing = LinkedHashMap<String, MutableSet<PooledAdEntry<R>>>()

    init {
        // Drop pooled items bound to an activity when it is destroyed.
        ActivityHolder.addDestroyListener { onActivityDestroyed(it) }
        // Build deferred preloads once a host activity resumes.
        ActivityHolder.addResumedListener { flushPending(it) }
    }

    // —— items ——————————————————————————————————————————————————————————————————————
    // Pooled storage lives in [PooledAdEntry]; this class only serializes ownership changes.
    // Builds and releases run outside the ownership lock.

    private fun buildAndPool(request: R, campaignId: String, activity: Activity) {
        // Reserves the slot with an entry that has nothing installed yet, so a concurrent preload
        // of the same id returns early instead of building twice.
        val entry = synchronized(ownershipLock) {
            val isOwned = pool.containsKey(campaignId) || releasing.containsKey(campaignId)
            if (isOwned) {
                return
            }
            requestRegistry.activate(campaignId, request)
            PooledAdEntry<R>(request, activity).also { new ->
                pool[campaignId] = new
            }
        }
        // Runs outside the lock because building and loading may be slow and may call back into
        // this class.
        buildReserved(request, campaignId, activity, entry)
    }

    private fun buildReserved(
        request: R,
        campaignId: String,
        activity: Activity,
        entry: PooledAdEntry<R>,
    ) {
        // A factory failure happens before any resources exist, so the reservation is failed
        // without resources and the error is rethrown to the caller.
        val state = try {
            factory(request, activity, true)
        } catch (buildError: Throwable) {
            failReservedBuild(campaignId, entry, buildError)
            throw buildError
        }
        val resources = PooledAdResources(state)
        try {
            state.preloadLoad()
            // Failures from both preloadLoad and install pass the resources to failReservedBuild
            // so the half-built state can be handed to entry.failBuild.
            entry.install(resources)
        } catch (buildError: Throwable) {
            failReservedBuild(campaignId, entry, buildError, resources)
            throw buildError
        }
    }

    private fun claimForRelease(campaignId: String, entry: PooledAdEntry<R>) {
        releasing.getOrPut(campaignId) { linkedSetOf() }.add(entry)
    }

    private fun dropFailedReturn(campaignId: String, entry: PooledAdEntry<R>) {
        // Uses a conditional remove: if the slot already holds another entry or was cleared,
        // nothing is dropped or logged. Unlike failReservedBuild, it leaves the slot's request in
        // requestRegistry.
        val dropped = synchronized(ownershipLock) {
            pool.remove(campaignId, entry).also { removed ->
                if (removed) {
                    claimForRelease(campaignId, entry)
                }
            }
        }
        if (dropped) {
            toBidDebugLogger.i { "AdPoolReturn pid=…${campaignId.takeLast(4)} state=loading result=dropped reason=load_failed" }
            // Runs after the lock is released. A release error is only logged, because this runs
            // from the state's load-failure callback.
            runCatching { releaseClaimed(listOf(campaignId to entry)) }
                .onFailure { error ->
                    toBidDebugLogger.d(error) {
                        "AdPoolReturn release error, placementId=$campaignId"
                    }
                }
        }
    }

    private fun failReservedBuild(
        campaignId: String,
        entry: PooledAdEntry<R>,
        buildError: Throwable,
        resources: PooledAdResources? = null,
        afterResourcesOwned: (() -> Unit)? = null,
    ) {
        // True only when this call removed the entry itself. Only then does it clear the registry,
        // claim the entry and later unregister the claim.
        val releaseToken = synchronized(ownershipLock) {
            pool.remove(campaignId, entry).also { removed ->
                if (removed) {
                    requestRegistry.remove(campaignId)
                    claimForRelease(campaignId, entry)
                }
            }
        }
        try {
            // Runs even when another path already removed the entry, so the build error is always
            // reported to the entry. The finally block keeps the slot from staying blocked in
            // releasing if failBuild throws.
            entry.failBuild(buildError, resources, afterResourcesOwned)
        } finally {
            if (releaseToken) {
                finishReleaseRegistration(campaignId, entry)
            }
        }
    }

    private fun finishReleaseRegistration(campaignId: String, entry: PooledAdEntry<R>) {
        synchronized(ownershipLock) {
            val registration = releasing[campaignId]
            if (registration != null) {
                registration.remove(entry)
                // The key is dropped once its set is empty, so containsKey on releasing is true
                // only while some release for the slot is still running.
                if (registration.isEmpty()) {
                    releasing.remove(campaignId)
                }
            }
        }
    }

    /** A host activity just resumed; build the latest deferred request for each slot. */
    private fun flushPending(activity: Activity) {
        requestRegistry.takePendingRequests().forEach { (campaignId, request) ->
            replenish(request, campaignId, activity)
        }
    }

    /** A lent item is being returned: keep it for the same slot and request if the slot can take it. */
    private fun giveBack(
        campaignId: String,
        retainedRequest: R,
        hostActivity: Activity?,
        state: PreloadableAdState,
    ): Boolean {
        // The handler is cleared first, so this state no longer points at the slot whether it is
        // kept or dropped below.
        state.setPoolReturnHandler(null)

        val stateLabel = when {
            state.isReady() -> "ready"
            state.isLoadInFlight() -> "loading"
            else -> "failed"
        }
        val usableActivity = hostActivity?.takeIf { !it.isFinishing && !it.isDestroyed }
        // Early checks without the lock. A failed load or a finishing or destroyed host rejects
        // the return before any pool state is touched.
        var rejectReason = when {
            stateLabel == "failed" -> "load_failed"
            usableActivity == null -> "host_gone"
            else -> null
        }

        // Claim a fresh entry while holding the ownership lock; a failed entry in the slot is replaced.
        var oldEntry: PooledAdEntry<R>? = null
        val newEntry = if (rejectReason == null && usableActivity != null) {
            synchronized(ownershipLock) {
                val current = pool[campaignId]
                val currentState = current?.state
                // Re-checked under the lock in order: a running release, a slot no longer wanted,
                // then a live entry. An entry that is still building, ready or loading wins over
                // the returned state, but a failed entry is replaced.
                rejectReason = when {
                    releasing.containsKey(campaignId) -> "slot_clearing"
                    !requestRegistry.isActive(campaignId) && !requestRegistry.isRetained(campaignId) -> "slot_cleared"
                    current != null && (currentState == null || currentState.isReady() || currentState.isLoadInFlight()) ->
                        "slot_busy"
                    else -> null
                }
                if (rejectReason != null) {
                    null
                } else {
                    // Example: the slot holds an entry whose state failed, and a ready state is
                    // returned. The failed entry is removed and claimed, the new entry is pooled,
                    // and the log shows replacedFailed=true.
                    if (current != null && pool.remove(campaignId, current)) {
                        claimForRelease(campaignId, current)
                        oldEntry = current
                    }
                    requestRegistry.activate(campaignId, retainedRequest)
                    // The new entry is bound to the original host activity, not to whichever
                    // activity used the ad.
                    PooledAdEntry(retainedRequest, usableActivity).also { entry ->
                        pool[campaignId] = entry
                    }
                }
            }
        } else {
            null
        }
        if (newEntry == null) {
            toBidDebugLogger.i {
                "AdPoolReturn pid=…${campaignId.takeLast(4)} state=$stateLabel result=dropped reason=$rejectReason"
            }
            return false
        }

        // Release the replaced entry outside the lock; a failure is only logged.
        oldEntry?.let { old ->
            val releaseAttempt = runCatching { releaseClaimed(listOf(campaignId to old)) }
            releaseAttempt.exceptionOrNull()?.let { error ->
                toBidDebugLogger.d(error) {
                    "AdPoolReturn release failed entry error, placementId=$campaignId"
                }
            }
        }

        // Options come from the retained pool request, undoing the options acquire applied for the
        // borrower.
        state.updateOptions(optionsOf(retainedRequest))
        state.reattachToPool()
        // If the reattached state later fails to load, only this exact newEntry is dropped from
        // the slot.
        state.setPooledLoadFailureListener {
            dropFailedReturn(campaignId, newEntry)
        }
        newEntry.install(PooledAdResources(state))
        val oldReplaced = oldEntry != null
        toBidDebugLogger.i {
            "AdPoolReturn pid=…${campaignId.takeLast(4)} state=$stateLabel " +
                "result=kept replacedFailed=$oldReplaced"
        }
        return true
    }

    /**
     * Releases pooled items whose host activity was destroyed or is already gone, rebuilding each in
     * the current activity if there is another one.
     */
    private fun onActivityDestroyed(activity: Activity) {
        // Snapshot taken without the lock. An entry whose bound activity reads null is treated as
        // destroyed too, and the conditional remove below skips slots that changed since then.
        val doomed = pool.entries.filter { (_, entry) ->
            val hostActivity = entry.boundActivity.get()
            hostActivity === activity || hostActivity == null
        }.map { it.key to it.value }

        doomed.forEach { (campaignId, doomedEntry) ->
            var fallbackEntry: PooledAdEntry<R>? = null
            var fallbackActivity: Activity? = null
            val doomedActive = synchronized(ownershipLock) {
                if (!pool.remove(campaignId, doomedEntry)) return@synchronized false
                // Keep the slot's latest request for the next host.
                requestRegistry.retainForNextHost(campaignId)
                claimForRelease(campaignId, doomedEntry)
                // The fallback is reserved in the same critical section as the removal, so no
                // preload can take the slot between the release and the rebuild.
                fallbackActivity = ActivityHolder.current?.takeIf { current ->
                    current !== activity
                }?.also { current ->
                    val entry = PooledAdEntry(doomedEntry.request, current)
                    pool[campaignId] = entry
                    fallbackEntry = entry
                    requestRegistry.activate(campaignId, doomedEntry.request)
                }
                true
            }
            if (!doomedActive) return@forEach
            // If releasing the doomed entry throws, the fallback reservation is failed and the
            // error propagates out of the destroy listener. Any remaining doomed entries in this
            // pass are then not handled.
            val releaseAttempt = runCatching { releaseClaimed(listOf(campaignId to doomedEntry)) }
            releaseAttempt.exceptionOrNull()?.let { error ->
                val current = fallbackEntry
                if (current != null) {
                    failReservedBuild(campaignId, current, error)
                }
                throw error
            }
            val current = fallbackEntry
            val host = fallbackActivity
            if (current != null && host != null) {
                // A rebuild failure is only logged. buildReserved has already failed the fallback
                // reservation before rethrowing.
                runCatching { buildReserved(doomedEntry.request, campaignId, host, current) }
                    .onFailure { error ->
                        toBidDebugLogger.d(error) { "preload fallback rebuild failed, placementId=$campaignId" }
                    }
            }
        }
    }

    /**
     * Releases entries already claimed in [releasing] and then removes each from it. The first
     * failure is rethrown after all entries were processed, with later failures attached.
     */
    private fun releaseClaimed(claimed: List<Pair<String, PooledAdEntry<R>>>) {
        var cleanupError: Throwable? = null
        claimed.forEach { (campaignId, entry) ->
            try {
                entry.releaseAndAwait()
            } catch (error: Throwable) {
                // Example: for three entries where the second and third throw, the second error is
                // rethrown with the third attached to it. Each entry is unregistered in finally
                // either way.
                cleanupError = cleanupError?.also { current -> current.addCleanupFailure(error) } ?: error
            } finally {
                finishReleaseRegistration(campaignId, entry)
            }
        }
        cleanupError?.let { throw it }
    }

    private fun releaseInternal(campaignId: String) {
        // Besides the pool entry it removes, this also collects entries other paths already
        // claimed for this id, so clear releases those too before returning.
        val claimed = synchronized(ownershipLock) {
            requestRegistry.remove(campaignId)
            pool.remove(campaignId)?.also { entry ->
                claimForRelease(campaignId, entry)
            }
            releasing[campaignId].orEmpty()
                .map { campaignId to it }
        }
        releaseClaimed(claimed)
    }

    /** Builds and pools the next item for [request]; a failure is logged, not thrown. */
    private fun replenish(request: R, campaignId: String, activity: Activity) {
        // Build errors are swallowed here, unlike preload, which calls buildAndPool directly and
        // lets them propagate.
        runCatching { buildAndPool(request, campaignId, activity) }
            .onFailure { error ->
                toBidDebugLogger.d(error) { "preload replenish failed, placementId=$campaignId" }
            }
    }

    /**
     * Lends the pooled state for the request's slot, or builds an unpooled one when no pooled
     * state can be lent.
     */
    fun acquire(request: R, activity: Activity): PreloadableAdState {
        ActivityHolder.bindHostActivity(activity)
        val campaignId = placementIdOf(request)
        val (retainedRequest, lent) = synchronized<Pair<R?, LentAd<R>?>>(ownershipLock) {
            val current = pool[campaignId]
            val currentState = current?.state
            when {
                // An empty slot is a miss. The slot's active request, if any, is returned so the
                // slot can be refilled after the fallback is built.
                current == null -> {
                    requestRegistry.activeRequest(campaignId) to null
                }
                // An entry with no state yet, or one another thread removed first, is a miss with
                // nothing to replenish, since that slot's build is still owned elsewhere.
                currentState == null || !pool.remove(campaignId, current) -> {
                    null to null
                }
                else -> {
                    val stateReady = currentState.isReady()
                    if (!stateReady) {
                        // Keep the slot's request so the next resumed host can warm it.
                        requestRegistry.retainForNextHost(campaignId)
                    }
                    // The lent item keeps the pooled entry's request and host, not the caller's,
                    // so giveBack can return it to the same slot.
                    null to LentAd(request = current.request, state = currentState, boundActivity = current.boundActivity, replenishNow = stateReady)
                }
            }
        }
        if (lent == null) {
            AdPoolLendProbe.record("miss")
            // Built with preloading=false, so this state is never put into the pool.
            val fallback = factory(request, activity, false)
            retainedRequest?.let { retained ->
                replenish(retained, campaignId, activity)
            }
            return fallback
        }
        AdPoolLendProbe.record(
            when {
                // A lent state that is neither ready nor loading is counted as a miss, just like
                // an empty slot.
                lent.state.isReady() -> "ready"
                lent.state.isLoadInFlight() -> "loading"
                else -> "miss"
            },
        )
        // Clearing the failure listener and detaching stop the lent state from calling
        // dropFailedReturn or acting on the slot while the borrower holds it.
        lent.state.setPooledLoadFailureListener(null)
        lent.state.detachFromPool()
        lent.state.updateOptions(optionsOf(request))
        // The return handler takes the host activity at return time, so a host destroyed in the
        // meantime makes giveBack reject with host_gone.
        lent.state.setPoolReturnHandler { state ->
            giveBack(campaignId, lent.request, lent.boundActivity.get(), state)
        }
        // Only a ready lend refills the slot at once. A state that was not ready leaves the slot
        // empty until a later resume.
        if (lent.replenishNow) {
            replenish(lent.request, campaignId, activity)
        } else {
            toBidDebugLogger.d {
                "preload replenish deferred to next host resume, lent state not ready, placementId=$campaignId"
            }
        }
        return lent.state
    }

    override fun clear(placementId: String) {
        releaseInternal(placementId)
    }

    override fun clearAll() {
        // Claims every pooled entry and then releases everything in releasing, including claims
        // held by other paths, after the lock is dropped.
        val claimed = synchronized(ownershipLock) {
            pool.forEach { (campaignId, entry) ->
                claimForRelease(campaignId, entry)
            }
            pool.clear()
            requestRegistry.clear()
            releasing.flatMap { (campaignId, entries) ->
                entries.map { campaignId to it }
            }
        }
        releaseClaimed(claimed)
    }

    override fun isReady(placementId: String): Boolean =
        synchronized(ownershipLock) {
            // False for an empty slot and for an entry whose state is still null.
            pool[placementId]?.state?.isReady() ?: false
        }

    override fun preload(request: R) {
        val campaignId = placementIdOf(request)
        val activity = ActivityHolder.current
        // With no current activity the request is only deferred, and only when the slot is neither
        // pooled nor being released. A later deferral for the same id is kept as the latest.
        if (activity == null) {
            synchronized(ownershipLock) {
                // Keep the latest request until a host activity resumes.
                if (!pool.containsKey(campaignId) && !releasing.containsKey(campaignId)) {
                    requestRegistry.defer(campaignId, request)
                }
            }
        } else {
            // Build and load run on the caller's thread, and any failure propagates to the caller.
            buildAndPool(request, campaignId, activity)
        }
    }
}
