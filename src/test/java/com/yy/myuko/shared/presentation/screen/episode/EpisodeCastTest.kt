package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.cast.ssdp.SSDP_SEARCH_ADDRESS_PROPERTY
import com.yy.myuko.feature.cast.ssdp.discoverDevices
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.data.cardredeem.api.CardRedeemApi
import com.yy.myuko.shared.data.cast.di.CastDataModule
import com.yy.myuko.shared.domain.cast.CastPlaybackSession
import com.yy.myuko.shared.domain.cast.CastSessionState
import com.yy.myuko.shared.domain.cast.di.CastDomainModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import standin.tv.TvStandIn

/**
 * The episode page's cast button against the backend stand-in and the TV stand-in on 127.0.0.1:
 * the playing episode's URL is prepared on the app's cast session and the cast page is opened with
 * it; the cast page's connect with that key makes the renderer play it, after which the button
 * goes back to the remote of that TV.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeCastTest {
    @get:Rule val page = EpisodePageFixture { p -> single { p.client } }
    private val renderer = TvStandIn()
    /** The app's cast session (CastDataModule, CastDomainModule) over the stand-in's cast entitlement. */
    private val session: CastPlaybackSession get() = GlobalContext.get().get()

    init {
        loadKoinModules(listOf(CastDataModule, CastDomainModule))
        // The app's search pointed at the TV by its setting, as a run sets it.
        GlobalContext.get().setProperty(SSDP_SEARCH_ADDRESS_PROPERTY, renderer.searchAddress)
    }

    @After
    fun tearDown() {
        page.viewModels.clear()
        renderer.close()
    }

    @Test
    fun theCastButtonOpensTheCastPageWithThePlayingUrlWhichTheConnectedRendererPlays() {
        // Casting time comes with a membership: the user redeems the stand-in's 7-day VIP card.
        page.fixture.login()
        assertTrue(runBlocking { CardRedeemApi(page.fixture.runtime.invoker, page.fixture.session).submitCardRedeem("CARD-VIP7-0001", "moon") }.isRight())
        val vm = page.newViewModel()
        val effects = java.util.concurrent.CopyOnWriteArrayList<EpisodeEffect>()
        vm.sideEffects.onEach { effects += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        vm(EpisodeAction.Load(videoId = "101"))
        vm.state.settle { it.selection != null }
        vm(EpisodeAction.StartPlayback)
        val playing = vm.state.settle { it.playback is PlaybackState.Playing }.playback as PlaybackState.Playing
        val url = (playing.currentPlayable as Playable.Remote).url

        // Not casting yet: the playing URL is prepared on the session and the cast page opens with it.
        vm(EpisodeAction.Cast)
        val open = settle({ effects.filterIsInstance<EpisodeEffect.NavigateToCast>() }) { it.isNotEmpty() }.single()
        assertEquals(url, open.videoUrl)
        assertEquals(url, session.preparedMedia(open.sessionId)?.url)

        // The cast page connects the chosen renderer with that key: the renderer plays the episode.
        val device = runBlocking {
            withTimeout(15_000) { discoverDevices(mx = 1).first() }
        }
        val connected = runBlocking { withTimeout(15_000) { session.connect(device, open.sessionId) } }
        assertTrue("connect: $connected", connected.isRight())
        assertEquals(url, renderer.currentUri)
        assertTrue(session.snapshot.value.state is CastSessionState.Connected)

        // While that TV plays this episode, the button goes back to its remote.
        vm(EpisodeAction.Cast)
        val back = settle({ effects.filterIsInstance<EpisodeEffect.NavigateToCast>() }) { it.size == 2 }.last()
        assertEquals(EpisodeEffect.NavigateToCast(sessionId = "", videoUrl = ""), back)
    }
}
