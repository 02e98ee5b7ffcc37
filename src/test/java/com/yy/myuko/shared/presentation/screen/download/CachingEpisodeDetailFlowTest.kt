/*
 * Runs CachingEpisodeDetailViewModel over a real VideoDownloadManager whose HLS and direct
 * handlers fetch from a local JDK HTTP server. Room is held in memory, and Koin serves the
 * manager, the DAO, the media library and the pause and resume use cases. Every server request
 * blocks on a latch, so a download added by a test stays in progress until the latch opens. The
 * tests act on the page and poll its state with awaitMain, which idles the Robolectric main looper
 * where the view model runs. tearDown opens the latch before stopping anything else.
 */
package com.yy.myuko.shared.presentation.screen.download

import android.os.Looper
import androidx.room.Room
import com.sun.net.httpserver.HttpServer
import com.yy.myuko.business.videodownload.VideoDownloadConfig
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.domain.download.usecase.PauseCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.ResumeCachingEpisodeUseCase
import com.yy.myuko.shared.domain.download.usecase.RetryExhaustedFailure
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import io.ktor.client.HttpClient
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The caching page's view model over the download engine: an episode whose download is still
 * running shows on the page, the bulk action pauses it and then starts it again until it is done.
 */
@RunWith(RobolectricTestRunner::class)
class CachingEpisodeDetailFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Body sent for every media request: 65 536 bytes cycling through values 0 to 250.
     */
    private val body = ByteArray(64 * 1024) { (it % 251).toByte() }

    /** Holds every media request until [open] is released, so the download stays in progress. */
    private val open = CountDownLatch(1)
    /**
     * Port 0 binds a free port, read back from server.address when building download URLs; the
     * cached thread pool lets several blocked requests wait at once.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool()
        // Every path gets the same handler, so the exact URL path does not matter as long as it
        // targets this server.
        createContext("/") { exchange ->
            open.await()
            // The length is declared before the body is written, so the client receives a sized
            // response.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * allowMainThreadQueries lets the DAO be called from the Robolectric main thread as well as
     * the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val client = HttpClient()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val crypto = AesMediaCrypto { ByteArray(32) { 7 } }
    private val baseDir = Path(Files.createTempDirectory("downloads").toString())
    private val manager = VideoDownloadManager(
        client = client,
        mediaCrypto = crypto,
        storageManager = StorageManagerImpl(baseDir),
        sourceResolver = StoredSourceResolver(),
        dao = db.videoDownloadDao(),
        protocolDetector = ProtocolDetector(listOf(HlsDownloadHandler(client, crypto), DirectDownloadHandler(client, crypto))),
        baseDownloadDir = baseDir,
        scope = scope,
        parallelism = 2,
        downloadConcurrencyGate = DownloadConcurrencyGate(2),
    )

    init {
        startKoin {
            modules(module {
                single<VideoDownloadDao> { db.videoDownloadDao() }
                single<VideoDownloadManager> { manager }
                single<MediaLibraryRepository> { MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao) }
                single { PauseCachingEpisodeUseCase(manager) }
                single { ResumeCachingEpisodeUseCase(manager) }
            })
        }
    }

    @After
    fun tearDown() {
        // The latch is opened first, so no handler thread stays parked on it while the server
        // stops and the scope is cancelled.
        open.countDown()
        scope.cancel()
        stopKoin()
        server.stop(0)
        client.close()
        db.close()
        mediaDb.close()
    }

    @Test
    fun aRunningDownloadShowsAndIsPausedThenStartedAgain() {
        runBlocking {
            // The task is added before the page exists, so it is already in the database when the
            // view model is created.
            manager.addDownload(
                VideoDownloadConfig(
                    vid = 7L, coverUrl = null, sourceId = "p1", ep = 1, quality = "720",
                    url = "http://127.0.0.1:${server.address.port}/v/1.mp4", titleSuffix = "720P",
                ),
            )
        }
        val page = CachingEpisodeDetailViewModel()
        val running = awaitMain({ "running row ${page.state.value}" }) {
            // A single row offering PAUSE marks the download as running; the latch is still
            // closed, so it cannot have finished.
            page.state.value.episodes.singleOrNull()?.takeIf { it.interaction == CachingEpisodeInteraction.PAUSE }
        }
        // episodeNum comes from ep = 1 in the config.
        assertEquals(1, running.episodeNum)
        // With one running episode, the bulk action offers to pause all.
        assertEquals(CachingBulkAction.PAUSE_ALL, page.state.value.bulkAction)

        // The first bulk click pauses; the row then offers RESUME and the bulk action switches to
        // START_ALL.
        page(CachingEpisodeDetailAction.BulkActionClicked)
        val paused = awaitMain({ "paused row ${page.state.value}" }) {
            page.state.value.episodes.singleOrNull()?.takeIf { it.interaction == CachingEpisodeInteraction.RESUME }
        }
        assertEquals("已暂停", paused.statusText)
        assertEquals(CachingBulkAction.START_ALL, page.state.value.bulkAction)

        // Started again with the media now served, the episode finishes and leaves the page.
        open.countDown()
        // The latch is already open, so the restarted request gets its body and the part can
        // complete.
        page(CachingEpisodeDetailAction.BulkActionClicked)
        // The failure message also lists the task's parts, so a timeout shows each part's stored
        // status.
        awaitMain({ "finished ${page.state.value} parts ${runBlocking { db.videoDownloadDao().getPartsForTask(7L) }}" }) {
            // A finished episode leaves this page, so an empty list is the signal to stop; the
            // part's status is checked directly afterwards.
            page.state.value.takeIf { it.episodes.isEmpty() }
        }
        // single() also fails if the task has more or fewer than one part.
        assertTrue(runBlocking { db.videoDownloadDao().getPartsForTask(7L) }.single().status == "COMPLETED")
    }

    /** A tap on a row acts on that part alone: a running one pauses, a paused one starts again. */
    @Test
    fun tappingARowPausesAndStartsItsPart() {
        runBlocking {
            manager.addDownload(
                VideoDownloadConfig(
                    vid = 8L, coverUrl = null, sourceId = "p1", ep = 2, quality = "720",
                    url = "http://127.0.0.1:${server.address.port}/v/2.mp4", titleSuffix = "720P",
                ),
            )
        }
        val page = CachingEpisodeDetailViewModel()
        val running = awaitMain({ "running row ${page.state.value}" }) {
            page.state.value.episodes.singleOrNull()?.takeIf { it.interaction == CachingEpisodeInteraction.PAUSE }
        }

        // Both taps use the partId taken from the running row.
        page(CachingEpisodeDetailAction.EpisodeClicked(running.partId))
        awaitMain({ "paused row ${page.state.value}" }) {
            page.state.value.episodes.singleOrNull()?.takeIf { it.interaction == CachingEpisodeInteraction.RESUME }
        }

        // The latch is still closed, so after this tap the part stays running and the row must
        // offer PAUSE again rather than vanish.
        page(CachingEpisodeDetailAction.EpisodeClicked(running.partId))
        awaitMain({ "running again ${page.state.value}" }) {
            page.state.value.episodes.singleOrNull()?.takeIf { it.interaction == CachingEpisodeInteraction.PAUSE }
        }
    }

    /** A part whose retries ran out asks before a charged retry; dismissed, it asks again on the next tap. */
    @Test
    fun aDismissedChargedRetryPromptComesBackForTheSamePart() {
        val partId = runBlocking {
            // Task and part are written straight to the DAO with no download started; the part is
            // FAILED with the retry-exhausted marker as its error text, which is what makes a
            // retry charged.
            db.videoDownloadDao().insertTask(VideoTaskEntity(9L, null, null, 1L, 1L))
            db.videoDownloadDao().insertPart(
                VideoPartEntity(
                    vid = 9L, episodeNum = 1, quality = "720", playerCode = "p1", remoteUrl = null, localPath = "",
                    status = "FAILED", errorMessage = RetryExhaustedFailure.MARKER, createdAt = 1L,
                ),
            )
        }
        val page = CachingEpisodeDetailViewModel()
        // The precheck is expected to set confirmRetryPartId; awaitMain returns that id once it is
        // non-null.
        page(CachingEpisodeDetailAction.RetryPrechecked(partId))
        awaitMain({ "prompt ${page.state.value}" }) { page.state.value.confirmRetryPartId }

        // Dismissing must clear the prompt and must not record the part as declined, since the
        // next precheck has to raise it again.
        page.onRetryChargeDismissed()
        awaitMain({ "prompt closed ${page.state.value}" }) { page.state.value.takeIf { it.confirmRetryPartId == null } }
        page(CachingEpisodeDetailAction.RetryPrechecked(partId))
        // The second prompt must name the same part id that insertPart returned.
        assertEquals(partId, awaitMain({ "prompt again ${page.state.value}" }) { page.state.value.confirmRetryPartId })
    }

    /** Runs the main looper (the view model's scope) until [probe] answers, for at most 20 seconds. */
    private fun <T : Any> awaitMain(what: () -> String, probe: () -> T?): T {
        // Deadline of 20 000 ms of wall time; each round runs the queued main-looper work, checks
        // the probe and sleeps 20 ms so downloads on Dispatchers.IO can advance.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(20)
        }
        // what is called only on timeout, so the message shows the state at the moment of failure.
        throw AssertionError("never happened: ${what()}")
    }
}
