package com.yy.myuko.shared.presentation.screen.episode

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import kotlinx.atomicfu.atomic
import kotlinx.atomicfu.update
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.time.TimeSource

/**
 * Memory-first quota snapshot cache. Reads, misses, scope guards, and publish
 * decisions never wait for disk.
 *
 * v1 stores versioned rows and owns at most one viewer: every retain/write
 * drops old viewers in memory and schedules that physical prune on the serial
 * disk writer.
 */
class WatchAdVipBannerDecisionCache(
    private val settingsFactory: Settings.Factory? = null,
    private val diskDispatcher: CoroutineDispatcher = defaultDiskDispatcher(),
) {
    private val diskScope = CoroutineScope(SupervisorJob() + diskDispatcher)
    private val settings: Settings? by lazy {
        settingsFactory?.create(PREFS_NAME)
    }
    /** Empty + already-loaded when there is no factory, so the no-factory path never reads disk. */
    private val entries = atomic<Map<String, WatchAdVipQuotaSnapshot>>(emptyMap())
    private val loaded = atomic(settingsFactory == null)
    private val warmUpRequested = atomic(settingsFactory == null)
    private val warmUpMutex = Mutex()
    private val retainedViewer = atomic<String?>(null)

    internal fun get(key: String?): WatchAdVipQuotaSnapshot? {
        key ?: return null
        // Cold path only: the first key lookup requests a guarded warm-up and
        // immediately returns a miss (fail-open). No disk read can block this.
        if (!loaded.value) {
            requestWarmUp()
            return null
        }
        return entries.value[key]
    }

    internal fun put(key: String, snapshot: WatchAdVipQuotaSnapshot) {
        retain(viewerOf(key))
        // Retain runs before the equality check, so an unchanged snapshot still switches viewer
        // scope.
        if (entries.value[key] == snapshot) return
        // Publish the state and user-visible exhausted/entry-visible change
        // first; then hand the encoded v1 row to the bounded disk writer.
        entries.update { it + (key to snapshot) }
        onDisk { store ->
            store.putString("$V1_PREFIX$key", encode(snapshot))
        }
    }

    /**
     * Enter the current viewer scope before any cached snapshot is visible.
     * Unknown is a guard that leaves memory and physical storage untouched.
     */
    fun retainViewer(loginState: LoginState) {
        if (loginState is LoginState.Unknown) return
        retain(loginState.viewerKeyOf())
    }

    /**
     * Loads the persisted rows of the retained viewer into memory once.
     */
    suspend fun warmUp() {
        // One in-flight load. A caller after completion is a hot no-op.
        if (loaded.value) return

        warmUpMutex.withLock {
            // Re-checked under the lock because a waiting caller may enter after another finished
            // loading.
            if (loaded.value) return
            val watch = TimeSource.Monotonic.markNow()
            // With the default single-worker dispatcher this read never overlaps a disk write.
            val persisted = withContext(diskDispatcher) { readPersisted() }
            val viewer = retainedViewer.value
            // persisted + current lets memory win on conflicts. A null viewer keeps all persisted
            // rows, since no scope was retained yet.
            entries.update { current ->
                persisted
                    .filterKeys { key -> viewer == null || viewerOf(key) == viewer }
                    // Preserve live writes that beat warm-up. Pruned keys were
                    // already removed by this same retain transition.
                    .let { it + current }
            }
            // Set only after entries is published, so get never treats an unfilled map as loaded.
            // It is also set when the read failed, so a broken store is not retried.
            loaded.value = true
            episodePerfLogger.i(
                "event=vip_banner_cache_warm entries=${persisted.size} " +
                    "costMs=${watch.elapsedNow().inWholeMilliseconds}"
            )
        }
    }

    /**
     * Launches the warm-up on the disk scope at most once.
     */
    private fun requestWarmUp() {
        // compareAndSet lets only the first cold miss launch a warm-up. It is already true without
        // a factory, so nothing launches.
        if (warmUpRequested.compareAndSet(false, true)) {
            diskScope.launch { warmUp() }
        }
    }

    private fun retain(viewer: String) {
        // getAndSet returns the previous viewer, so re-retaining the same viewer skips the prune.
        // A new viewer drops every other viewer's rows from memory now and from disk later.
        if (retainedViewer.getAndSet(viewer) == viewer) return
        entries.update { current -> current.filterKeys { key -> viewerOf(key) == viewer } }
        onDisk { store ->
            store.keys
                .filter { it.startsWith(V1_PREFIX) && viewerOf(it.removePrefix(V1_PREFIX)) != viewer }
                .forEach(store::remove)
        }
    }

    /**
     * Bound every disk write to one background queue. Cache misses and scope
     * guards therefore do not immediately start unlimited IO work.
     */
    private fun onDisk(block: (Settings) -> Unit) {
        if (settingsFactory == null) return
        diskScope.launch {
            // Write failures are dropped; memory stays the visible state.
            runCatching { settings?.let(block) }
        }
    }

    private fun readPersisted(): Map<String, WatchAdVipQuotaSnapshot> =
        runCatching {
            val store = settings ?: return emptyMap()
            store.keys
                .filter { it.startsWith(V1_PREFIX) }
                .mapNotNull { rowKey ->
                    decode(store.getStringOrNull(rowKey))?.let { rowKey.removePrefix(V1_PREFIX) to it }
                }
                .toMap()
        }.getOrDefault(emptyMap())

    private companion object {
        private const val PREFS_NAME = "watchAdVipBanner"
        private const val V1_PREFIX = "v1:"

        // Key prefix before the first '|', e.g. "u1|ep9" gives "u1". A key without '|' is its own
        // viewer.
        fun viewerOf(key: String): String = key.substringBefore('|')

        // One worker gives writes a total order.
        @OptIn(ExperimentalCoroutinesApi::class)
        fun defaultDiskDispatcher(): CoroutineDispatcher =
            Dispatchers.IO.limitedParallelism(1)

        // Example: exhausted=true, entryVisible=null encodes as "1,n".
        fun encode(snapshot: WatchAdVipQuotaSnapshot): String =
            buildString {
                append(if (snapshot.exhausted) '1' else '0')
                append(',')
                append(
                    when (snapshot.entryVisible) {
                        true -> '1'
                        false -> '0'
                        null -> 'n'
                    },
                )
            }

        fun decode(encoded: String?): WatchAdVipQuotaSnapshot? {
            val fields = encoded?.split(',') ?: return null
            // Malformed rows decode to null and readPersisted skips them.
            if (fields.size != 2) return null
            val exhausted = when (fields[0]) {
                "1" -> true
                "0" -> false
                else -> return null
            }
            val entryVisible = when (fields[1]) {
                "1" -> true
                "0" -> false
                "n" -> null
                else -> return null
            }
            return WatchAdVipQuotaSnapshot(
                exhausted = exhausted,
                entryVisible = entryVisible,
            )
        }
    }
}
