/*
 * Runs the app's startup through a Tinker application-like object. onBaseContextAttached installs
 * the crash hook, JNA bootstrap, log redaction and Tinker pre-initialisation around the
 * base-context call. onCreate then sets up resources, safeguards, the WebView lock probe and
 * Tinker, and records a failed patch load. Only the main process goes on to start Koin, register
 * the Application and attach the reporters that need Koin. Every other process installs the
 * third-party thread guard and returns. EarlyCrashPhase tracks progress as "provider",
 * "app_onCreate", "koin_configuring" and, on the non-main path, "running".
 */
package com.yy.myuko.app.tinker

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.webkit.WebView

import com.tencent.tinker.entry.DefaultApplicationLike
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import com.yy.myuko.app.ClientBuildInfoReader
import com.yy.myuko.app.EarlyCrashHook
import com.yy.myuko.app.Media3LogRedaction
import com.yy.myuko.app.SavedStateCodeStamp
import com.yy.myuko.app.StartupMarks
import com.yy.myuko.application.runMyukoApp
import com.yy.myuko.application.di.honeyAdEnvironmentProperties
import com.yy.myuko.business.hotplug.core.TinkerManager
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.addressing.GarlenexLocalSocket
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.platform.RedactingLogWriter
import com.yy.myuko.shared.data.crash.platform.EarlyCrashPhase

import java.io.File
import java.io.RandomAccessFile

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.setResourceReaderAndroidContext
import org.koin.core.KoinApplication

import push.PushManager

class AppLike(
    application: Application?,
    tinkerFlags: Int,
    tinkerLoadVerifyFlag: Boolean,
    applicationStartElapsedTime: Long,
    applicationStartMillisTime: Long,
    tinkerResultIntent: Intent?,
) : DefaultApplicationLike(
    application,
    tinkerFlags,
    tinkerLoadVerifyFlag,
    applicationStartElapsedTime,
    applicationStartMillisTime,
    tinkerResultIntent,
) {

    private val logger = logger("AppLike")

    /**
     * API 28+：探测 `app_webview/webview_data.lock`，若锁已被占用，
     * 则通过 `WebView.setDataDirectorySuffix("dup")` 让本次启动的 WebView 使用独立的数据目录后缀。
     */
    private fun guardWebViewDataDirLock(application: Application) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) return
        try {
            val webViewDataDir = File(application.dataDir, "app_webview")
            val lockFile = File(webViewDataDir, "webview_data.lock")
            lockFile.parentFile?.mkdirs()
            // The use block closes the channel after the probe, so the file is held open only
            // briefly.
            RandomAccessFile(lockFile, "rw").channel.use { channel ->
                val lock = try {
                    // tryLock returns null when another process holds the lock, and it throws if
                    // this process already holds an overlapping one. Both cases are treated as
                    // occupied.
                    channel.tryLock()
                } catch (_: Exception) {
                    null
                }
                if (lock == null) {
                    // 锁被占用：错开 WebView 数据目录
                    WebView.setDataDirectorySuffix("dup")
                    logger.d { "webview_data.lock 被占用,本次启动使用 WebView 目录后缀 dup" }
                } else {
                    // The probe only tests the lock and never keeps it, so the next launch can
                    // probe it again.
                    lock.release()
                }
            }
        } catch (e: Throwable) {
            // 锁探测失败不能阻断启动,只记一份日志方便事后排障
            logger.d { "guardWebViewDataDirLock 忽略异常: ${e.message}" }
        }
    }

    override fun onBaseContextAttached(base: Context?) {
        // These two run before super.onBaseContextAttached, so they are in place before the base
        // class's own loading work.
        EarlyCrashHook.install(base)
        JnaDispatchBootstrap.install(this, base)
        super.onBaseContextAttached(base)

        RedactingLogWriter.install()
        Media3LogRedaction.install()
        base?.applicationInfo
        // runCatching turns a failure to read filesDir into null, and that null is what gets
        // published.
        GarlenexLocalSocket.publishFilesDir(runCatching { base?.filesDir }.getOrNull())
        TinkerManager.preinitialize(this)

        // This is installed here and again in onCreate. Its reporter is only set near the end of
        // onCreate, once Koin exists.
        ActivityTransactionGuard.install()
        EarlyCrashPhase.setCurrent("provider")
    }

    @OptIn(ExperimentalResourceApi::class)
    override fun onCreate() {
        // The uptime value is passed to the closing mark, so the end mark can be measured against
        // it.
        val t0 = android.os.SystemClock.uptimeMillis()
        com.yy.myuko.app.StartupMarks.mark("app_oncreate_begin")
        EarlyCrashPhase.setCurrent("app_onCreate")
        super.onCreate()
        setResourceReaderAndroidContext(application)
        StartupSafeguards.installSafeProxySelector()
        StartupSafeguards.installThirdPartyThreadGuardEarly()
        ActivityTransactionGuard.install()
        guardWebViewDataDirLock(application)
        // This completes the preinitialize call made in onBaseContextAttached.
        TinkerManager.initialize(this)

        // 独立 try-catch，安装失败不影响启动流程
        runCatching {
            ClientBuildInfoReader.install(application)
        }

        com.yy.myuko.app.tinker.CrashPipelineEvents.recordPatchLoadIfFailed(
            application,
            tinkerResultIntent,
        )

        logger.d { "application classloader: ${application.classLoader}" }

        // Processes other than the main one stop here, so nothing below, including Koin and the
        // push provider, runs for them.
        if (!ShareTinkerInternals.isInMainProcess(application)) {
            logger.d { "非主进程，跳过 Koin 容器启动" }
            // 非主进程不启动 Koin，但同样要装上第三方线程防护
            StartupSafeguards.installThirdPartyThreadGuard(application)
            EarlyCrashPhase.setCurrent("running")
            return
        }
        // The lambda is evaluated on demand. The version passed is null when Tinker has no load
        // result.
        PushManager.setPatchVersionProvider { ctx: Context ->
            val tinker = Tinker.with(ctx.applicationContext)
            SavedStateCodeStamp.patchSegment(
                tinker.isTinkerLoaded,
                tinker.tinkerLoadResultIfPresent?.currentVersion,
            )
        }
        EarlyCrashPhase.setCurrent("koin_configuring")

        // The lambda configures the Koin DSL through configureKoinDsl. The KoinApplication it
        // returns feeds both reporters below.
        val koinApplication = runMyukoApp {
            configureKoinDsl(
                appLike = this@AppLike,
                dsl = this,
            )
        }

        BlockPageReporter.install(application, koinApplication)
        // W8SwallowReporter 依赖 Koin，在 Koin 容器启动之后设置。
        ActivityTransactionGuard.setReporter(
            W8SwallowReporter(koinApplication),
        )
        // This is the full guard, which needs the Application. It follows the early variant
        // installed before Koin.
        StartupSafeguards.installThirdPartyThreadGuard(application)
        com.yy.myuko.app.StartupMarks.mark("app_oncreate_end", t0)
    }

    companion object {
        private fun configureKoinDsl(
            appLike: AppLike,
            dsl: KoinBootDSL,
        ) {
            // The environment properties are applied to the DSL before the app declaration is
            // added.
            dsl.honeyAdEnvironmentProperties(appLike.application)
            dsl.appDeclaration {
                registerApplicationDefinition(appLike, this)
            }
        }

        /**
         * 把 Application 注册到 Koin 根作用域，并以 Context 作为附加类型。
         */
        private fun registerApplicationDefinition(appLike: AppLike, koin: KoinApplication) {
            // Declaring Context as a secondary type lets a Koin lookup for Context resolve to this
            // Application instance.
            koin.koin.declare(
                instance = appLike.application,
                secondaryTypes = listOf(Context::class)
            )
        }
    }
}
