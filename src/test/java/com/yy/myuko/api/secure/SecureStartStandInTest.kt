package com.yy.myuko.api.secure

import android.app.Application
import android.content.Context
import android.os.Looper
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.app.connectToValidatedInternet
import com.yy.myuko.app.runStartupProvider
import com.yy.myuko.application.runMyukoApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * The app's start (runMyukoApp) with security on against the backend stand-in: the security jobs
 * fetch its bootstrap config, negotiate over RDIC (the core's tunnel), and the heartbeat brings a
 * key rotation of the backend in.
 */
@RunWith(RobolectricTestRunner::class)
class SecureStartStandInTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.start()
    private var savedHandler: Thread.UncaughtExceptionHandler? = null

    @Before
    fun setUp() {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler()
        app.connectToValidatedInternet()
        app.runStartupProvider()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
        Thread.setDefaultUncaughtExceptionHandler(savedHandler)
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue("$what; the stand-in received ${backend.received()}", condition())
    }

    @Test
    fun theStartBootstrapsNegotiatesOverRdicAndTheHeartbeatBringsARotatedKeyIn() {
        val koin = runMyukoApp {
            properties(
                mapOf<String, Any?>(
                    "ktor.client.request.url" to backend.url,
                    "hotplug.baseUrl" to backend.url,
                    "api.security.enabled" to true,
                    "api.bootstrap.selfFetch" to true,
                    "api.heartbeat.enabled" to true,
                    "api.heartbeat.intervalMs" to 200L,
                ) + backend.securitySettings(),
            )
            appDeclaration { koin.declare(app, secondaryTypes = listOf(Context::class)) }
        }
        val manager = koin.get<BootstrapManager>()
        val sdkManager = koin.get<EncryptionSDKManager>()
        await("no session") { sdkManager.sdk.value != null }
        val first = sdkManager.sdk.value
        assertNotNull("negotiate names when to negotiate again", sdkManager.renegotiateAt.value)
        val steps = backend.received().filter { it.startsWith("/api/v1/app/client/auth/") || it.startsWith("auth.") }
        assertEquals(listOf("/api/v1/app/client/auth/bootstrap.jpg", "auth.negotiate"), steps)

        backend.rotateKeys()
        await("the rotated key not taken") { manager.currentConfig?.keyVersion == 2 && sdkManager.sdk.value.let { it != null && it !== first } }
        assertEquals(2, backend.received().count { it == "auth.negotiate" })
    }
}
