/*
 * Runs CastStateMachineSpec inside a FlowRedux factory against a TvStandIn renderer on this
 * machine. The renderer is found through the SSDP search address that a Koin property points at
 * it. Each test builds a CastPlaybackSession over CastDeviceControllerImpl with in-memory device
 * memory, a no-op reporter and the other collaborators null. It then calls spec.initialize,
 * factory.spec and launchIn in that order and waits on the machine's state flow. The first test
 * checks that selecting the device hands over the URL and a Play action with no user message. The
 * second closes the renderer before selecting and waits for a message instead.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.feature.cast.ssdp.SSDP_SEARCH_ADDRESS_PROPERTY
import com.yy.myuko.shared.data.cast.CastDeviceControllerImpl
import com.yy.myuko.shared.domain.cast.CastMedia
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.InMemoryCastDeviceMemory
import com.yy.myuko.shared.domain.cast.NoOpCastEventReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.tv.TvStandIn

/**
 * The cast screen's machine lists a TV found on this machine (its own search, pointed at the TV
 * stand-in by the setting cast.ssdp.searchAddress), connects to it and controls playback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CastStateMachineSpecTest {
    /**
     * Only Koin is stopped here; each test cancels its own scope and closes its session.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun foundDeviceConnectsAndPlays() = runBlocking {
        // use closes the renderer even when an assertion fails.
        TvStandIn().use { renderer ->
            startKoin { properties(mapOf(SSDP_SEARCH_ADDRESS_PROPERTY to renderer.searchAddress)) }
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
            val messages = mutableListOf<String>()
            // The URL is only passed to the renderer; the test later compares it with
            // renderer.currentUri.
            val url = "http://127.0.0.1:9/media/ep1.mp4"
            val spec = CastStateMachineSpec(
                context = null,
                sessionId = "",
                media = CastMedia(url, title = "Episode 1"),
                session = session,
                onMessage = { messages += it },
            )
            // SupervisorJob keeps one failing child from cancelling the machine's other
            // coroutines.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
            try {
                // An empty anonymous subclass is enough for the spec to be installed into.
                val factory = object : FlowReduxStateMachineFactory<CastState, CastAction>() {}
                spec.initialize(factory)
                factory.spec(spec.spec)
                val machine = factory.launchIn(scope)

                // Up to 15 seconds for discovery; single() also fails if more than one device was
                // found.
                val found = withTimeout(15_000) { machine.state.first { it.devices.isNotEmpty() } }
                val device = found.devices.single()
                assertEquals("Living Room TV", device.name)

                machine.dispatch(CastAction.SelectDevice(device))
                val connected = withTimeout(15_000) {
                    // The connection counts only once searching has stopped as well.
                    machine.state.first { it.sessionState is CastSessionState.Connected && !it.isSearching }
                }
                // The connected id is the chosen device's uuid.
                assertEquals(device.uuid, connected.currentId)
                // The renderer received the media URL and a Play action.
                assertEquals(url, renderer.currentUri)
                assertTrue(renderer.actions.any { it.first == "Play" })
                // Any message is printed in the failure text.
                assertTrue("messages: $messages", messages.isEmpty())
            } finally {
                // The scope is cancelled first, so the machine stops before its session closes.
                scope.cancel()
                session.close()
            }
        }
    }

    /** A TV that stops answering between search and choice: the user is told, nothing connects. */
    @Test
    fun deviceThatDoesNotAnswerReportsFailure() = runBlocking {
        // Not wrapped in use, because the renderer is closed partway through the test.
        val renderer = TvStandIn()
        startKoin { properties(mapOf(SSDP_SEARCH_ADDRESS_PROPERTY to renderer.searchAddress)) }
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
        // The test thread polls this list while the machine adds to it from Default threads;
        // CopyOnWriteArrayList allows both.
        val messages = java.util.concurrent.CopyOnWriteArrayList<String>()
        val spec = CastStateMachineSpec(
            context = null,
            sessionId = "",
            media = CastMedia("http://127.0.0.1:9/media/ep1.mp4", title = "Episode 1"),
            session = session,
            onMessage = { messages += it },
        )
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        try {
            val factory = object : FlowReduxStateMachineFactory<CastState, CastAction>() {}
            spec.initialize(factory)
            factory.spec(spec.spec)
            val machine = factory.launchIn(scope)
            val device = withTimeout(15_000) { machine.state.first { it.devices.isNotEmpty() } }.devices.single()
            // Closed after discovery but before selection, so the device is listed yet no longer
            // answers.
            renderer.close()

            machine.dispatch(CastAction.SelectDevice(device))
            // Allows up to 30 seconds for the failed connection to surface as a message.
            withTimeout(30_000) { while (messages.isEmpty()) delay(50) }
            // first() returns the current state without waiting.
            assertFalse(machine.state.first().sessionState is CastSessionState.Connected)
        } finally {
            scope.cancel()
            session.close()
        }
    }
}
