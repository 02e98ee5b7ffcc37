/*
 * Exercises SplashRepositoryImpl over SplashCacheSettings and SplashApi: the first-launch flag,
 * the returning cache and the ad-free memo in Settings, a live splash fetch through RdicRuntime
 * against BackendStandIn, and error mapping with a scripted invoker. Most tests build a new
 * repository for each call, so every assertion reads back what the settings stored rather than
 * state held in one object.
 */
package com.yy.myuko.shared.data.splash

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.splash.api.SplashApi
import com.yy.myuko.shared.data.splash.local.SplashCacheSettings
import com.yy.myuko.shared.domain.splash.error.SplashError
import com.yy.myuko.shared.domain.splash.model.SplashAdFreeMemo
import com.yy.myuko.shared.domain.splash.model.SplashDataContent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** Splash local state on the app's Settings, and the splash.list fetch against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashRepositoryImplTest {
    private val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())

    /**
     * Each call makes a new repository and settings wrapper over the same factory; the default
     * SplashApi() serves tests that never fetch.
     */
    private fun repository(api: SplashApi = SplashApi()) = SplashRepositoryImpl(api, SplashCacheSettings(factory))

    @Test
    fun firstLaunchFlipsOnceAndSurvivesANewInstance() {
        val first = repository()
        assertTrue(first.isFirstLaunch())
        first.alreadyFirstLaunch()
        assertFalse(first.isFirstLaunch())
        // A brand-new instance also reports false, so the flag lives in storage.
        assertFalse(repository().isFirstLaunch())
    }

    @Test
    fun returningCacheAndAdFreeMemoAreStoredAndCleared() {
        val content = SplashDataContent(
            imageUrl = "http://127.0.0.1/splash.png",
            durationSeconds = 3,
            skipEnabled = false,
            showStyle = 2,
            showStartTime = "2026-01-01 00:00:00",
            showEndTime = "2026-01-31 23:59:59",
        )
        val memo = SplashAdFreeMemo("vip", 7L, 5_000L, noAnswer = true)
        // Write and read go through separate instances, so equality proves both values round-trip
        // through Settings.
        repository().writeReturningCache(content)
        repository().writeSplashAdFreeMemo(memo)
        assertEquals(content, repository().readReturningCache())
        assertEquals(memo, repository().readSplashAdFreeMemo())

        repository().clearReturningCache()
        assertNull(repository().readReturningCache())
        // Clearing the returning cache leaves the memo untouched, so the two are stored and
        // cleared independently.
        assertEquals(memo, repository().readSplashAdFreeMemo())
        repository().clearSplashAdFreeMemo()
        assertNull(repository().readSplashAdFreeMemo())
    }

    @Test
    fun fetchTakesTheServersSplash() = runBlocking {
        val backend = BackendStandIn.start()
        // The backend's url is published as a Koin property before RdicRuntime is built and
        // started; finally stops Koin and the backend even when an assertion fails.
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        try {
            val runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
            runtime.start()
            val content = repository(SplashApi(runtime.invoker)).fetchSplashContent().getOrNull()!!
            // The image url is expected under backend.url, so it comes from the server's answer,
            // not a fixed host.
            assertEquals("${backend.url}/img/poster-103.png", content.imageUrl)
            assertEquals(30, content.durationSeconds)
        } finally {
            stopKoin()
            backend.stop()
        }
    }

    @Test
    fun anEmptyListIsNoSplashAndAFailedCallIsGeneric() = runBlocking {
        // reply is a var the invoker captures, so reassigning it changes what every later call
        // receives.
        var reply = RdicResponse(200, """{"code":200,"data":{"list":[]}}""")
        val invoker = object : SemanticInvoker {
            override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean) = reply
        }
        val repository = repository(SplashApi(invoker))
        // A 200 answer whose list is empty maps to NoSplashDataError, not a generic failure.
        assertEquals(SplashError.NoSplashDataError, repository.fetchSplashContent().leftOrNull())

        // A 500 status with a non-JSON body maps to SplashError.Generic.
        reply = RdicResponse(500, "server error")
        assertTrue(repository.fetchSplashContent().leftOrNull() is SplashError.Generic)
    }
}
