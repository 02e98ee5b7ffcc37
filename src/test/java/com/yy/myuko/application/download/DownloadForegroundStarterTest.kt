/*
 * Checks that DownloadForegroundStarter asks the platform to start DownloadForegroundService only
 * after a download becomes active, while it observes a real VideoDownloadManager through a
 * lifecycle. The manager is built from an in-memory Room database, a temporary download directory
 * and an HTTP client. Its download points at a local socket that never replies, so the part stays
 * active. The steps run in a fixed order: reset the starter's guard, call ensureObserving, check
 * that nothing has started, add the download, then poll Robolectric's record of started services.
 */
package com.yy.myuko.application.download

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.room.Room
import com.yy.myuko.business.videodownload.VideoDownloadConfig
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import io.ktor.client.HttpClient
import java.net.ServerSocket
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The starter starts the foreground service once the manager reports an active download. */
@RunWith(RobolectricTestRunner::class)
class DownloadForegroundStarterTest {
    private val app = RuntimeEnvironment.getApplication()
    // Accepts connections but never answers, so the queued part stays active.
    private val silentServer = ServerSocket(0)
    /**
     * allowMainThreadQueries lets the DAO run on the test's main thread, which Room otherwise
     * refuses.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val client = HttpClient()
    /**
     * SupervisorJob keeps one failing child from cancelling the whole scope, and tearDown cancels
     * the scope so background download work does not outlive the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A fixed 32-byte key supplier, so encryption needs no key store.
     */
    private val crypto = AesMediaCrypto { ByteArray(32) { 7 } }
    private val baseDir = Path(Files.createTempDirectory("downloads").toString())

    @After
    fun tearDown() {
        // The scope is cancelled first so that running download coroutines stop before the client
        // and database they use are closed.
        scope.cancel()
        client.close()
        db.close()
        silentServer.close()
    }

    @Test
    fun activeDownloadStartsTheForegroundService() {
        // A single worker and a single gate slot are enough because only one download is added.
        val manager = VideoDownloadManager(
            client = client,
            mediaCrypto = crypto,
            storageManager = StorageManagerImpl(baseDir),
            sourceResolver = StoredSourceResolver(),
            dao = db.videoDownloadDao(),
            protocolDetector = ProtocolDetector(listOf(HlsDownloadHandler(client, crypto), DirectDownloadHandler(client, crypto))),
            baseDownloadDir = baseDir,
            scope = scope,
            parallelism = 1,
            downloadConcurrencyGate = DownloadConcurrencyGate(1),
        )
        val owner = object : LifecycleOwner {
            // createUnsafe skips LifecycleRegistry's main-thread checks, so the test thread can
            // set the state directly.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        owner.lifecycle.currentState = Lifecycle.State.CREATED
        // The guard is per process, and the runner's start test in this JVM may have set it already.
        ReflectionHelpers.setField(DownloadForegroundStarter, "observing", false)
        DownloadForegroundStarter.ensureObserving(app, manager, owner.lifecycle)
        // Drains the main looper so that anything the starter posted runs before the check that no
        // service has started yet.
        shadowOf(Looper.getMainLooper()).idle()
        // No download has been added, so no service may have started yet; this catches a starter
        // that starts the service unconditionally.
        assertEquals(null, shadowOf(app).peekNextStartedService())

        // addDownload suspends, hence runBlocking; the URL targets the silent socket, so the
        // request hangs and the download stays active.
        runBlocking {
            manager.addDownload(
                VideoDownloadConfig(
                    vid = 7L, coverUrl = null, sourceId = "p1", ep = 1, quality = "720",
                    url = "http://127.0.0.1:${silentServer.localPort}/e1/index.m3u8", titleSuffix = "720P",
                ),
            )
        }
        // The start comes from background work, so the test polls for up to 10 seconds and idles
        // the main looper each round so that main-thread posts can run.
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedService() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The peek above only inspects the queue, while nextStartedService takes the intent off
        // it.
        val started = shadowOf(app).nextStartedService
        assertNotNull(started)
        // Only the component class of the intent is checked.
        assertEquals(DownloadForegroundService::class.java.name, started.component?.className)
    }
}
