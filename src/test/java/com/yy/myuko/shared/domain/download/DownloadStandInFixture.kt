/*
 * Builds the download stack in field order on the Robolectric application. The backend starts
 * first. The init block then starts Koin with the backend's URL and starts an RdicRuntime. Only
 * after that are the session, the in-memory Room databases, the HTTP client, the coroutine scope,
 * the temporary directory and the VideoDownloadManager made. The APIs and repositories share the
 * runtime's invoker and one AuthSessionManager, so the login signIn saves sits in the session all
 * of them are given. Tests build one fixture per instance, call signIn before anything that needs
 * a user, poll with awaitParts, and call close afterwards.
 */
package com.yy.myuko.shared.domain.download

import androidx.room.Room
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.download.BatchDownloadRepositoryImpl
import com.yy.myuko.shared.data.download.DownloadRepositoryImpl
import com.yy.myuko.shared.data.download.api.DownloadApi
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.data.video.VideoDetailSnapshotRepositoryImpl
import com.yy.myuko.shared.data.video.VideoRepositoryImpl
import com.yy.myuko.shared.data.video.api.VideoApi
import com.yy.myuko.shared.data.video.local.VideoDetailPageCacheSettings
import com.yy.myuko.shared.domain.download.usecase.DownloadClientParseResolver
import com.yy.myuko.shared.domain.download.usecase.StartEpisodeDownloadUseCase
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase
import io.ktor.client.HttpClient
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.io.files.Path
import kotlinx.serialization.json.JsonObject
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/**
 * The download stack as the app joins it, against the backend stand-in on this machine: the
 * download data layer over the app's invoker, the engine on in-memory Room databases and a
 * temporary directory.
 */
class DownloadStandInFixture {
    val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * Declared above init because init reads backend.url, and Kotlin runs property initializers
     * and init blocks in textual order.
     */
    val backend = BackendStandIn.start()
    val runtime: RdicRuntime

    init {
        // Koin gets the backend URL as a property before the runtime is built. close stops Koin,
        // since Koin refuses a second startKoin while one is running.
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
    /**
     * In-memory, so each fixture starts with empty tables. Main-thread queries are allowed for
     * calls made from runBlocking.
     */
    val downloadDb = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    val dao = downloadDb.videoDownloadDao()
    private val client = HttpClient()
    /**
     * SupervisorJob keeps one failed download from cancelling the others. close cancels the whole
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A fresh temporary directory for each fixture, used as both the storage root and the download
     * directory.
     */
    private val baseDir = Path(Files.createTempDirectory("downloads").toString())
    private val crypto = AesMediaCrypto { ByteArray(32) { 5 } }
    val storage = StorageManagerImpl(baseDir)
    /**
     * Two downloads run at a time, matching the gate's two permits.
     */
    val manager = VideoDownloadManager(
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
    val mediaLibrary = MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao)
    /**
     * Both download repositories share this API. Like VideoApi, it gets the runtime's invoker and
     * the same session.
     */
    val api = DownloadApi(runtime.invoker, session)
    val downloads = DownloadRepositoryImpl(api)
    val batches = BatchDownloadRepositoryImpl(api)
    val videos = VideoRepositoryImpl(
        VideoApi(runtime.invoker, session),
        VideoDetailSnapshotRepositoryImpl(VideoDetailPageCacheSettings(factory), session),
    )
    val parseResolver = DownloadClientParseResolver(PlayUrlResolveUseCase(), null)

    /**
     * A new use case on each call, over the shared repositories, manager, storage and media
     * library.
     */
    fun startEpisodeDownload() = StartEpisodeDownloadUseCase(downloads, videos, manager, storage, mediaLibrary, parseResolver)

    /** Signs the stand-in's demo user in, optionally with a day of VIP. */
    suspend fun signIn(vip: Boolean) {
        // Fetches the server's public key, RSA-encrypts the password to Base64 and logs in. Any
        // failure hits !! and fails the test.
        val auth = UserAuthApi(runtime.invoker, session)
        val key = auth.getEncryptKey().getOrNull()!!.publicKey
        val data = auth.login(LoginApiRequest("demo@myuko.test", key.rsaEncryptToBase64("Demo1234"))).getOrNull()!!
        // The save call is named for running under the config sync lock, so it is wrapped in
        // withConfigSyncLock.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
        // Subscribes the signed-in user to a VIP plan through the runtime's invoker with the saved
        // session.
        if (vip) runtime.invoker.invokeSemantic("vip.subscribe", """{"planId":"p-day"}""", JsonObject.serializer(), session, false).getOrNull()!!
    }

    /** The parts of [videoId] once [done] holds for them. */
    suspend fun awaitParts(videoId: Long, done: (List<VideoPartEntity>) -> Boolean): List<VideoPartEntity> =
        withTimeout(20_000) {
            // Polls the part rows every 50 ms. Past 20 s, withTimeout throws and the test fails.
            while (!done(dao.getPartsForTask(videoId))) delay(50)
            // The rows are read again after the check passes, and that second reading is returned.
            dao.getPartsForTask(videoId)
        }

    fun close() {
        // The scope is cancelled first so downloads stop before the client and the databases under
        // them close. The backend stops last.
        scope.cancel()
        client.close()
        downloadDb.close()
        mediaDb.close()
        stopKoin()
        backend.stop()
    }
}
