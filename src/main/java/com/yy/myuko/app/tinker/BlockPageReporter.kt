/*
 * Detects a main thread that stays blocked while an Activity is resumed, and files it once as a
 * crash report. install registers PageTracker, which keeps the simple name of the resumed
 * Activity, and starts a daemon watchdog thread that runs watch. Each round, the watchdog posts a
 * probe through sink to the main looper and then sleeps. If the probe has not stamped
 * lastReachedPostedAt by the time it wakes and a page is resumed, report builds a CrashReport and
 * both saves and uploads it. The volatile fields are the state that the main thread and the
 * watchdog share.
 */
package com.yy.myuko.app.tinker

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.domain.crash.CrashReportRepository
import com.yy.myuko.shared.domain.crash.model.CrashReport
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin

/** Exception class under which a blocked page is recorded in the crash pipeline. */
const val BLOCK_PAGE_EXCEPTION_CLASS = "MainThreadBlockedPage"

/** Receives the uptime at which a probe was posted, once the main thread runs it. */
fun interface BlockPageSink {
    fun onMainReached(postedAtUptimeMs: Long)
}

internal fun blockPageMessage(page: String, blockedMs: Long, env: BlockPageEnv): String =
    "page=$page blocked_ms=$blockedMs [${env.manufacturer} ${env.model} android=${env.release} sdk=${env.sdkInt}]"

/**
 * The stack trace is laid out like an exception line (class, then message) followed by the main
 * thread's frames. baseVersionName is null when appVersion is blank, and uptimeMs and
 * processUptimeMs both carry processUptimeMs.
 */
internal fun buildBlockPageReport(
    message: String,
    mainStack: String,
    nowMillis: Long,
    env: BlockPageEnv,
    processUptimeMs: Long,
    pid: Int,
): CrashReport = CrashReport(
    crashId = newCrashId(nowMillis),
    occurredAt = nowMillis,
    threadName = "main",
    exceptionClass = BLOCK_PAGE_EXCEPTION_CLASS,
    message = message,
    stackTrace = "$BLOCK_PAGE_EXCEPTION_CLASS: $message\n$mainStack",
    appVersion = env.appVersion,
    osVersion = env.osVersion,
    deviceModel = env.deviceModel,
    hotplugVersion = env.hotplugVersion,
    uptimeMs = processUptimeMs,
    schemaVersion = 2,
    eventType = "block_page",
    source = "block_page",
    pid = pid,
    processUptimeMs = processUptimeMs,
    baseVersionName = env.appVersion.ifBlank { null },
)

/**
 * Watches the main thread while a page (an Activity) is resumed: a daemon thread posts a probe to
 * the main looper and, when the probe has not run after [BLOCK_THRESHOLD_MS], records the page as
 * blocked (saved at once, uploaded in the background) — once per process.
 */
object BlockPageReporter {
    const val BLOCK_THRESHOLD_MS = 5_000L
    // One round is a threshold sleep plus this interval, so while the main thread keeps up, a
    // probe goes out about every 7 seconds.
    private const val PROBE_INTERVAL_MS = 2_000L

    private val logger: Logger = logger("BlockPageReporter")

    @Volatile
    private var installed = false

    @Volatile
    private var resumedPage: String? = null

    // The posting uptime of the newest probe that has run. Only the main thread writes it, through
    // sink, and the watchdog reads it.
    @Volatile
    private var lastReachedPostedAt = 0L

    @Volatile
    private var reported = false

    private val sink = BlockPageSink { postedAt -> lastReachedPostedAt = postedAt }

    @Synchronized
    fun install(application: Application, koin: Koin) {
        if (installed) return
        // installed is set before the try, so a failed install is never attempted again.
        installed = true
        try {
            application.registerActivityLifecycleCallbacks(PageTracker)
            val thread = Thread({ watch(koin) }, "block-page-watchdog")
            thread.isDaemon = true
            thread.start()
        } catch (e: Throwable) {
            logger.w { "BlockPageReporter 安装失败（忽略）: $e" }
        }
    }

    private fun watch(koin: Koin) {
        val main = Handler(Looper.getMainLooper())
        while (!reported) {
            val postedAt = SystemClock.uptimeMillis()
            main.post { sink.onMainReached(postedAt) }
            try {
                Thread.sleep(BLOCK_THRESHOLD_MS)
            } catch (_: InterruptedException) {
                return
            }
            val page = resumedPage
            // A stamp older than this round's postedAt means the probe is still queued. Posted at
            // 10_000 and run at 10_004, the stamp becomes 10_000 and nothing is reported. If the
            // main thread has been stuck since an earlier round, the stamp stays at, say, 3_000,
            // and a resumed page is reported with blockedMs of at least 5_000. With no resumed
            // page there is no report and the loop continues.
            if (lastReachedPostedAt < postedAt && page != null) {
                report(koin, page, SystemClock.uptimeMillis() - postedAt)
                return
            }
            try {
                Thread.sleep(PROBE_INTERVAL_MS)
            } catch (_: InterruptedException) {
                return
            }
        }
    }

    private fun report(koin: Koin, page: String, blockedMs: Long) {
        // Set first, so the watchdog loop ends even if building or uploading the report throws.
        reported = true
        try {
            val repo = koin.get<CrashReportRepository>()
            val provider = koin.getOrNull<DeviceProvider>()
            val env = BlockPageEnv(
                manufacturer = Build.MANUFACTURER ?: "",
                model = Build.MODEL ?: "",
                release = Build.VERSION.RELEASE ?: "",
                sdkInt = Build.VERSION.SDK_INT,
                appVersion = provider?.appVersion ?: "",
                osVersion = provider?.osVersion ?: Build.VERSION.RELEASE ?: "",
                deviceModel = provider?.deviceModel ?: Build.MODEL ?: "",
                hotplugVersion = provider?.hotplugVersion?.takeIf { it.isNotBlank() },
            )
            // The main thread's frames as they stand while reporting, one per line, each prefixed
            // with a tab and "at".
            val mainStack = Looper.getMainLooper().thread.stackTrace.joinToString("\n") { "\tat $it" }
            val report = buildBlockPageReport(
                blockPageMessage(page, blockedMs, env),
                mainStack,
                System.currentTimeMillis(),
                env,
                SystemClock.uptimeMillis() - Process.getStartUptimeMillis(),
                Process.myPid(),
            )
            // The report is saved before the upload, so it stays stored even when the upload
            // fails. runBlocking blocks only the watchdog thread.
            repo.savePending(report)
            runBlocking { repo.upload(report) }
        } catch (e: Throwable) {
            logger.w { "卡页上报失败（已落盘则下次启动补报）: $e" }
        }
    }

    private object PageTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            resumedPage = activity.javaClass.simpleName
        }

        override fun onActivityPaused(activity: Activity) {
            // Cleared only when the paused page is the one recorded, so a late pause of an earlier
            // Activity does not erase the page resumed after it. Two Activities of the same class
            // share one name.
            if (resumedPage == activity.javaClass.simpleName) resumedPage = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }
}
