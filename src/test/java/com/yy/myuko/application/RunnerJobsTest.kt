package com.yy.myuko.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Looper
import androidx.room.Room
import com.sun.net.httpserver.HttpServer
import com.yy.myuko.app.EarlyCrashHook
import com.yy.myuko.app.HOST_SIGNING_CERTIFICATE
import com.yy.myuko.app.connectToValidatedInternet
import com.yy.myuko.app.runStartupProvider
import com.yy.myuko.app.drainStoppedAppFailures
import com.yy.myuko.app.installUserCertificate
import com.yy.myuko.app.signWithHostCertificate
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDatabase
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.VideoTaskEntity
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.network.report.ChannelAnomalyEvent
import com.yy.myuko.shared.data.network.report.ChannelAnomalyKind
import com.yy.myuko.shared.data.network.report.ChannelAnomalyPendingFileStore
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginInput
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.time.Duration
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.io.files.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import push.PushManager
import push.PushVendor
import standin.backend.BackendStandIn
import standin.backend.attestation

/**
 * The background jobs that the runner starts, each against the backend stand-in: runMyukoApp as
 * AppLike calls it (the Application declared as Context), with the settings of this machine
 * (`ktor.client.request.url` and `hotplug.baseUrl` on the stand-in) set by the caller's block, on a
 * device whose network has validated internet, after the manifest's androidx.startup provider has
 * started ProcessLifecycleOwner. The jobs that wait for the app in the foreground get it as on a
 * device: the test opens an activity. Each test waits until the stand-in received its job's request.
 */
@RunWith(RobolectricTestRunner::class)
class RunnerJobsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.start()
    private var savedHandler: Thread.UncaughtExceptionHandler? = null
    private var activity: ActivityController<Activity>? = null

    @Before
    fun setUp() {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler()
        app.connectToValidatedInternet()
        app.signWithHostCertificate()
        installUserCertificate(BackendStandIn.certificate)
        app.runStartupProvider()
    }

    @After
    fun tearDown() {
        // The activity goes, and the process with it to the background (ProcessLifecycleOwner waits 700 ms).
        activity?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        stopKoin()
        drainStoppedAppFailures()
        backend.stop()
        Thread.setDefaultUncaughtExceptionHandler(savedHandler)
    }

    /** Starts the app; [hostSettings] are set as system properties while it starts, as the host points it at its servers. */
    private fun start(url: String = backend.url, hostSettings: Map<String, String> = emptyMap()): Koin {
        hostSettings.forEach { (k, v) -> System.setProperty(k, v) }
        try {
            return runMyukoApp {
                properties(mapOf("ktor.client.request.url" to url, "hotplug.baseUrl" to url, "api.security.enabled" to "false"))
                appDeclaration { koin.declare(app, secondaryTypes = listOf(Context::class)) }
            }
        } finally { hostSettings.keys.forEach { System.clearProperty(it) } }
    }

    private fun await(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            // The main thread runs what the jobs post to it, as the app's main looper would.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue("$what; the stand-in received ${backend.received()}", condition())
    }

    private fun awaitRequest(request: String, timeoutMs: Long = 15_000) = await("no $request", timeoutMs) { request in backend.received() }

    /** The user opens an activity of the app: the process comes to the foreground. */
    private fun toForeground() {
        activity = Robolectric.buildActivity(Activity::class.java).setup()
    }

    @Test
    fun theLastRunsCrashRecordIsUploaded() {
        val dir = File(app.filesDir, "crash-reports")
        val env = EarlyCrashHook.Environment(dir, app.packageName, "1.0", 1L, "15", "robo-crash", "arm64-v8a", true, 4096L, 0L, 42)
        val crash = EarlyCrashHook.CrashFields(
            "1700000000000_abcdefabcdef", 1_700_000_000_000L, "main", "java.lang.IllegalStateException",
            "early boom", "java.lang.IllegalStateException: early boom", 1234L, "provider", null,
        )
        assertTrue(EarlyCrashHook.writeRecord(dir, crash.crashId, EarlyCrashHook.toJson(env, crash)))
        start()
        await("no crash report") { backend.crashReports("robo-crash") == listOf(crash.crashId) }
        await("record kept") { dir.list { _, name -> name.endsWith(".json") }.isNullOrEmpty() }
    }

    @Test
    fun theDeviceHeartbeatReachesTheBackend() {
        start()
        awaitRequest("device.heartbeat")
    }

    @Test
    fun theHotplugCheckAsksTheBackend() {
        start()
        awaitRequest("/api/v1/hotplug/check")
    }

    @Test
    fun downloadRecoveryResumesTheLastRunsDownloadAndFailsItsOrphan() {
        val now = System.currentTimeMillis()
        val db = Room.databaseBuilder(app, VideoDownloadDatabase::class.java, VideoDownloadDatabase.FILE_NAME).build()
        val orphan = runBlocking {
            val dao = db.videoDownloadDao()
            dao.insertTask(VideoTaskEntity(101L, null, null, now, now))
            fun part(episode: Int, status: String) = VideoPartEntity(
                vid = 101L, episodeNum = episode, quality = "480", playerCode = "standin",
                remoteUrl = "${backend.url}/media/v101-e$episode.wav", status = status, createdAt = now,
                localPath = File(app.filesDir, "downloads/v101-e$episode.wav").path,
            )
            dao.insertPart(part(1, "DOWNLOADING"))
            dao.insertPart(part(2, "WAITING_CREDENTIAL"))
        }
        db.close()
        val koin = start()
        awaitRequest("/media/v101-e1.wav")
        val dao = koin.get<VideoDownloadDao>()
        await("orphan not failed") { runBlocking { dao.getPart(orphan)?.status } == "FAILED" }
    }

    @Test
    fun aPushTokenIsReportedToTheBackend() {
        start()
        // The vendor SDKs are stand-ins that never hand out a token: the test plays the vendor's callback.
        PushManager.listener!!.onToken(PushVendor.Honor, "honor-token-1")
        await("no push token") { backend.pushToken("honor") == "honor-token-1" }
    }

    @Test
    fun theLastRunsChannelAnomaliesAreUploadedForTheSignedInUser() {
        // The first run signs in; the session stays for the next one.
        val first = start()
        runBlocking {
            val auth = first.get<AuthRepository>()
            auth.login(LoginInput("demo@myuko.test", "Demo1234"), auth.getEncryptPublicKey().getOrNull()!!).getOrNull()!!
        }
        stopKoin()
        val pending = File(app.filesDir, "channel-anomaly-pending")
        val now = System.currentTimeMillis()
        ChannelAnomalyPendingFileStore(Path(pending.path))
            .save(ChannelAnomalyEvent("a-1", ChannelAnomalyKind.TIMEOUT, "rdic_timeout", 3, now - 5_000, now - 1_000))
        start()
        // Sent at start; if the link is not up yet on a busy machine, at the reporter's next 30 s tick.
        awaitRequest("behavior.report", timeoutMs = 45_000)
        await("anomaly kept") { pending.list().isNullOrEmpty() }
    }

    @Test
    fun aCapabilityRoundRunsTheBackendsSignedTasksAndReportsTheirResults() {
        // The host points the app's task check at the stand-in's signing key as at its other servers.
        start(hostSettings = backend.capabilitySettings())
        // The scheduler's first round comes a minute after the start (its own timing).
        await("no capability report", timeoutMs = 120_000) { backend.capabilityResults().isNotEmpty() }
        val results = backend.capabilityResults().associateBy { it["taskId"]!!.jsonPrimitive.content }
        fun data(task: String, key: String) = results[task]?.get("data")?.jsonObject?.get(key)?.jsonPrimitive?.content
        assertEquals(mapOf("probe-standin" to "ok", "adfilter-local" to "ok"), results.mapValues { it.value["status"]!!.jsonPrimitive.content })
        // The probe's two GETs reached the stand-in, and its outcome says so.
        assertEquals(2, backend.received().count { it == "/capability/probe" })
        assertEquals(listOf("2", "0", "200"), listOf("ok_count", "loss_pct", "status_code").map { data("probe-standin", it) })
        assertEquals(listOf("true", "0", "1"), listOf("network_usable", "ad_blocked", "control_ok").map { data("adfilter-local", it) })
    }

    @Test
    fun aRiskRoundRunsTheBackendsSignedScriptAndReportsItsSignals() {
        // The host pins the stand-in's script signing key as it points the app at its other servers.
        start(hostSettings = backend.riskSettings())
        // The scheduler's first round comes a minute after the start (its own timing).
        await("no risk report", timeoutMs = 120_000) { backend.riskReports().isNotEmpty() }
        assertEquals(listOf("dynscript.head", "dynscript.fetch", "risk.report"), backend.received().filter { it.startsWith("dynscript.") || it.startsWith("risk.") })
        val report = backend.riskReports().single()
        assertEquals("1", report["riskVersion"]!!.jsonPrimitive.content)
        // The script's signals: from the collect context (app id, a fresh nonce) and the host functions hxDevice and hxSecure.
        val secure = report["secureEnv"]!!.jsonObject["availability"]!!.jsonPrimitive.content
        assertEquals(
            mapOf(
                "app_id" to MyukoBuildConfig["api.security.appId"], "nonce_fresh" to "true", "package" to app.packageName,
                "sdk" to "${Build.VERSION.SDK_INT}", "model" to Build.MODEL, "secure" to secure, "hooks" to "",
            ),
            report["collected"]!!.jsonObject.mapValues { it.value.jsonPrimitive.content },
        )
    }

    @Test
    fun aRiskScriptSignedWithAnotherKeyIsRefusedAndNothingIsReported() {
        val otherKey = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("Ed25519").generateKeyPair().public.encoded)
        start(hostSettings = mapOf("risk.dynscript.signing_pubkeys" to otherKey))
        awaitRequest("dynscript.fetch", timeoutMs = 120_000)
        // The refused script ends the round unrun; the next one is hours away.
        Thread.sleep(3_000)
        assertTrue("reported: ${backend.received()}", "risk.report" !in backend.received())
    }

    @Test
    fun theInstallsSigningCertificatesAreAttestedForTheSignedInUser() {
        val koin = start()
        runBlocking {
            val auth = koin.get<AuthRepository>()
            auth.login(LoginInput("demo@myuko.test", "Demo1234"), auth.getEncryptPublicKey().getOrNull()!!).getOrNull()!!
        }
        // Reported once the app is in the foreground after startup idle.
        toForeground()
        await("no attestation") { backend.attestation("10001") != null }
        val digest = MessageDigest.getInstance("SHA-256").digest(HOST_SIGNING_CERTIFICATE).joinToString("") { "%02x".format(it) }
        val attested = backend.attestation("10001")!!
        assertEquals(listOf(app.packageName, digest), listOf(attested["packageName"], attested["signatureSha256"]))
    }

    @Test
    fun theRiskAttestationIsAskedOnceAtStartupIdleAndFailsOpen() {
        start()
        // The device has no attestation service: its refusal is logged and the start goes on.
        fun failOpen() = ShadowLog.getLogsForTag("RiskAttestation").filter { it.msg.startsWith("attestation failed(fail-open)") }
        await("no attestation request") { failOpen().isNotEmpty() }
        Thread.sleep(1_000)
        assertEquals(listOf("attestation failed(fail-open): device attestation service unavailable"), failOpen().map { it.msg.lineSequence().first() })
    }

    @Test
    fun anUpdateImportsTheEarlierVersionsDownloadsAndRetriesABatchThatFailed() {
        // The earlier version's downloader left files/download/<its video id>/<episode>/ (see LegacyDownloadSource):
        // 5101 and 5103 are one drama each at the stand-in, 5100 two (ambiguous), 5999 none.
        fun left(vid: Int, episode: Int, vararg files: String) = files.forEach { name ->
            File(app.filesDir, "download/$vid/$episode/$name").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(256))
        }
        left(5101, 1, "video.mp4")
        left(5101, 2, "video.mp4")
        left(5103, 3, "hls.m3u8", "seg0.ts")
        left(5100, 1, "video.mp4")
        left(5999, 1, "video.mp4")
        // At the first start the backend is down (HTTP 503): the batch fails after the mapping's own retries.
        val tried = AtomicInteger()
        val down = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex -> if ("video.idMapping" in ex.requestBody.readBytes().decodeToString()) tried.incrementAndGet(); ex.sendResponseHeaders(503, -1); ex.close() }
            start()
        }
        try {
            start("http://127.0.0.1:${down.address.port}")
            await("mapping not tried three times") { tried.get() == 3 }
            stopKoin()
        } finally { down.stop(0) }
        // The next start tries again, imports what mapped to one drama and marks the import done.
        val koin = start()
        await("import not done") { koin.get<AppSettings>().isLegacyImportDone() }
        val downloads = runBlocking { koin.get<VideoDownloadDao>().observeAllTasks().first() }
            .associate { t -> t.task.vid to t.parts.map { "${it.episodeNum} ${it.status}" } }
        assertEquals(mapOf(101L to listOf("1 COMPLETED", "2 COMPLETED"), 103L to listOf("3 COMPLETED")), downloads)
    }

    @Test
    fun theMembershipCatalogIsPrefetched() {
        start()
        awaitRequest("membership.catalog")
    }

    @Test
    fun theCalendarIsPrefetched() {
        start()
        awaitRequest("calendar.videos")
    }

    @Test
    fun theWelfareTasksArePrefetched() {
        start()
        awaitRequest("vip.taskList")
    }

    @Test
    fun theFallbackCoverIsPrefetched() {
        start()
        awaitRequest("/img/fallback-cover.png")
    }

    @Test
    fun theSplashIsPrefetchedOnceTheAppIsInTheForeground() {
        start()
        toForeground()
        awaitRequest("splash.list")
        // Its image too (Robolectric's legacy graphics decode none, so the splash is not kept here).
        await("no splash image") { backend.received().any { it.startsWith("/img/poster-") } }
    }

    @Test
    fun theBubbleSkinsArePrefetchedOnceTheAppIsInTheForeground() {
        start()
        toForeground()
        awaitRequest("bubbleSkin.catalog")
    }

    @Test
    fun theSkinsAreRefreshedOnceTheAppIsInTheForeground() {
        start()
        toForeground()
        awaitRequest("ui.config")
    }

    @Test
    fun theTransportConfigIsRefreshedOnceTheAppIsInTheForeground() {
        start()
        toForeground()
        awaitRequest("transport.config")
    }
}
