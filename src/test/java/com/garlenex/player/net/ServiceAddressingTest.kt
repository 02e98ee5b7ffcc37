/*
 * ServiceAddressing reads the global ConfigManager.config, so each test applies its own SdkConfig
 * and tearDown restores the one captured for that test. Lookups run on a single worker thread
 * through offMain, because a call on the main thread is expected to return the fallback at once.
 * The last test checks the URL helpers, which need no config.
 */
package com.garlenex.player.net

import com.garlenex.player.config.ConfigManager
import com.garlenex.player.config.SdkConfig
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Addressing falls back when it is not configured or the native core can't answer. */
@RunWith(RobolectricTestRunner::class)
class ServiceAddressingTest {
    /**
     * Captured at construction, which JUnit does once per test method, and restored in tearDown.
     */
    private val saved = ConfigManager.config
    private val worker = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() {
        ConfigManager.applyConfig(saved)
        worker.shutdownNow()
    }

    /**
     * get() blocks until the block has run on the worker, and rethrows any failure wrapped in
     * ExecutionException.
     */
    private fun <T> offMain(block: () -> T): T = worker.submit(block).get()

    @Test
    fun unconfiguredAddressingReturnsTheFallback() {
        ConfigManager.applyConfig(SdkConfig())
        // With no addressing config, endpoint returns the given fallback, and there is no mmTLS L4
        // host/port at all.
        assertEquals("https://fallback.test", offMain { ServiceAddressing.endpoint("api", "https://fallback.test") })
        assertNull(offMain { ServiceAddressing.mmtlsL4HostPort() })
    }

    @Test
    fun configuredAddressingWithoutTheNativeCoreFallsBack() {
        // Init data and an app id are set, but without the native core the lookups still fall
        // back.
        ConfigManager.applyConfig(SdkConfig(addressingInitConfigB64 = "c3Jl", appId = "app"))
        assertEquals("https://fallback.test", offMain { ServiceAddressing.endpoint("api", "https://fallback.test") })
        // The mmTLS endpoint keeps the caller's fallback as given, unconverted.
        assertEquals("https://ws.fallback", offMain { ServiceAddressing.mmtlsEndpoint("/ws", "https://ws.fallback") })
        // The main thread never queries the core: it gets the fallback at once.
        assertEquals("https://main.fallback", ServiceAddressing.endpoint("api", "https://main.fallback"))
    }

    @Test
    fun endpointsNeedAnAllowedSchemeAndAHostAndBecomeWebSocketUrls() {
        // Surrounding spaces are tolerated. The scheme must be allowed (ftp is not) and non-empty,
        // and a host must be present.
        assertTrue(ServiceAddressing.isUsable(" https://edge.test/path "))
        assertFalse(ServiceAddressing.isUsable("ftp://edge.test"))
        assertFalse(ServiceAddressing.isUsable("://edge.test"))
        assertFalse(ServiceAddressing.isUsable("https:///path"))
        // https becomes wss and http becomes ws. A trailing slash on the base does not double up,
        // and a base already ending in the path does not get it again.
        assertEquals("wss://edge.test/ws", ServiceAddressing.toWebSocketUrl("https://edge.test/", "/ws"))
        assertEquals("ws://edge.test/ws", ServiceAddressing.toWebSocketUrl("http://edge.test/ws", "/ws"))
    }
}
