/*
 * Runs CachingEpisodeDetailViewModel against a real VideoDownloadManager on in-memory Room
 * databases. Alongside it sit a stub rights server, a map-backed record store and a proxy auth
 * repository that reports user u1 as logged in, all registered in Koin from the constructor. The
 * test loads the rights, opens the sheet and taps the locked tier, then waits for the exchange
 * effect. It then sets the server's unlocked flag and calls onMembershipExchanged, expecting tier
 * 3 to be selected and stored for u1. awaitMain idles the Robolectric main looper and polls,
 * because the view model's work runs there.
 */
package com.yy.myuko.shared.presentation.screen.download

import android.os.Looper
import androidx.room.Room
import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.protocol.DirectDownloadHandler
import com.yy.myuko.business.videodownload.protocol.ProtocolDetector
import com.yy.myuko.business.videodownload.source.StoredSourceResolver
import com.yy.myuko.business.videodownload.task.DownloadConcurrencyGate
import com.yy.myuko.feature.mediacrypto.AesMediaCrypto
import com.yy.myuko.feature.storagemanager.StorageManagerImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.data.media.repository.MediaLibraryRepositoryImpl
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.media.repository.MediaLibraryRepository
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyLocalStore
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyOption
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyPreference
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRecord
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRightsRepository
import com.yy.myuko.shared.domain.membership.DownloadConcurrencySelectResult
import io.ktor.client.HttpClient
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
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
 * The caching page's concurrency sheet: a tap on a locked tier closes the sheet and asks for the
 * membership exchange; once the exchange has unlocked that tier, it is chosen without another tap.
 */
@RunWith(RobolectricTestRunner::class)
class CachingConcurrencyChoiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets Room answer DAO calls made on the Robolectric main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, VideoDownloadDatabase::class.java).allowMainThreadQueries().build()
    private val mediaDb = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val client = HttpClient()
    /**
     * Shared by the manager and DownloadConcurrencyPreference; with SupervisorJob, one failing
     * child does not cancel the rest.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val crypto = AesMediaCrypto { ByteArray(32) { 7 } }
    private val baseDir = Path(Files.createTempDirectory("downloads").toString())
    /**
     * Engine settings needed to build the manager; this test never adds a download, so parallelism
     * and the gate size are not exercised.
     */
    private val manager = VideoDownloadManager(
        client = client,
        mediaCrypto = crypto,
        storageManager = StorageManagerImpl(baseDir),
        sourceResolver = StoredSourceResolver(),
        dao = db.videoDownloadDao(),
        protocolDetector = ProtocolDetector(listOf(DirectDownloadHandler(client, crypto))),
        baseDownloadDir = baseDir,
        scope = scope,
        parallelism = 2,
        downloadConcurrencyGate = DownloadConcurrencyGate(2),
    )

    /** The server's rights: tier 3 stays locked until [unlocked]. */
    private var unlocked = false
    private val rightsServer = object : DownloadConcurrencyRightsRepository {
        // unlocked is read on every fetch: before the flip, tier 3 is locked and currentMax is 1;
        // after it, tier 3 is open and currentMax is 3. selected is 1 either way, so a later 3
        // must come from a select call.
        override suspend fun fetch(): Either<DomainError, DownloadConcurrencyRights> = DownloadConcurrencyRights(
            options = listOf(
                DownloadConcurrencyOption(1, locked = false),
                DownloadConcurrencyOption(3, locked = !unlocked, unlockLevelCode = "103", unlockLevelName = "黄金会员"),
            ),
            currentMax = if (unlocked) 3 else 1,
            selected = 1,
            currentLevelCode = null,
        ).right()

        // Accepts any value and echoes it back, so the server never refuses a tier.
        override suspend fun select(value: Int): Either<DomainError, DownloadConcurrencySelectResult> =
            DownloadConcurrencySelectResult.Selected(value).right()
    }
    /**
     * Keyed by account id; the test reads it at the end to confirm the chosen tier was written for
     * u1.
     */
    private val records = mutableMapOf<String, DownloadConcurrencyRecord>()
    private val store = object : DownloadConcurrencyLocalStore {
        override fun read(accountId: String) = records[accountId]
        override fun write(accountId: String, record: DownloadConcurrencyRecord) { records[accountId] = record }
        override fun clear(accountId: String) { records.remove(accountId) }
    }
    private val loginState = MutableStateFlow<LoginState>(LoginState.LoggedIn("u1"))
    /**
     * Only getLoginState is answered, with the flow above; any other method throws, naming itself.
     */
    private val auth = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
        if (m.name == "getLoginState") loginState else error("not used: ${m.name}")
    } as AuthRepository

    init {
        startKoin {
            modules(module {
                single<VideoDownloadDao> { db.videoDownloadDao() }
                single<VideoDownloadManager> { manager }
                single<MediaLibraryRepository> { MediaLibraryRepositoryImpl(mediaDb.mediaLibraryDao) }
                single<AuthRepository> { auth }
                single<DownloadConcurrencyRightsRepository> { rightsServer }
                // The preference shares the rights server, the store and the scope with the test,
                // and its account lookup always returns "u1", so its writes land in records under
                // that key.
                single { DownloadConcurrencyPreference(rightsServer, store, { "u1" }, scope) }
            })
        }
    }

    @After
    fun tearDown() {
        // The scope is cancelled first, so background work stops before the client and databases
        // it uses are closed.
        scope.cancel()
        stopKoin()
        client.close()
        db.close()
        mediaDb.close()
    }

    @Test
    fun aLockedTierAsksForTheExchangeAndIsChosenOnceUnlocked() {
        val page = CachingEpisodeDetailViewModel()
        val effects = mutableListOf<CachingEpisodeDetailEffect>()
        // The collector starts before any action and runs on Main.immediate, so effects emitted
        // while awaitMain idles the looper are appended in order; it is cancelled at the end.
        val collector = CoroutineScope(Dispatchers.Main.immediate).launch { page.sideEffects.collect { effects += it } }
        // Rights are requested explicitly; the Ready state supplies the options that the clicks
        // below pass back.
        page.refreshDownloadConcurrency()
        val ready = awaitMain({ "rights ${page.state.value.downloadConcurrency}" }) {
            page.state.value.downloadConcurrency as? DownloadConcurrencyUi.Ready
        }
        page.onDownloadConcurrencyClick()
        assertTrue(page.state.value.isDownloadConcurrencySheetVisible)

        // options.last() is tier 3, which is still locked because unlocked is false.
        page.onDownloadConcurrencyOptionClick(ready.rights.options.last())
        awaitMain({ "exchange asked: $effects" }) { effects.filterIsInstance<CachingEpisodeDetailEffect.ShowVipExchange>().singleOrNull() }
        assertTrue("the sheet closes for the exchange", !page.state.value.isDownloadConcurrencySheetVisible)
        // ready is the snapshot taken before the tap, so this only confirms the rights as first
        // fetched had tier 1 selected.
        assertEquals(1, ready.rights.selected)

        // The flag is set before onMembershipExchanged, so any fetch made after the exchange sees
        // tier 3 unlocked.
        unlocked = true
        page.onMembershipExchanged()
        val chosen = awaitMain({ "tier 3 chosen: ${page.state.value.downloadConcurrency}" }) {
            (page.state.value.downloadConcurrency as? DownloadConcurrencyUi.Ready)?.rights?.takeIf { it.selected == 3 }
        }
        assertEquals(3, chosen.selected)
        // getValue throws if nothing was stored for u1, which fails the test as well.
        assertEquals(3, records.getValue("u1").chosen)
        collector.cancel()
    }

    /** Runs the main looper (the view model's scope) until [probe] answers, for at most 20 seconds. */
    private fun <T : Any> awaitMain(what: () -> String, probe: () -> T?): T {
        // Deadline of 20 000 ms of wall time; each round runs the queued main-looper work, checks
        // the probe and sleeps 20 ms so work on Dispatchers.IO can post back.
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
