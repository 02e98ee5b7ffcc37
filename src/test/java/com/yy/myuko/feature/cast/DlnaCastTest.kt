/*
 * Runs cast end to end against a local TV renderer: discovery first, then a CastPlaybackSession
 * that prepares the media, connects to the found device and makes it play. The renderer records
 * each SOAP action with its request and keeps the URI it was given. The test checks the escaped
 * request, the stored URI and the session's Connected state. Koin is started inside the test only
 * to carry the search address, and tearDown stops it.
 */
package com.yy.myuko.feature.cast

import com.yy.myuko.feature.cast.ssdp.SSDP_SEARCH_ADDRESS_PROPERTY
import com.yy.myuko.feature.cast.ssdp.discoverDevices
import com.yy.myuko.shared.data.cast.CastDeviceControllerImpl
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.InMemoryCastDeviceMemory
import com.yy.myuko.shared.domain.cast.NoOpCastEventReporter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.tv.TvStandIn

/**
 * Cast finds the TV stand-in on this machine, the app's search pointed at it by the setting
 * cast.ssdp.searchAddress (as a run sets it), and sends it the play URL.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DlnaCastTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun discoversLocalRendererAndPushesPlayUrl() = runBlocking {
        // use closes the renderer even when an assertion fails.
        TvStandIn().use { renderer ->
            startKoin { properties(mapOf(SSDP_SEARCH_ADDRESS_PROPERTY to renderer.searchAddress)) }
            val device = withTimeout(15_000) { discoverDevices(mx = 1).first() }
            assertEquals("Living Room TV", device.friendlyName)
            assertEquals(renderer.location, device.locationUrl)

            // Only the controller and an in-memory device memory are real here; the other
            // collaborators are left null or no-op.
            val session = CastPlaybackSession(
                controller = CastDeviceControllerImpl(),
                memory = InMemoryCastDeviceMemory(),
                mediaResolver = null,
                eventReporter = NoOpCastEventReporter,
                entitlements = null,
                authRepository = null,
                deviceId = null,
                recorder = null,
            )
            try {
                // The & in the query must reach the renderer as &amp; in the SOAP XML and still be
                // stored as the original URL.
                val url = "http://127.0.0.1:9/media/ep1.mp4?token=a&b=1"
                val sessionId = session.prepare(CastMedia(url, title = "Episode 1"), null)
                // connect returns an Either, where Right means success; the assertion message
                // shows the whole result on failure.
                val result = withTimeout(15_000) { session.connect(device, sessionId) }
                assertTrue("connect: $result", result.isRight())

                val setUri = renderer.actions.first { it.first == "SetAVTransportURI" }.second
                assertTrue(setUri, setUri.contains("<CurrentURI>http://127.0.0.1:9/media/ep1.mp4?token=a&amp;b=1</CurrentURI>"))
                assertEquals(url, renderer.currentUri)
                assertTrue(renderer.actions.any { it.first == "Play" })
                val state = session.snapshot.value.state
                assertTrue("state: $state", state is CastSessionState.Connected && state.device.id == device.id)
            } finally {
                // Closes the session even on failure, and before use closes the renderer.
                session.close()
            }
        }
    }
}
