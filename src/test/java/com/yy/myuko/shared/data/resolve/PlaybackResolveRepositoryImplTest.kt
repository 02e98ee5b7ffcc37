/*
 * Tests PlaybackResolveRepositoryImpl through RdicRuntime's invoker against the backend that
 * BackendStandIn.start() runs. One test lists qualities and then exchanges the returned token for
 * a URL whose bytes can be fetched. The other checks how refused exchanges and lookups map to
 * PlaybackError cases. Koin must hold the backend URL before RdicRuntime is built, which the init
 * block does ahead of the repository field.
 */
package com.yy.myuko.shared.data.resolve

import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.resolve.hls.createServerPlaylistSourceFactory
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.ExchangeResult
import java.net.URL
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
 * The resolve repository through the app's invoker against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackResolveRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    private val repository = PlaybackResolveRepositoryImpl(
        ResolveApi(runtime.invoker, null),
        createServerPlaylistSourceFactory(app),
        object : ResolveSessionRenegotiator {
            // Renegotiation always reports false, so no session retry can succeed in these tests.
            override suspend fun renegotiate(): Boolean = false
        },
    )

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun qualitiesThenExchangeGivesAPlayableUrl() = runBlocking {
        // The quality list for episode 2 of video 101 on route "std".
        val list = repository.getQualities("101", "std", 2).getOrNull()!!
        assertEquals(listOf("480", "720", "1080"), list.qualities.map { it.code })
        assertTrue(list.qualities.single { it.code == "1080" }.isVipOnly)

        // The exchange uses the token from getQualities, with allowServerPlaylist set. The cast
        // fails the test unless the result is a ServerResolved.
        val result = repository.exchange("101", "std", 2, "720", list.exchangeToken, "", "", allowServerPlaylist = true)
            .getOrNull() as ExchangeResult.ServerResolved
        assertEquals("720", result.quality)
        // The play URL is opened directly, and its first four bytes must read "RIFF".
        val bytes = URL(result.playUrl).openStream().use { it.readBytes() }
        assertEquals("RIFF", bytes.copyOfRange(0, 4).decodeToString())
    }

    @Test
    fun refusalsMapToWhatTheViewerCanDo() = runBlocking {
        val token = repository.getQualities("101", "std", 1).getOrNull()!!.exchangeToken
        // Quality 1080 is VIP-only, as the first test shows, so the exchange is refused with
        // VipRequired carrying that quality.
        val vip = repository.exchange("101", "std", 1, "1080", token, "", "", allowServerPlaylist = false).leftOrNull()
        assertEquals(PlaybackError.Quality.VipRequired::class, vip!!::class)
        assertEquals("1080", (vip as PlaybackError.Quality.VipRequired).quality)

        // A token from episode 1 used for episode 3 maps to a Generic error.
        val wrongEpisode = repository.exchange("101", "std", 3, "720", token, "", "", allowServerPlaylist = false).leftOrNull()
        assertTrue(wrongEpisode is PlaybackError.Generic)

        // The API has no session here, so episode 7 fails as early as getQualities with
        // LoginRequired.
        val guestPastFree = repository.getQualities("101", "std", 7).leftOrNull()
        assertEquals(PlaybackError.LoginRequired, guestPastFree)
    }
}
