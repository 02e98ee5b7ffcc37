package com.yy.myuko.shared.data.playback.repository

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.playback.api.PlaybackDiagnosticApi
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticEventType
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/**
 * Diagnostic reports that could not be sent, and a session left open by an earlier run, go out on
 * flush; a report that the server refuses is not kept to be sent again.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackDiagnosticRepositoryImplTest {
    private val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    private fun report(type: PlaybackDiagnosticEventType, session: String) =
        PlaybackDiagnosticReport(type, 1_000L, session, PlaybackDiagnosticContext("101:std:1", videoId = 101, quality = "720p"), stallCount = 2)

    @Test
    fun unsentAndUnfinishedReportsAreSentLater() = runBlocking {
        // The first run has no channel: its report waits, and it ends with a session still open.
        val offline = PlaybackDiagnosticRepositoryImpl(PlaybackDiagnosticApi(null, null), factory)
        assertTrue(offline.report(report(PlaybackDiagnosticEventType.Stall, "s1")).isLeft())
        offline.holdUnfinished("s2", report(PlaybackDiagnosticEventType.SlowStart, "s2"))

        val next = PlaybackDiagnosticRepositoryImpl(PlaybackDiagnosticApi(runtime.invoker, null), factory)
        next.holdUnfinished("s3", report(PlaybackDiagnosticEventType.Error, "s3"))
        next.releaseUnfinished("s3")
        assertEquals(2, next.flushPending())
        assertEquals(0, next.flushPending())
        assertTrue(next.report(report(PlaybackDiagnosticEventType.Error, "s4")).getOrNull()!!.reportId.isNotEmpty())
    }

    @Test
    fun aRefusedReportIsNotKeptForResending() = runBlocking {
        val pending = { factory.create("playback_diagnostic").getStringOrNull("pending") }
        // Queued while offline, then refused by the server (no session id) on flush: dropped.
        val offline = PlaybackDiagnosticRepositoryImpl(PlaybackDiagnosticApi(null, null), factory)
        offline.report(report(PlaybackDiagnosticEventType.Stall, ""))
        assertTrue(pending() != null)
        val online = PlaybackDiagnosticRepositoryImpl(PlaybackDiagnosticApi(runtime.invoker, null), factory)
        assertEquals(0, online.flushPending())
        assertEquals(null, pending())
        // Refused when first sent: not queued.
        assertTrue(online.report(report(PlaybackDiagnosticEventType.Stall, "")).isLeft())
        assertEquals(null, pending())
    }
}
