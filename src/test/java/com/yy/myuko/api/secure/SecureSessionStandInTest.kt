package com.yy.myuko.api.secure

import com.yy.myuko.KtorApiBootInitializer
import com.yy.myuko.api.secure.bootstrap.BootstrapManager
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager
import com.yy.myuko.business.hotplug.core.usecase.RescueHotplugUseCase
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.KtorAutoConfiguration
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/**
 * The security stack as the app boots it, switched on against the backend stand-in with the
 * settings that name the stand-in's app: the bootstrap config comes from it, negotiate gives the
 * device its session, and the encrypted transport carries the rescue check (a plain HTTP call) to
 * it; a key rotation on the backend is picked up from a reply's versions.
 */
@RunWith(RobolectricTestRunner::class)
class SecureSessionStandInTest {
    private lateinit var backend: BackendStandIn

    private val device = object : DeviceProvider() {
        override fun getDeviceId() = "dev-session"
        override fun getDeviceName() = "test"
        override fun getDeviceModel() = "model"
        override fun getOsVersion() = "15"
        override fun getAppVersion() = "1.0.0"
        override fun getPlatform() = "android"
        override val appVersionCode = 1L
        override val hotplugVersion = ""
        override suspend fun awaitDeviceId() = "dev-session"
    }

    @Before
    fun setUp() {
        backend = BackendStandIn.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    private fun boot(): Koin =
        KoinBoot().also {
            KoinBootDSL(it).apply {
                properties(
                    mapOf<String, Any?>("ktor.client.request.url" to backend.url) + backend.securitySettings() + mapOf(
                        "api.security.enabled" to true,
                        "api.security.signatureEnabled" to true,
                        "api.bootstrap.selfFetch" to true,
                        "api.deviceFingerprint.enabled" to true,
                        "api.encryptionSdk.enabled" to true,
                        "api.encryptedTransport.enabled" to true,
                        // The key-version reply interceptor comes with the heartbeat; no beat falls in a test.
                        "api.heartbeat.enabled" to true,
                        "api.heartbeat.intervalMs" to 3_600_000L,
                    ),
                )
                module { single<DeviceProvider> { device } }
                autoConfigurations(KtorAutoConfiguration)
                KtorApiBootInitializer(this)
            }
        }.run().koin

    private suspend fun rescueCheck(koin: Koin) =
        RescueHotplugUseCase(RuntimeEnvironment.getApplication(), koin.get<HttpClient>(), applyPatch = { error("nothing to apply") })
            .invoke(PatchCheckRequest(deviceId = "dev-session", baseVersion = "1.0.0", patchVersion = "", patchResourceKey = "arm64"))
            .leftOrNull()

    @Test
    fun theBackendsBootstrapAndNegotiateGiveTheSessionThatCarriesTheRescueCheck() = runBlocking {
        val koin = boot()
        val sdkManager = koin.get<EncryptionSDKManager>()
        assertNotNull("the SDK is built from the backend's config and negotiate", sdkManager.await(10_000))
        // The deadline is published just after the SDK.
        assertNotNull("negotiate names when to negotiate again", withTimeoutOrNull(10_000) { sdkManager.renegotiateAt.filterNotNull().first() })
        assertEquals(1, koin.get<BootstrapManager>().currentConfig!!.keyVersion)

        // The reply was opened and read: the check found no update (a refusal or an unread reply fails otherwise).
        assertEquals(HotplugError.NoDistributablePackage("救援热更无可用更新"), rescueCheck(koin))
        assertEquals(
            listOf("/api/v1/app/client/auth/bootstrap.jpg", "/api/v1/app/client/auth/negotiate", "/api/v1/client/check-update"),
            backend.received(),
        )
    }

    @Test
    fun aRotatedKeyReachesTheAppThroughASealedReplyAndANewSessionFollows() = runBlocking {
        val koin = boot()
        val sdkManager = koin.get<EncryptionSDKManager>()
        val manager = koin.get<BootstrapManager>()
        val first = sdkManager.await(10_000)!!

        backend.rotateKeys()
        assertTrue(rescueCheck(koin) is HotplugError.NoDistributablePackage)
        val second = sdkManager.awaitFreshSdk(first, 10_000)
        assertNotNull("the reply's key version makes the manager fetch and the SDK rebuild", second)
        assertEquals(2, manager.currentConfig!!.keyVersion)
        assertEquals(2L, manager.refresh.value!!.generation)

        assertEquals(HotplugError.NoDistributablePackage("救援热更无可用更新"), rescueCheck(koin))
        delay(200)
        assertEquals("a reply at the version in force fetches nothing", 2L, manager.refresh.value!!.generation)
        assertEquals(
            listOf(
                "/api/v1/app/client/auth/bootstrap.jpg", "/api/v1/app/client/auth/negotiate", "/api/v1/client/check-update",
                "/api/v1/app/client/auth/bootstrap.jpg", "/api/v1/app/client/auth/negotiate", "/api/v1/client/check-update",
            ),
            backend.received(),
        )
    }
}
