package com.yy.myuko.shared.domain.download

import androidx.room.Room
import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.videodownload.LocalHttpServer
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.DownloadQuota
import com.yy.myuko.shared.domain.download.model.DownloadResolveResult
import com.yy.myuko.shared.domain.download.usecase.DownloadClientParseResolver
import com.yy.myuko.shared.domain.download.usecase.StartEpisodeDownloadUseCase
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase
import com.yy.myuko.shared.domain.video.VideoRepository
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.model.PlayerEntry
import com.yy.myuko.shared.domain.video.model.VideoDetail
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import io.ktor.client.HttpClient
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A selected episode is resolved, written to the media library and downloaded by the engine from this machine. */
@RunWith(RobolectricTestRunner::class)
class StartEpisodeDownloadUseCaseTest {
    private val body = ByteArray(48 * 1024) { (it % 97).toByte() }
    private val server = LocalHttpServer(mapOf("/v/3.mp4" to body))
    private val app = RuntimeEnvironment.getApplication()
    private val downloadDb = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val dao = downloadDb.videoDownloadDao()
    private val client = HttpClient()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val baseDir = Path(Files.createTempDirectory("downloads").toString())
    private val crypto = AesMediaCrypto { ByteArray(32) { 5 } }
    private val storage = StorageManagerImpl(baseDir)
    private val manager = VideoDownloadManager(
        client = client,
        mediaCrypto = crypto,
        storageManager = storage,
        sourceResolver = StoredSourceResolver(),
        dao = dao,
        protocolDetector = ProtocolDetector(listOf(HlsDownloadHandler(client, crypto), DirectDownloadHandler(client, crypto))),
        baseDownloadDir = baseDir,
        scope = scope,
        parallelism = 2,
        downloadConcurrencyGate = DownloadConcurrencyGate(2),
    )
    private val mediaLibrary = MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao)

    private val downloads = object : DownloadRepository {
        override suspend fun getDownloadQuota(): Either<DownloadError, DownloadQuota> = DownloadQuota(remainToday = 5).right()
        override suspend fun resolveDownload(vid: Long, sourceId: String, episode: Int, dictType: VideoQuality) =
            DownloadResolveResult(downloadUrl = " ${server.url("/v/$episode.mp4")} ", estimatedSize = body.size.toLong()).right()
    }

    private val videos = object : VideoRepository {
        private val detail = VideoDetailWithPlayers(
            id = "11", title = "T", subTitle = "", coverUrl = "http://127.0.0.1/c.jpg", posterUrl = "", description = "",
            tags = emptyList(), score = 0.0, totalEpisodes = 3, isHot = false, isRecommend = false, isExclusive = false,
            players = listOf(PlayerEntry(code = "p1", name = "Line 1")),
        )
        override suspend fun getVideoDetail(videoId: String): Either<VideoError, VideoDetail> = error("unused")
        override suspend fun getVideoDetailWithPlayers(videoId: String) = detail.right()
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
        client.close()
        downloadDb.close()
        mediaDb.close()
    }

    @Test
    fun selectedEpisodeIsQueuedAndDownloaded() = runBlocking {
        val useCase = StartEpisodeDownloadUseCase(
            downloads, videos, manager, storage, mediaLibrary, DownloadClientParseResolver(PlayUrlResolveUseCase(), null),
        )
        val result = useCase(
            vid = 11L, sourceId = "p1", videoType = "tv", episode = 3, episodeName = "第3集",
            dictType = VideoQuality(code = "720", psName = "720P"),
        )
        assertTrue(result.toString(), result.isRight())
        val part = withTimeout(15_000) {
            while (dao.getPartsForTask(11L).firstOrNull()?.status != "COMPLETED") delay(50)
            dao.getPartsForTask(11L).single()
        }
        assertEquals(body.size.toLong(), part.downloadedBytes)
        assertEquals(3, part.episodeNum)
        assertEquals(mapOf("p1" to mapOf(3 to "第3集")), mediaLibrary.getEpisodeNamesByVideo(11L))
    }
}
