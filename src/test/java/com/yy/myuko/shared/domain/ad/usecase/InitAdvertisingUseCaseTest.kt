/*
 * Checks the ad start-up use case against three outcomes: a successful bootstrap, a failed
 * bootstrap that may reuse a cached slot snapshot, and a platform that reports no ad support. Each
 * test builds InitAdvertisingUseCase from the shared repository, state, initializer, preload
 * coordinator, splash signal and prewarm, and invokes it once. It then reads the result from
 * AdvertisingState, the recorded preload sets, the signal and the in-memory cache. JUnit creates a
 * new instance for each test method, so these per-instance fields never carry over between tests.
 */
package com.yy.myuko.shared.domain.ad.usecase

import android.app.Activity
import arrow.core.right
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.shared.domain.ad.AdBootPrewarm
import com.yy.myuko.shared.domain.ad.AdBootSplashSignal
import com.yy.myuko.shared.domain.ad.AdClientInitializer
import com.yy.myuko.shared.domain.ad.AdInitStatus
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdSlotConfig
import com.yy.myuko.shared.domain.ad.AdSlotsBootCache
import com.yy.myuko.shared.domain.ad.AdSlotsBootSnapshot
import com.yy.myuko.shared.domain.ad.AdSlotsBootstrap
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.FacadeAdClientInitializer
import com.yy.myuko.shared.domain.ad.FakeAdRepository
import com.yy.myuko.shared.domain.ad.PlayerInterstitial
import com.yy.myuko.shared.domain.ad.Splash
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Ad start-up with the ad SDK stand-in: bootstrap, cold-start snapshot and the platform check. */
@RunWith(RobolectricTestRunner::class)
class InitAdvertisingUseCaseTest {
    /**
     * A created Robolectric activity, needed because AdvertisingAdClient is built from an
     * Activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).create().get()
    private val repo = FakeAdRepository()
    private val state = AdvertisingState()
    private val signal = AdBootSplashSignal()
    /**
     * Each preload call appends its whole set, so one list entry is one preload batch.
     */
    private val preloaded = mutableListOf<Set<String>>()
    /**
     * isReady answers false for every placement, so nothing is ever seen as already loaded; the
     * trailing lambda returns null on every call.
     */
    private val preload = AdPreloadCoordinator(object : AdPreloadPort {
        override fun preload(placementIds: Set<String>) { preloaded += placementIds }
        override fun isReady(placementId: String): Boolean = false
    }) { null }
    private val initializer = FacadeAdClientInitializer(AdvertisingAdClient(activity, AdPagePresenceProbe.COMPANION.none), preload)
    /**
     * Holds the snapshot in a field: read returns whatever write last stored, and tests seed
     * snapshot directly to act as an earlier launch.
     */
    private val cache = object : AdSlotsBootCache {
        var snapshot: AdSlotsBootSnapshot? = null
        override fun read() = snapshot
        override fun write(snapshot: AdSlotsBootSnapshot) { this.snapshot = snapshot }
    }
    /**
     * Read once per test so the prewarm clock and the seeded snapshot timestamps agree; the second
     * test dates one snapshot 1000 ms before it.
     */
    private val now = System.currentTimeMillis()
    /**
     * The lambdas fix the current user to u1, a flag that is always true, and the clock at now;
     * the snapshot owner check in the second test compares against this u1.
     */
    private val prewarm = AdBootPrewarm(state, cache, initializer, preload, { "u1" }, { true }, { now })
    private val slots = listOf(
        AdSlotConfig(Splash.code, "splash-0001", shouldShow = true),
        AdSlotConfig(PlayerInterstitial.code, "inter-0001", shouldShow = true),
    )

    @Test
    fun bootstrapInitialisesTheSdkPreloadsAndKeepsASnapshot() = runBlocking {
        // Only this test sets repo.slots; the second test leaves the repository's default and
        // treats it as a failed bootstrap.
        repo.slots = AdSlotsBootstrap(slots, "app-1").right()

        InitAdvertisingUseCase(repo, state, initializer, preload, signal, prewarm)()

        assertEquals(AdInitStatus.Ready, state.initStatus.value)
        assertEquals("splash-0001", state.placementId(Splash))
        // Both placement ids arrive together in a single preload call.
        assertEquals(listOf(setOf("splash-0001", "inter-0001")), preloaded)
        assertEquals("init_finished", signal.settledReason.value)
        // Each of the two cached slots carries the bootstrap's app id, and the snapshot is owned
        // by the user that the prewarm lambda returns.
        assertEquals(listOf("app-1", "app-1"), cache.snapshot?.slots?.map { it.appSdkId })
        assertEquals("u1", cache.snapshot?.ownerUserId)
    }

    @Test
    fun aFailedBootstrapFallsBackToTheSnapshotOfTheSameUserOnly() = runBlocking {
        // This snapshot is fresh but belongs to another user, so it is ignored and the failed
        // bootstrap leaves the status Unavailable.
        cache.snapshot = AdSlotsBootSnapshot("someone-else", now, slots.map { it.copy(appSdkId = "app-1") })
        InitAdvertisingUseCase(repo, state, initializer, preload, signal, prewarm)()
        assertEquals(AdInitStatus.Unavailable, state.initStatus.value)

        // Same user, one second old: with a new state and prewarm, this snapshot is expected to
        // reach Ready while the repository still fails.
        cache.snapshot = AdSlotsBootSnapshot("u1", now - 1_000L, slots.map { it.copy(appSdkId = "app-1") })
        // A new state, so the Ready check does not read the Unavailable status left by the first
        // run.
        val again = AdvertisingState()
        InitAdvertisingUseCase(repo, again, initializer, preload, AdBootSplashSignal(),
            AdBootPrewarm(again, cache, initializer, preload, { "u1" }, { true }, { now }))()
        assertEquals(AdInitStatus.Ready, again.initStatus.value)
    }

    @Test
    fun aPlatformWithoutAdsIsMarkedUnsupported() = runBlocking {
        val none = object : AdClientInitializer {
            // init throws if reached, so the test also shows that an initializer reporting no
            // support is never asked to init.
            override suspend fun init(appId: String): Boolean = error("not called")
            override val isSupported: Boolean = false
        }
        // No prewarm is given here, so no snapshot path is involved.
        InitAdvertisingUseCase(repo, state, none, preload, signal, null)()
        assertEquals(AdInitStatus.Unsupported, state.initStatus.value)
        // No placement is exposed when ads are unsupported.
        assertNull(state.placementId(Splash))
    }
}
