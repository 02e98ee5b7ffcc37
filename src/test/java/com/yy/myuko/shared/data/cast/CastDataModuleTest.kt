/*
 * Starts Koin with CastDataModule plus a module supplying a Settings.Factory and an HttpClient. It
 * checks that the module's bindings resolve and that CastProxyServer is one shared instance. It
 * then checks that the resolved controller serves a local file over HTTP: 300 known bytes are
 * written to a temp file and registered for casting on 127.0.0.1. The returned URL is fetched and
 * the body compared byte for byte.
 */
package com.yy.myuko.shared.data.cast

import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.feature.cast.proxy.CastProxyServer
import com.yy.myuko.shared.data.cast.di.CastDataModule
import com.yy.myuko.shared.domain.cast.CastDeviceController
import com.yy.myuko.shared.domain.cast.CastDeviceMemory
import com.yy.myuko.shared.domain.cast.CastEntitlementRepository
import com.yy.myuko.shared.domain.cast.CastEventReporter
import com.yy.myuko.shared.domain.cast.CastLocalMedia
import com.yy.myuko.shared.domain.cast.CastMedia
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The cast data module resolves in Koin, and its controller casts local media through its proxy. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CastDataModuleTest {
    @After
    fun tearDown() {
        // startKoin sets a global context, and Koin refuses a second start while one is running,
        // so each test must stop it.
        stopKoin()
    }

    @Test
    fun resolvesCastDataAndServesLocalMediaThroughItsProxy() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val koin = startKoin {
            modules(
                module {
                    // Bindings supplied alongside CastDataModule; both are built from the
                    // Robolectric application or with defaults.
                    single<Settings.Factory> { SharedPreferencesSettings.Factory(app) }
                    single { HttpClient() }
                },
                CastDataModule,
            )
        }.koin
        val controller = koin.get<CastDeviceController>()
        assertTrue(controller is CastDeviceControllerImpl)
        // Two lookups return the same object, so the proxy is bound as a single.
        assertSame(koin.get<CastProxyServer>(), koin.get<CastProxyServer>())
        // Each get throws if its binding cannot be built, which is the only check made for these
        // three.
        koin.get<CastDeviceMemory>()
        koin.get<CastEntitlementRepository>()
        koin.get<CastEventReporter>()

        // Values 0 to 299 wrap in toByte after 127, giving content that a truncated or shifted
        // response would not match.
        val bytes = ByteArray(300) { it.toByte() }
        val file = File.createTempFile("cast", ".mp4").apply { writeBytes(bytes); deleteOnExit() }
        // onlineMedia is null, so the file in localMedia, with its name and video/mp4 type, is the
        // only source.
        val media = CastMedia("", title = "Episode", startPositionMs = 0L,
            localMedia = CastLocalMedia.File(Path(file.path), null, "Episode.mp4", "video/mp4"), onlineMedia = null)
        // getOrNull()!! fails the test if registration returns an error; the host argument is the
        // loopback address, so the test JVM can open the URL.
        val target = controller.registerForCast(media, "127.0.0.1").getOrNull()!!
        assertEquals("video/mp4", target.mimeType)
        val connection = URL(target.url).openConnection() as HttpURLConnection
        assertEquals(200, connection.responseCode)
        // The body must equal the file's 300 bytes exactly.
        assertTrue(connection.inputStream.use { it.readBytes() }.contentEquals(bytes))
    }
}
