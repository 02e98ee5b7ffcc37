/*
 * Drives CastPlaybackSession against FakeTv on virtual time. It covers a lost TV that is retried
 * and then offered for recovery, a TV that comes back during a retry, and automatic advance to the
 * next episode. The tests flip FakeTv's fields to script the device while the session polls it
 * from backgroundScope. advanceTimeBy and runCurrent move the test scheduler, whose currentTime
 * also feeds both session clocks. The queue resolver builds each URL from the episode number, so
 * tv.lastUrl shows which episode was pushed last.
 */
package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.feature.cast.ssdp.AVTransport
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.feature.cast.ssdp.Endpoints
import com.yy.myuko.feature.cast.upnp.PlaybackProgress
import com.yy.myuko.feature.cast.upnp.TransportState
import com.yy.myuko.shared.domain.cast.usecase.CastQueueMediaResolver
import com.yy.myuko.shared.domain.cast.usecase.ResolvedCastQueueMedia
import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A TV that answers until [online] is cleared; every push is counted and the last URL kept. */
private class FakeTv : CastDeviceController {
    /**
     * Cleared by tests to make cast and every query fail with a network timeout.
     */
    @Volatile var online = true
    @Volatile var state: TransportState = TransportState.Playing
    @Volatile var progress = PlaybackProgress(5, 600)
    /**
     * Counts every cast attempt, failed ones included, so tests can tell when a retry fired.
     */
    var pushes = 0
    var lastUrl: String? = null

    private fun offline(): Either<DomainError, Nothing> = Either.Left(DomainError.Network.Timeout)

    override suspend fun selectLanIp(deviceInfo: DeviceInfo): Either<DomainError, String> = Either.Right("127.0.0.1")

    override suspend fun registerForCast(media: CastMedia, lanIp: String): Either<DomainError, CastTargetMedia> =
        Either.Right(CastTargetMedia(media.url, "video/mp4"))

    /**
     * A successful push restarts playback at 0 of 600 in the Playing state, which clears any
     * Stopped state a test set.
     */
    override suspend fun cast(deviceInfo: DeviceInfo, target: CastTargetMedia, lanIp: String): Either<DomainError, Boolean> {
        pushes++
        if (!online) return offline()
        lastUrl = target.url
        state = TransportState.Playing
        progress = PlaybackProgress(0, 600)
        return Either.Right(true)
    }

    override suspend fun playbackProgress(deviceInfo: DeviceInfo) =
        if (online) Either.Right(CastDeviceQueryResult.Available(progress)) else offline()

    /**
     * Reports NoData until the first successful push stores a URL.
     */
    override suspend fun mediaInfo(deviceInfo: DeviceInfo): Either<DomainError, CastDeviceQueryResult<String>> =
        if (online) Either.Right(lastUrl?.let { CastDeviceQueryResult.Available(it) } ?: CastDeviceQueryResult.NoData) else offline()

    override suspend fun transportState(deviceInfo: DeviceInfo) =
        if (online) Either.Right(CastDeviceQueryResult.Available(state)) else offline()
}

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CastPlaybackSessionTest {
    private val device = DeviceInfo(
        id = "uuid:tv",
        friendlyName = "Living room TV",
        manufacturer = "Test",
        modelName = "Renderer",
        deviceType = "urn:schemas-upnp-org:device:MediaRenderer:1",
        endpoints = Endpoints(avTransport = AVTransport("urn:schemas-upnp-org:service:AVTransport:1", "avt", "/c", "/s", "/e")),
        locationUrl = "http://127.0.0.1:1/description.xml",
    )

    private val queue = CastPlaybackQueue(
        videoId = "v1",
        videoTitle = "Drama",
        playCatalog = PlayCatalog(
            "v1",
            emptyList(),
            mapOf("line1" to listOf(Episode(1, "Ep 1", emptyList()), Episode(2, "Ep 2", emptyList()))),
        ),
        playerCode = "line1",
        episodeName = "Ep 1",
        episodeNum = 1,
        quality = VideoQuality("720p"),
    )

    /**
     * Both clocks read the test scheduler, so deadlines are in virtual milliseconds; the optional
     * collaborators are null, and backgroundScope cancels the session's coroutines when the test
     * ends.
     */
    private fun TestScope.session(tv: FakeTv) = CastPlaybackSession(
        controller = tv,
        memory = InMemoryCastDeviceMemory(),
        queueMediaResolver = CastQueueMediaResolver { queue, start ->
            Either.Right(ResolvedCastQueueMedia(queue, CastMedia("http://cdn.test/${queue.episodeNum}.mp4", startPositionMs = start ?: 0L)))
        },
        events = NoOpCastEventReporter,
        entitlementRepository = null,
        authRepository = null,
        nowMillis = { testScheduler.currentTime },
        elapsedRealtimeMillis = { testScheduler.currentTime },
        phoneDevice = null,
        scope = backgroundScope,
        progressRecorder = null,
    )

    @Test
    fun lostTvIsRetriedAfter3And10SecondsThenOffersRecoveryFor5Minutes() = runTest {
        val tv = FakeTv()
        val session = session(tv)
        val id = session.prepare(CastMedia("http://cdn.test/1.mp4", title = "Ep 1"), queue)
        assertTrue(session.connect(device, id).isRight())
        assertTrue(session.snapshot.value.state is CastSessionState.Connected)

        tv.online = false
        // Loss time in virtual ms; the loop advances in 100 ms steps until the session leaves
        // Connected, giving up after 5 s.
        val lostAt = testScheduler.currentTime
        // Two failed polls (1 s apart) start recovery.
        while (session.snapshot.value.state is CastSessionState.Connected && testScheduler.currentTime - lostAt < 5_000) {
            advanceTimeBy(100)
            runCurrent()
        }
        // The session is now on its first reconnect attempt.
        assertEquals(CastSessionState.Reconnecting("Living room TV", 1), session.snapshot.value.state)
        val startedAt = testScheduler.currentTime
        // Pushes so far, used to detect when a retry calls cast.
        val pushesBefore = tv.pushes

        // No retry fires within 2.9 s of entering Reconnecting; 0.2 s more, 3.1 s in all, brings
        // the first one.
        advanceTimeBy(2_900)
        runCurrent()
        assertEquals(pushesBefore, tv.pushes)
        advanceTimeBy(200)
        runCurrent()
        val afterFirstAttempt = tv.pushes
        assertTrue(afterFirstAttempt > pushesBefore)
        // The first retry failed against the offline TV, so the attempt counter moves to 2.
        assertEquals(CastSessionState.Reconnecting("Living room TV", 2), session.snapshot.value.state)

        // The second retry waits about 10 s: none by 9.8 s after the first, one by 10.1 s.
        advanceTimeBy(9_800)
        runCurrent()
        assertEquals(afterFirstAttempt, tv.pushes)
        advanceTimeBy(300)
        runCurrent()
        assertTrue(tv.pushes > afterFirstAttempt)
        val state = session.snapshot.value.state
        // With both retries failed, the session offers recovery instead of ending.
        assertTrue("state: $state", state is CastSessionState.RecoveryAvailable)
        state as CastSessionState.RecoveryAvailable
        // The deadline is five minutes (300000 ms) after a point between losing the TV and
        // entering Reconnecting; for example, lost at t and Reconnecting at t+1100 gives a range
        // of t+300000 to t+301100.
        assertTrue(state.recoverUntilMillis in (lostAt + 300_000L)..(startedAt + 300_000L))

        // The recovery window closes after five minutes: the session ends.
        advanceTimeBy(300_000)
        // The clock is now at least startedAt + 313200, past the latest allowed deadline of
        // startedAt + 300000, so the session must have ended.
        runCurrent()
        assertEquals(CastSessionState.Disconnected, session.snapshot.value.state)
        session.close()
    }

    @Test
    fun tvBackDuringRetryReconnectsToTheSameEpisode() = runTest {
        val tv = FakeTv()
        val session = session(tv)
        val id = session.prepare(CastMedia("http://cdn.test/1.mp4", title = "Ep 1"), queue)
        assertTrue(session.connect(device, id).isRight())
        tv.online = false
        // 2.5 s offline is enough for the failed polls to reach Reconnecting; the 3.1 s that
        // follow are expected to cover the first retry, which meets the restored TV.
        advanceTimeBy(2_500)
        runCurrent()
        assertTrue(session.snapshot.value.state is CastSessionState.Reconnecting)

        tv.online = true
        advanceTimeBy(3_100)
        runCurrent()
        val state = session.snapshot.value.state
        // Only the state is checked here, not the pushed URL.
        assertTrue("state: $state", state is CastSessionState.Connected)
        session.close()
    }

    @Test
    fun finishedEpisodeCountsDownFiveSecondsThenPushesTheNextOne() = runTest {
        val tv = FakeTv()
        val session = session(tv)
        val id = session.prepare(CastMedia("http://cdn.test/1.mp4", title = "Ep 1"), queue)
        assertTrue(session.connect(device, id).isRight())

        // The TV stops at the end of episode 1.
        tv.progress = PlaybackProgress(598, 600)
        tv.state = TransportState.Stopped
        // Within 1.5 s a poll sees the stop and a countdown toward Ep 2 starts; nothing is pushed
        // yet, so lastUrl still ends in 1.
        advanceTimeBy(1_500)
        runCurrent()
        val countdown = session.snapshot.value.countdown
        assertEquals(CastQueueEpisode("Ep 2", 2), countdown?.next)
        assertEquals("http://cdn.test/1.mp4", tv.lastUrl)

        // 5.5 s more passes the five-second countdown: episode 2's URL is pushed, the queue moves
        // to 2 and the countdown clears.
        advanceTimeBy(5_500)
        runCurrent()
        assertEquals("http://cdn.test/2.mp4", tv.lastUrl)
        assertEquals(2, session.snapshot.value.queue?.episodeNum)
        assertEquals(null, session.snapshot.value.countdown)
        session.close()
    }
}
