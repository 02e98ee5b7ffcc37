/*
 * Runs LoadVideoDetailWithPlayersUseCase over real repositories. VideoRepositoryImpl calls out
 * through an RdicRuntime aimed at `backend`, and the media library and download records live in
 * in-memory Room databases. An online call returns RemoteOnly, and the test expects the detail to
 * have been kept in the media library. After `online` is set to false, the same id comes back as
 * LocalFirst, built from that library. The offline assertions therefore depend on the online call
 * running first in the same test. tearDown releases the scope, client, databases, Koin and backend
 * after each test.
 */
package com.yy.myuko.shared.domain.video.usecase

import androidx.room.Room
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.cache.repository.CachedPlayRepositoryImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.video.VideoRepositoryImpl
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.domain.cache.usecase.GetLocalCachedPlayersUseCase
import io.ktor.client.HttpClient
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** The detail page's load: from the network it is kept in the media library, offline it is built from there. */
@RunWith(RobolectricTestRunner::class)
class LoadVideoDetailWithPlayersUseCaseTest {
    /**
     * The Robolectric application, used as the Context for Room and the auth settings.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started while the instance is being constructed, before the init block reads its url.
     */
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    /**
     * Kotlin runs property initializers and init blocks in source order. `backend` therefore
     * already exists here, and Koin is started and the runtime running before any property
     * declared below is built.
     */
    init {
        // The Koin property named by this key is set to the backend's url.
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    /**
     * runBlocking keeps the calls on the test thread, which Robolectric treats as the main thread.
     * Room rejects queries on the main thread unless allowMainThreadQueries is set.
     */
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val downloads = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Given to VideoDownloadManager. SupervisorJob stops one failed child from cancelling the
     * others, and tearDown cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = HttpClient()
    private val media = MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao)
    /**
     * The cache repository shares `media` with the use case, and each temp directory is created on
     * its own.
     */
    private val cached = CachedPlayRepositoryImpl(
        downloads.videoDownloadDao(),
        VideoDownloadManager(
            client, AesMediaCrypto { ByteArray(32) }, StorageManagerImpl(Path(Files.createTempDirectory("dl").toString())),
            StoredSourceResolver(), downloads.videoDownloadDao(), ProtocolDetector(emptyList()),
            Path(Files.createTempDirectory("dl").toString()), scope, 1, DownloadConcurrencyGate(1),
        ),
        media,
    )
    /**
     * The NetworkReachability lambda reads this var on every check, so assigning false switches
     * the use case to its offline path.
     */
    private var online = true
    private val session = AuthSessionManager(AuthSettings(SharedPreferencesSettings.Factory(app), createAuthTokenCommitter(app)))
    private val useCase = LoadVideoDetailWithPlayersUseCase(
        VideoRepositoryImpl(VideoApi(runtime.invoker, session), null),
        GetLocalCachedPlayersUseCase(cached),
        cached,
        NetworkReachability { online },
        media,
        null,
    )

    @After
    fun tearDown() {
        scope.cancel()
        client.close()
        mediaDb.close()
        downloads.close()
        stopKoin()
        backend.stop()
    }

    @Test
    fun aDetailSeenOnlineOpensOfflineFromTheLibrary() = runBlocking {
        // The cast fails the test if the first, online load yields anything other than RemoteOnly.
        val remote = useCase("101").getOrNull() as DetailLoadOutcome.RemoteOnly
        assertEquals("Moonlit Vows", remote.detail.title)

        online = false
        val offline = useCase("101").getOrNull() as DetailLoadOutcome.LocalFirst
        assertEquals("Moonlit Vows", offline.local.title)
        // The offline player codes match the online ones, and none is local-only. The players come
        // from the stored detail, not from downloads.
        assertEquals(remote.detail.players.map { it.code }, offline.local.players.map { it.code })
        assertFalse(offline.local.players.any { it.isLocalOnly })
        assertFalse(offline.isOnlineSnapshot)
        // This call runs while still offline. Id 999 is not in the library, so the result is Left.
        assertTrue(useCase("999").isLeft())
    }
}
