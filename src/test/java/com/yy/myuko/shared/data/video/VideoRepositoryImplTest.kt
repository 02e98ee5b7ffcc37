/*
 * Runs VideoRepositoryImpl and PlayCatalogRepositoryImpl through RdicRuntime's invoker against
 * BackendStandIn, checking how a video's detail and one player line's episodes are mapped and that
 * each is written to VideoDetailSnapshotRepositoryImpl. Backend, Koin and runtime start in field
 * initializers and init for each test instance and are stopped in tearDown. Both repositories
 * share one AuthSessionManager and one snapshot store over the same settings factory.
 */
package com.yy.myuko.shared.data.video

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.player.PlayCatalogRepositoryImpl
import com.yy.myuko.shared.data.resolve.api.ResolveApi
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.data.video.local.VideoDetailPageCacheSettings
import com.yy.myuko.shared.domain.video.error.VideoError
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
 * Video detail and a line's episodes through the app's invoker against the backend stand-in, with
 * the detail page snapshot that both record.
 */
@RunWith(RobolectricTestRunner::class)
class VideoRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * Initializers and init run in declaration order, so backend exists before init hands its url
     * to Koin, and the runtime is started before session and snapshots are built.
     */
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    private val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
    private val snapshots = VideoDetailSnapshotRepositoryImpl(VideoDetailPageCacheSettings(factory), session)

    @After
    fun tearDown() {
        // Koin is global, so it is stopped after every test to let the next instance start it
        // again.
        stopKoin()
        backend.stop()
    }

    @Test
    fun videoDetailMapsAndIsKeptAsSnapshot() = runBlocking {
        val repository = VideoRepositoryImpl(VideoApi(runtime.invoker, session), snapshots)
        // getVideoDetailWithPlayers also writes the snapshot, which is why the last assertion
        // reads back an equal detail.
        val detail = repository.getVideoDetailWithPlayers("101").getOrNull()!!
        assertEquals("Moonlit Vows", detail.title)
        assertEquals(listOf("std"), detail.playerCodes)
        assertEquals(listOf("Romance", "Contract marriage"), detail.tags.map { it.name })
        // Seasons list both ids, so 101 and 102 are seasons of one title.
        assertEquals(listOf("101", "102"), detail.seasons.map { it.videoId })
        assertEquals(detail, snapshots.getDetailSnapshot("101"))

        // For an id the backend does not know, getVideoDetail returns VideoNotFound with
        // confirmedByServer set.
        val missing = repository.getVideoDetail("999").leftOrNull()
        assertTrue(missing is VideoError.VideoNotFound && missing.confirmedByServer)
    }

    @Test
    fun aLinesEpisodesComeInOrderAndAreKeptAsSnapshot() = runBlocking {
        val catalog = PlayCatalogRepositoryImpl(ResolveApi(runtime.invoker, session), snapshots)
        // Line std of video 102 yields episodes numbered 1 to 8 in order, and getPlayerSources
        // stores the latest snapshot with the same player code and list.
        val (player, episodes) = catalog.getPlayerSources("102", "std").getOrNull()!!
        assertEquals("std", player.playerCode)
        assertEquals((1..8).toList(), episodes.map { it.episodeNum })
        val snapshot = snapshots.getLatestEpisodesSnapshot("102")!!
        assertEquals("std", snapshot.playerCode)
        assertEquals(episodes, snapshot.episodes)
    }
}
