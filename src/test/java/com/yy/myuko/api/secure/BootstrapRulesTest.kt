/*
 * Tests BootstrapManager's fetch rules and its links to the encryption side, each with a manager
 * over a ScriptedClient whose downloads counts each fetch. The image test checks that
 * BootstrapDecoder opens only images sealed under the app config's key. The next three cover when
 * reBootstrapIfStale fetches, how concurrent forced refreshes share one download, and how failures
 * touch state. The last three wire the manager's flows to EncryptionSDKManager,
 * BootstrapResolveSessionRenegotiator and RenegotiateScheduler. They check when a config turns
 * into a new SDK or a new fetch.
 */
package com.yy.myuko.api.secure

import com.yy.myuko.api.secure.BootstrapFixtures.ScriptedClient
import com.yy.myuko.api.secure.BootstrapFixtures.config
import com.yy.myuko.api.secure.BootstrapFixtures.manager
import com.yy.myuko.api.secure.bootstrap.BootstrapDecodeException
import com.yy.myuko.api.secure.bootstrap.BootstrapDecoder
import com.yy.myuko.api.secure.bootstrap.BootstrapState
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.api.secure.encryption.RenegotiateScheduler
import com.yy.myuko.api.secure.encryption.SdkRotation
import com.yy.myuko.feature.encryptionsdk.EncryptionSDK
import com.yy.myuko.shared.data.resolve.BootstrapResolveSessionRenegotiator
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When the bootstrap config is fetched again, and how a new config reaches the encryption SDK. */
@RunWith(RobolectricTestRunner::class)
class BootstrapRulesTest {
    /**
     * The SDK manager and deadline scheduler run here; tearDown cancels them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun imageIsReadOnlyWithTheAppConfigsKey() {
        val decoder = BootstrapDecoder(Json)
        val cfg = config(keyVersion = 4)
        // An image sealed with the default key decodes back to an equal config.
        assertEquals(cfg, decoder.decode(BootstrapFixtures.image(cfg), BootstrapFixtures.appConfig, BootstrapFixtures.APP_ID))
        try {
            // The same config sealed under a different 32-byte key must fail with
            // BootstrapDecodeException.
            decoder.decode(BootstrapFixtures.image(cfg, ByteArray(32) { 7 }), BootstrapFixtures.appConfig, BootstrapFixtures.APP_ID)
            fail("an image sealed under another key must not be read")
        } catch (expected: BootstrapDecodeException) {
        }
    }

    @Test
    fun staleVersionsFetchAgainAndCurrentOnesDoNot() = runBlocking {
        // Downloads in order: 1/100 on load, 2/100 on the first stale check, then 2/101.
        val client = ScriptedClient(config(1, 100), config(2, 100), config(2, 101))
        val manager = manager(client)
        // Before ensureLoaded there is nothing to compare against, so even 9/999 returns false and
        // downloads nothing.
        assertFalse("nothing is fetched before the first config", manager.reBootstrapIfStale(9, 999))
        assertEquals(0, client.downloads.get())

        manager.ensureLoaded()
        // Versions equal to the loaded 1/100 are not stale, and neither is the older key 0 with no
        // config version; only the load's download counts.
        assertFalse(manager.reBootstrapIfStale(1, 100))
        assertFalse("an older key version is not stale", manager.reBootstrapIfStale(0, null))
        assertEquals(1, client.downloads.get())

        // Key version 2 over the loaded 1 fetches 2/100 as generation 2, even with no config
        // version given.
        assertTrue(manager.reBootstrapIfStale(2, null))
        assertEquals(2, manager.refresh.value!!.generation)
        assertEquals(2, manager.currentConfig!!.keyVersion)

        // Key version is equal at 2 but config 101 is over 100, so this is stale on its own and
        // yields Ready at generation 3.
        assertTrue("a newer config version alone is stale", manager.reBootstrapIfStale(2, 101))
        assertEquals(3, client.downloads.get())
        assertEquals(BootstrapState.Ready(config(2, 101), 3), manager.state.value)
    }

    @Test
    fun concurrentForcedRefreshesOfOneGenerationFetchOnce() = runBlocking {
        val client = ScriptedClient(config(1), config(2))
        val manager = manager(client)
        manager.ensureLoaded()
        // The gate holds each download open, so all eight calls below overlap while the first
        // forced fetch is in flight.
        val gate = CompletableDeferred<Unit>().also { client.gate = it }
        // Eight forced refreshes of the same generation start at once.
        val calls = List(8) { scope.async { manager.forceReBootstrapDeduped() } }
        // Yields until the forced download has begun (2 includes the load), then opens the gate.
        withTimeout(5_000) { while (client.downloads.get() < 2) yield() }
        gate.complete(Unit)
        calls.awaitAll()
        // Still 2 after every call returns: the eight shared one download, and the generation
        // moved by one.
        assertEquals(2, client.downloads.get())
        assertEquals(2, manager.refresh.value!!.generation)
    }

    @Test
    fun failedFirstFetchFailsTheStateButALaterFailureKeepsTheConfig() = runBlocking {
        // The first download fails and the second serves config(1). The third fails, and as the
        // last entry so does every later one.
        val client = ScriptedClient(null, config(1), null)
        val manager = manager(client)
        // The thrown failure is swallowed; only the resulting state is checked.
        runCatching { manager.ensureLoaded() }
        assertTrue(manager.state.value is BootstrapState.Failed)
        // A second ensureLoaded retries after Failed and reaches Ready at generation 1.
        manager.ensureLoaded()
        assertEquals(BootstrapState.Ready(config(1), 1), manager.state.value)
        // reBootstrap fails, yet the state keeps the Ready config and generation it had.
        assertTrue(runCatching { manager.reBootstrap() }.isFailure)
        assertEquals(BootstrapState.Ready(config(1), 1), manager.state.value)
    }

    @Test
    fun anSdkThatFailsToBuildIsRecoveredOnceNotInALoop() = runBlocking {
        // Both configs carry an empty master secret, so the builder's require rejects each one.
        val client = ScriptedClient(config(1, secret = ""), config(2, secret = ""))
        val manager = manager(client)
        val sdkManager = EncryptionSDKManager(
            bootstrapRefreshFlow = manager.refresh,
            bootstrapStateFlow = manager.state,
            sdkBuilder = { cfg -> require(cfg.masterSecret.isNotEmpty()) { "no secret" }; SdkRotation(EncryptionSDK.create(cfg.masterSecret)) },
            onBuildFailure = { failed, _ -> manager.recoverAfterSdkFailure(failed) },
            scope = scope,
        )
        sdkManager.start()
        manager.ensureLoaded()
        // config(1) fails to build, recovery fetches config(2) and publishes a refresh marked
        // recovery.
        withTimeout(5_000) { manager.refresh.first { it?.recovery == true } }
        // config(2) fails to build as well; the pause gives a second recovery time to happen if it
        // were going to.
        Thread.sleep(200)
        assertEquals("the recovery refresh that fails too is not recovered again", 2, client.downloads.get())
        // No build ever succeeded, so await with a zero timeout gives null.
        assertEquals(null, sdkManager.await(timeoutMs = 0))
    }

    @Test
    fun renegotiationReplacesTheSdk() = runBlocking {
        val client = ScriptedClient(config(1), config(2))
        val manager = manager(client)
        // Started before ensureLoaded, so the first SDK comes from config(1).
        val sdkManager = EncryptionSDKManager(manager.refresh, manager.state, scope = scope).also { it.start() }
        manager.ensureLoaded()
        // The snapshot is published just before the SDK itself; the renegotiation starts from the SDK.
        val first = withTimeout(5_000) { sdkManager.sdk.filterNotNull().first() }
        // A body sealed by the first SDK, kept to test the replacement against.
        val sealed = first.encrypt("hi".encodeToByteArray())

        // Renegotiation fetches config(2) and returns true, and by then sdk already holds a new
        // instance.
        assertTrue(BootstrapResolveSessionRenegotiator(manager, sdkManager).renegotiate())
        val second = sdkManager.sdk.value!!
        assertTrue(second !== first)
        assertTrue("the new master secret does not open the old SDK's bodies", runCatching { second.decrypt(sealed) }.isFailure)
        // The old SDK still opens its own body, so the failure above comes from the new secret.
        assertArrayEquals("hi".encodeToByteArray(), first.decrypt(sealed))

        // With neither manager present there is nothing to renegotiate, so the result is false.
        assertFalse("without the security stack nothing is renegotiated", BootstrapResolveSessionRenegotiator(null, null).renegotiate())
        // A manager whose only download fails cannot renegotiate, even with an SDK manager
        // present.
        assertFalse(BootstrapResolveSessionRenegotiator(manager(ScriptedClient(null)), sdkManager).renegotiate())
    }

    @Test
    fun theSdksDeadlineTriggersANewBootstrapAndANewDeadlineReplacesTheOld() = runBlocking {
        val client = ScriptedClient(config(1), config(2), config(3))
        val manager = manager(client)
        manager.ensureLoaded()
        // The clock the scheduler reads; the test moves it by hand.
        var now = 10_000L
        val deadline = MutableStateFlow<Long?>(null)
        RenegotiateScheduler(deadline, manager, clock = { now }, scope = scope).start()
        // A deadline 60 s ahead does nothing within the 150 ms wait, so downloads stays at the
        // load's 1.
        deadline.value = now + 60_000
        Thread.sleep(150)
        assertEquals(1, client.downloads.get())
        // Replacing it with a deadline 50 ms ahead brings a re-bootstrap to generation 2.
        deadline.value = now + 50
        withTimeout(5_000) { manager.refresh.first { it?.generation == 2L } }
        // The clock jumps to 1_010_000, so the new deadline of 5_000 is already past and fires
        // straight away as generation 3.
        now += 1_000_000
        deadline.value = 5_000
        withTimeout(5_000) { manager.refresh.first { it?.generation == 3L } }
        // Three downloads: the load plus one per deadline that came due. The 60 s deadline was
        // replaced without firing.
        assertEquals(3, client.downloads.get())
    }
}
