/*
 * Runs PlaybackDiagnosticCoordinator in kotlinx-coroutines virtual time. A recording repository
 * keeps every report, hold and release, so tests read exactly what the report use case sent. Each
 * test feeds a snapshot, then first-frame, buffering, finish or error calls tagged with an attempt
 * id and a playback key. It then advances time and checks the reports. First-frame, finish and
 * error calls carrying a key other than the snapshot's k1 change nothing. The clock, position,
 * session ids and sampling value are fixed, so every expected number can be worked out by hand.
 */
package com.yy.myuko.shared.presentation.screen.episode.diagnostic

import arrow.core.Either
import arrow.core.right
import co.touchlab.kermit.Logger
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.domain.playback.PlaybackDiagnosticRepository
import com.yy.myuko.shared.domain.playback.model.PlaybackDecodeMode
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticContext
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticEventType
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailedResourceKind
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReceipt
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport
import com.yy.myuko.shared.domain.playback.model.PlaybackStartupStage
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState
import org.tallator.mediamp.features.PlayerFeatures
import org.tallator.mediamp.features.playerFeaturesOf
import org.tallator.mediamp.metadata.MediaProperties
import org.tallator.mediamp.source.MediaData

/** The coordinator's session rules, through its public calls, with the report use case behind a recording repository. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PlaybackDiagnosticCoordinatorTest {
    /**
     * Keeps reports in arrival order and answers each with receipt r1, r2 and so on; flushPending
     * reports nothing flushed.
     */
    private class RecordingRepository : PlaybackDiagnosticRepository {
        val reports = mutableListOf<PlaybackDiagnosticReport>()

        override suspend fun report(report: PlaybackDiagnosticReport): Either<DomainError, PlaybackDiagnosticReceipt> {
            reports += report
            return PlaybackDiagnosticReceipt("r${reports.size}").right()
        }

        override suspend fun flushPending(): Int = 0

        /**
         * Logs hold and release calls as strings, so a test can compare their order and keys.
         */
        val heldOps = mutableListOf<String>()

        override suspend fun holdUnfinished(key: String, report: PlaybackDiagnosticReport) {
            heldOps += "hold:$key"
        }

        override suspend fun releaseUnfinished(key: String) {
            heldOps += "release:$key"
        }
    }

    /**
     * Fixed device fields; the error test reads the app version and model back from its report.
     */
    private object Device : DeviceProvider() {
        override fun getDeviceId(): String = "device-1"
        override fun getDeviceName(): String = "Test device"
        override fun getDeviceModel(): String = "Model T"
        override fun getOsVersion(): String = "15"
        override fun getAppVersion(): String = "2.4.0"
        override fun getPlatform(): String = "android"
        override val appVersionCode: Long = 240L
        override val hotplugVersion: String = ""
        override suspend fun awaitDeviceId(): String = getDeviceId()
    }

    /**
     * A player whose state never moves: PLAYING at position 0 with no-op controls, so only the
     * coordinator calls made by each test drive it.
     */
    private class IdlePlayer : MediampPlayer {
        override val playbackState = MutableStateFlow(PlaybackState.PLAYING)
        override val currentPlaybackState: PlaybackState get() = playbackState.value
        override val mediaProperties: StateFlow<MediaProperties?> = MutableStateFlow(null)
        override val currentPositionMillis: StateFlow<Long> = MutableStateFlow(0L)
        override val features: PlayerFeatures = playerFeaturesOf()
        override suspend fun setMediaData(data: MediaData) = Unit
        override fun pause() = Unit
        override fun resume() = Unit
        override fun stopPlayback() = Unit
        override fun getCurrentPositionMillis(): Long = 0L
        override fun seekTo(positionMillis: Long) = Unit
        override fun close() = Unit
    }

    private val player = IdlePlayer()

    /**
     * Always answers Hardware, which the error report is expected to carry.
     */
    private val hardwareProbe = object : PlaybackDecodeModeProbe {
        override fun current(player: MediampPlayer): PlaybackDecodeMode = PlaybackDecodeMode.Hardware
    }

    /**
     * Every report is expected to carry this context unchanged; its sourceTag is the part that
     * follows env= in the error's net extra.
     */
    private val context = PlaybackDiagnosticContext(
        identity = "1001:3",
        videoId = 1001L,
        episodeId = 3L,
        sourceName = "Line A",
        quality = "1080",
        playUrlHost = "cdn.example",
        sourceTag = "line=A",
    )

    /**
     * attemptId 1 and key k1 are what the later calls must match to count as the current playback.
     */
    private fun playingSnapshot() = PlaybackDiagnosticSnapshot(
        context = context,
        isPlaybackAttemptActive = true,
        attemptId = 1L,
        playbackKey = "k1",
        stage = PlaybackStartupStage.Player,
    )

    /**
     * Builds a coordinator on backgroundScope, so its timers stop with the test. The fixed random
     * value 0.5 makes sampling depend only on sampleRate.
     */
    private fun TestScope.coordinator(
        repository: RecordingRepository,
        sampleRate: Double = 1.0,
        reportPlayEnd: Boolean = false,
        longStallThresholdMs: Long = 10_000L,
    ): PlaybackDiagnosticCoordinator {
        // Set before the coordinator exists, so its Main work runs on the same virtual scheduler;
        // tearDown resets it.
        Dispatchers.setMain(UnconfinedTestDispatcher(testScheduler))
        val useCase = ReportPlaybackDiagnosticUseCase(repository)
        // Counts created sessions, so ids come out as session1, session2 and so on, in creation
        // order.
        var sessions = 0
        // nowMs adds the scheduler's virtual time to a fixed epoch, and currentPositionMs is
        // always 42,000, which is why reports carry positionMs 42,000.
        return PlaybackDiagnosticCoordinator(
            scope = backgroundScope,
            reportUseCase = useCase,
            sessionStore = PlaybackDiagnosticSessionStore(sampleRate = sampleRate, randomValue = { 0.5 }),
            deviceProvider = Device,
            activePlayer = { player },
            currentPositionMs = { 42_000L },
            decodeModeProbe = hardwareProbe,
            playerCore = "garlenex",
            slowStartThreshold = 10.seconds,
            reportPlayEnd = reportPlayEnd,
            networkEnvironment = { "v4v6" },
            activePlayerEpisodeId = { null },
            nowMs = { 1_700_000_000_000L + testScheduler.currentTime },
            timeSource = testScheduler.timeSource,
            newSessionId = { "session${++sessions}" },
            tracker = PlaybackDiagnosticSessionTracker(),
            coordinatorLogger = Logger.withTag("PlaybackDiagnosticCoordinatorTest"),
            longStallThresholdMs = longStallThresholdMs,
            slowStartThresholdMs = 10_000L,
            reportPlaybackDiagnosticUseCase = useCase,
            providePlatformInfo = Device,
            playbackContextKeyProvider = { null },
            mediaTimelineRevisionProvider = { null },
            getState = { PlaybackRenderState(playbackIdentity = context.identity, playingAttemptId = 1L) },
            getSwitchState = { PlaybackQualitySwitchRuntimeState() },
            getTuning = { PlaybackTuningSettings() },
            updateState = {},
        )
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
    }

    @Test
    fun slowStartIsReportedOnceTheThresholdPassesAndAgainWhenTheFirstFrameComesLate() = runTest {
        val repository = RecordingRepository()
        val coordinator = coordinator(repository)

        coordinator.updateSnapshot(playingSnapshot())
        // At 9,000 ms the 10-second slow-start threshold has not yet passed, so nothing is sent.
        advanceTimeBy(9_000L)
        runCurrent()
        assertTrue(repository.reports.isEmpty())

        // At 10,500 ms the timeout report has gone out with firstFrameMs 10,000, the threshold
        // itself rather than the elapsed time.
        advanceTimeBy(1_500L)
        runCurrent()
        val timeout = repository.reports.single()
        assertEquals(PlaybackDiagnosticEventType.SlowStart, timeout.eventType)
        assertEquals("first_frame_timeout", timeout.errorCode)
        assertEquals("session1", timeout.sessionId)
        assertEquals(context, timeout.context)
        assertEquals(10_000L, timeout.firstFrameMs)

        // The frame at 12,500 ms (10,500 + 2,000) sends a second SlowStart, marked late and
        // carrying the real first-frame time.
        advanceTimeBy(2_000L)
        coordinator.firstFrameRendered(1L, "k1", false)
        runCurrent()
        val late = repository.reports.last()
        assertEquals(2, repository.reports.size)
        assertEquals("first_frame_late", late.errorCode)
        assertEquals(12_500L, late.firstFrameMs)
    }

    @Test
    fun aFirstFrameInTimeSendsNothingAndAStallPastItsThresholdIsReportedAsLongBuffering() = runTest {
        val repository = RecordingRepository()
        val coordinator = coordinator(repository, longStallThresholdMs = 6_000L)

        coordinator.updateSnapshot(playingSnapshot())
        // At 3,000 ms the k1 frame lands inside the threshold, so no slow-start report follows,
        // even 30 s later.
        advanceTimeBy(3_000L)
        // A first frame of another playback key is kept aside and ends nothing.
        coordinator.firstFrameRendered(1L, "other", false)
        coordinator.firstFrameRendered(1L, "k1", false)
        advanceTimeBy(30_000L)
        runCurrent()
        assertTrue(repository.reports.isEmpty())

        // Buffering starts at 33,000 ms. With a 6,000 ms threshold nothing is sent by 5,000 ms,
        // and the long-buffering report, counting exactly 6,000 ms, is out by 6,500.
        coordinator.bufferingChanged(1L, "k1", true, null)
        advanceTimeBy(5_000L)
        runCurrent()
        assertTrue(repository.reports.isEmpty())
        advanceTimeBy(1_500L)
        runCurrent()

        val stall = repository.reports.single()
        assertEquals(PlaybackDiagnosticEventType.Stall, stall.eventType)
        assertEquals("long_buffering", stall.errorCode)
        assertEquals(1, stall.stallCount)
        assertEquals(6_000L, stall.stallTotalMs)
        assertEquals(3_000L, stall.firstFrameMs)
        assertTrue(stall.longStallReported)
    }

    @Test
    fun finishingThePlaybackSendsTheStallSummaryOnlyForTheLatestPlayback() = runTest {
        val repository = RecordingRepository()
        val coordinator = coordinator(repository)

        // Timeline: first frame at 1,000 ms, then buffering from 3,000 to 4,500, so one stall of
        // 1,500 ms; the session is 4,500 ms old when it finishes.
        coordinator.updateSnapshot(playingSnapshot())
        advanceTimeBy(1_000L)
        coordinator.firstFrameRendered(1L, "k1", false)
        advanceTimeBy(2_000L)
        coordinator.bufferingChanged(1L, "k1", true, null)
        advanceTimeBy(1_500L)
        coordinator.bufferingChanged(1L, "k1", false, null)
        // A finish bound to another playback key leaves the session open.
        coordinator.finishSession(expectedAttemptEpoch = 1L, expectedKey = "other")
        runCurrent()
        assertTrue(repository.reports.isEmpty())

        coordinator.finishSession(expectedAttemptEpoch = 1L, expectedKey = "k1")
        runCurrent()
        val summary = repository.reports.single()
        assertEquals(PlaybackDiagnosticEventType.Stall, summary.eventType)
        assertEquals(1, summary.stallCount)
        assertEquals(1_500L, summary.stallTotalMs)
        assertEquals(1_500L, summary.maxStallMs)
        assertEquals(1, summary.perceivedStallCount)
        assertEquals("net=1/1500", summary.extra["stalls"])
        assertEquals(42_000L, summary.positionMs)
        assertEquals(4_500L, summary.sessionAgeMs)

        // The session is closed: later buffering reports nothing.
        coordinator.bufferingChanged(1L, "k1", true, null)
        advanceTimeBy(20_000L)
        runCurrent()
        assertEquals(1, repository.reports.size)
    }

    @Test
    fun aSessionAwaitingItsFirstFrameIsHeldAndReleasedOnceTheFrameComes() = runTest {
        val repository = RecordingRepository()
        val coordinator = coordinator(repository, reportPlayEnd = true)

        // runCurrent lets the hold reach the repository before the check; hold and release are
        // both keyed by the session id.
        coordinator.updateSnapshot(playingSnapshot())
        runCurrent()
        assertEquals(listOf("hold:session1"), repository.heldOps)

        coordinator.firstFrameRendered(1L, "k1", false)
        runCurrent()
        assertEquals(listOf("hold:session1", "release:session1"), repository.heldOps)
    }

    @Test
    fun aPlayerErrorIsReportedWithItsFieldsEvenWhenTheSessionIsNotSampled() = runTest {
        val repository = RecordingRepository()
        val coordinator = coordinator(repository, sampleRate = 0.0)

        // Sent before the snapshot; the error report still comes out with networkType wifi.
        coordinator.networkTypeChanged("wifi")
        coordinator.updateSnapshot(playingSnapshot())
        coordinator.firstFrameRendered(1L, "k1", false)
        // An error of a playback that is no longer the latest is dropped.
        coordinator.playbackError(
            1L, "stale", "IO", "gone", 500, null, null, null, null,
            null, null, null, null, null, null, null, null, null,
        )
        // The positional arguments line up with the fields asserted below: status 404, cause
        // class, address, attempt 2, duration 1,500, TTFB 300, bytes 2,048, bitrate 800,000, size
        // 1280x720 and the CDN request id.
        coordinator.playbackError(
            1L, "k1", "ERROR_CODE_IO_BAD_HTTP_STATUS", "Response code: 404", 404, "java.io.IOException",
            null, "https://cdn.example/v/1001/index.m3u8?token=t", 2, 1_500L, 300L, 2_048L, 0L, 6_000L,
            800_000L, 1280, 720, "cdn-req-1",
        )
        runCurrent()

        val error = repository.reports.single()
        assertEquals(PlaybackDiagnosticEventType.Error, error.eventType)
        assertEquals("ERROR_CODE_IO_BAD_HTTP_STATUS", error.errorCode)
        assertEquals("Response code: 404", error.errorMessage)
        assertEquals(404, error.httpStatusCode)
        assertEquals("java.io.IOException", error.errorCauseClass)
        // No kind from the player: the address's extension tells it.
        assertEquals(PlaybackDiagnosticFailedResourceKind.Manifest, error.failedResourceKind)
        assertEquals(2, error.requestAttempt)
        assertEquals(1_500L, error.requestDurationMs)
        assertEquals(300L, error.requestTtfbMs)
        assertEquals(2_048L, error.requestBytesLoaded)
        assertEquals(800_000L, error.trackBitrateBps)
        assertEquals(1280, error.trackWidth)
        assertEquals(720, error.trackHeight)
        assertEquals("cdn-req-1", error.cdnRequestId)
        assertEquals(42_000L, error.positionMs)
        // Errors always go out, marked forced and counted at full rate.
        assertTrue(error.sampleForced)
        assertEquals(1.0, error.sampleRate, 0.0)
        assertEquals("wifi", error.networkType)
        assertEquals(PlaybackDecodeMode.Hardware, error.decodeMode)
        assertEquals("garlenex", error.playerCore)
        assertEquals("2.4.0", error.appVersion)
        assertEquals("Model T", error.deviceModel)
        // The net extra joins the networkEnvironment value with the context's sourceTag.
        assertEquals("env=v4v6|line=A", error.extra["net"])
    }
}
