/*
 * Records three kinds of diagnostic events as CrashReport entries, written per day through
 * CrashEventRecorder: JNA dispatch load results, Tinker patch load failures, and exceptions
 * swallowed by a thread guard. Each entry point resolves the Application (the stored field first,
 * then ActivityThread reflection) and reads the environment from PlatformCrashEnvironmentProvider.
 * It then builds a report with one of the top-level builders, which all share pipelineReport, and
 * passes a key made of the event kind, the process name and a discriminator. Only
 * recordPatchLoadIfFailed stores the Application, so the other two rely on reflection until it has
 * run. Every failure is caught and logged as a warning.
 */
package com.yy.myuko.app.tinker

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import co.touchlab.kermit.Logger
import com.tencent.tinker.loader.shareutil.ShareIntentUtil
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil
import com.tencent.tinker.loader.shareutil.SharePatchInfo
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.crash.local.CrashEventRecorder
import com.yy.myuko.shared.data.crash.platform.PlatformCrashEnvironmentProvider
import com.yy.myuko.shared.domain.crash.model.CrashEnvironment
import com.yy.myuko.shared.domain.crash.model.CrashReport

/**
 * Swallowed-exception stack traces are cut to this many characters so one entry can't grow without
 * bound.
 */
private const val MAX_PIPELINE_STACK_CHARS = 65536
const val PATCH_LOAD_EXCEPTION_CLASS = "TinkerPatchLoadFailed"

/**
 * Android 端补 3 类事件：jnidispatch 加载结果 / 补丁加载失败 / 第三方错误吞噬，
 * 经 CrashEventRecorder 按天落盘。每个入口兜成 no-op，任何失败只记 warn 日志，
 * 绝不影响调用方。
 */
object CrashPipelineEvents {
    /**
     * Only the presence of this key is checked, never its value, and any read failure counts as
     * absent.
     */
    private const val STARTUP_CRASH_SP = "tinker_startup_crash"
    private const val STARTUP_CRASH_KEY = "triggered_at_millis"

    private val logger: Logger = logger("CrashPipelineEvents")

    /** 记 jna_dispatch 事件（按进程 + 事件名去重）。 */
    fun recordJnaDispatch(
        eventName: String,
        message: String,
    ) {
        runCatching {
            // runCatching is inline, so this return leaves recordJnaDispatch itself and silently
            // records nothing when no Application can be found.
            val app = application ?: currentApplication() ?: return
            val environment = PlatformCrashEnvironmentProvider.current()
            val now = System.currentTimeMillis()
            val report = buildJnaDispatchReport(
                eventName = eventName,
                message = message,
                base = baseOf(app, environment),
                crashId = newCrashId(now),
                timeMillis = now,
            )
            CrashEventRecorder.recordDaily(
                dir = app.filesDir,
                key = "jna_dispatch|${environment.processName}|$eventName",
                report = report,
                nowMillis = now,
            )
        }.onFailure { throwable ->
            logger.w { "JNA 加载结果落盘失败（忽略）: $throwable" }
        }
    }

    /** 判一把补丁加载结果：主进程 + 非加载成功(returnCode != 0) + 有期望补丁（本轮 newVersion
     *  兜底 oldVersion）或启动崩溃标记仍在 → 记 patch_load。 */
    fun recordPatchLoadIfFailed(
        app: Application,
        tinkerResultIntent: Intent?,
    ) {
        // Stored before any early return, so later recordJnaDispatch and recordSwallowed calls
        // reuse it even when nothing is reported here.
        application = app
        runCatching {
            if (!ShareTinkerInternals.isInMainProcess(app)) return
            // code is null when the intent is null; null is not 0, so a missing intent still goes
            // on to the checks.
            val code = tinkerResultIntent?.let { ShareIntentUtil.getIntentReturnCode(it) }
            if (code == 0) return
            // A failure reading patch info becomes null instead of ending the check.
            val expectedVersion = runCatching { expectedPatchVersion(app) }.getOrNull()
            val cleared =
                runCatching {
                    app.getSharedPreferences(
                        STARTUP_CRASH_SP,
                        Context.MODE_PRIVATE,
                    ).contains(STARTUP_CRASH_KEY)
                }.getOrDefault(false)
            // Example: code null, expected "v2", marker absent gives a report; code -2, no
            // expected version, marker absent is skipped.
            if (!shouldReportPatchLoad(code, expectedVersion, cleared)) return
            val environment = PlatformCrashEnvironmentProvider.current()
            val now = System.currentTimeMillis()
            val report = buildPatchLoadReport(
                code = code,
                expectedVersion = expectedVersion,
                clearedBySafeCrash = cleared,
                base = baseOf(app, environment),
                crashId = newCrashId(now),
                timeMillis = now,
            )
            // The warning is logged only when recordDaily returns true.
            if (CrashEventRecorder.recordDaily(
                    dir = app.filesDir,
                    key = "patch_load|${environment.processName}|$code",
                    report = report,
                    nowMillis = now,
                )
            ) {
                logger.w {
                    "补丁应加载未加载，已记 patch_load：code=$code expected=$expectedVersion " +
                        "cleared=$cleared"
                }
            }
        }.onFailure { throwable ->
            logger.w { "补丁加载结果检查失败（忽略）: $throwable" }
        }
    }

    /** ThirdPartyThreadGuard 吞了一个异常 → 按 (进程, 异常类, 吞噬方) 记 swallowed。 */
    fun recordSwallowed(
        threadName: String,
        throwable: Throwable,
    ) {
        runCatching {
            val app = application ?: currentApplication() ?: return
            val environment = PlatformCrashEnvironmentProvider.current()
            // The swallower label goes into both the report and the key.
            val swallowedBy = swallowedByOf(threadName)
            val now = System.currentTimeMillis()
            val report = buildSwallowedReport(
                threadName = threadName,
                throwable = throwable,
                swallowedBy = swallowedBy,
                base = baseOf(app, environment),
                crashId = newCrashId(now),
                timeMillis = now,
            )
            CrashEventRecorder.recordDaily(
                dir = app.filesDir,
                key = "swallowed|${environment.processName}|${report.exceptionClass}|$swallowedBy",
                report = report,
                nowMillis = now,
            )
        }.onFailure { throwable2 ->
            logger.w { "被吞异常落盘失败（忽略）: $throwable2" }
        }
    }

    /**
     * Volatile so a value set on one thread is seen by threads that record later.
     */
    @Volatile
    private var application: Application? = null

    private fun baseOf(
        app: Application,
        environment: CrashEnvironment,
    ): PipelineEventBase {
        // Any lookup failure leaves versionName null, which becomes an empty appVersion.
        val versionName = runCatching {
            @Suppress("DEPRECATION")
            app.packageManager.getPackageInfo(app.packageName, 0).versionName
        }.getOrNull()
        return PipelineEventBase(
            appVersion = versionName.orEmpty(),
            osVersion = Build.VERSION.RELEASE.orEmpty(),
            deviceModel = Build.MODEL.orEmpty(),
            environment = environment,
        )
    }

    /** application 字段还没赋值时，靠隐藏 API 拿。 */
    private fun currentApplication(): Application? =
        runCatching {
            @Suppress("PrivateApi")
            val activityThread = Class.forName("android.app.ActivityThread")
            // Calls the static ActivityThread.currentApplication through reflection; an exception
            // or a non-Application result yields null.
            activityThread.getMethod("currentApplication").invoke(null) as? Application
        }.getOrNull()

    /** 期望补丁版本 = 本轮 newVersion 兜底 oldVersion。 */
    private fun expectedPatchVersion(app: Application): String? {
        // Returns null for a missing or absent patch directory, or when patch info can't be read
        // and checked under its lock file.
        val patchDir = SharePatchFileUtil.getPatchDirectory(app) ?: return null
        if (!patchDir.exists()) return null
        val info = SharePatchInfo.readAndCheckPropertyWithLock(
            SharePatchFileUtil.getPatchInfoFile(patchDir.absolutePath),
            SharePatchFileUtil.getPatchInfoLockFile(patchDir.absolutePath),
        ) ?: return null
        // A blank newVersion falls through: newVersion "" with oldVersion "v1" gives "v1"; both
        // blank gives null.
        return info.newVersion?.takeIf { it.isNotBlank() } ?: info.oldVersion?.takeIf { it.isNotBlank() }
    }
}

/**
 * The event name serves as exceptionClass, "event: message" as the stack text, and source and
 * category are both "observe".
 */
fun buildJnaDispatchReport(
    eventName: String,
    message: String,
    base: PipelineEventBase,
    crashId: String,
    timeMillis: Long,
): CrashReport =
    pipelineReport(
        base,
        crashId,
        timeMillis,
        Thread.currentThread().name,
        eventName,
        message,
        "$eventName: $message",
        "observe",
        "observe",
    )

/**
 * The thread is fixed to "main" because the caller reports only from the main process; the Tinker
 * fields are added with copy.
 */
fun buildPatchLoadReport(
    code: Int?,
    expectedVersion: String?,
    clearedBySafeCrash: Boolean,
    base: PipelineEventBase,
    crashId: String,
    timeMillis: Long,
): CrashReport {
    // Null values are printed as the text "null" in this detail string.
    val detail = "tinker load code=$code expected=$expectedVersion clearedBySafeCrash=$clearedBySafeCrash"
    return pipelineReport(
        base,
        crashId,
        timeMillis,
        "main",
        PATCH_LOAD_EXCEPTION_CLASS,
        detail,
        "$PATCH_LOAD_EXCEPTION_CLASS: $detail",
        "patch_load",
        "patch_load",
    ).copy(
        tinkerLoadCode = code,
        patchExpectedVersion = expectedVersion,
        patchClearedBySafeCrash = clearedBySafeCrash,
    )
}

/**
 * The full stack trace text is truncated with take to MAX_PIPELINE_STACK_CHARS.
 */
fun buildSwallowedReport(
    threadName: String,
    throwable: Throwable,
    swallowedBy: String,
    base: PipelineEventBase,
    crashId: String,
    timeMillis: Long,
): CrashReport =
    pipelineReport(
        base,
        crashId,
        timeMillis,
        threadName,
        throwable.javaClass.name,
        throwable.message,
        throwable.stackTraceToString().take(MAX_PIPELINE_STACK_CHARS),
        "swallowed",
        "swallowed",
    ).copy(swallowedBy = swallowedBy)

/**
 * Uptime is passed positionally with -1 when unknown, and again as the nullable named field;
 * baseVersionName is null when appVersion is blank.
 */
private fun pipelineReport(
    base: PipelineEventBase,
    crashId: String,
    timeMillis: Long,
    threadName: String,
    exceptionClass: String,
    message: String?,
    stackTrace: String,
    source: String,
    category: String,
): CrashReport {
    val environment = base.environment
    return CrashReport(
        crashId,
        timeMillis,
        threadName,
        exceptionClass,
        message,
        stackTrace,
        base.appVersion,
        base.osVersion,
        base.deviceModel,
        null,
        environment.processUptimeMs ?: -1L,
        2,
        source,
        category,
        environment.processName,
        environment.pid,
        processUptimeMs = environment.processUptimeMs,
        abi = environment.abi,
        is64Bit = environment.is64Bit,
        pageSize = environment.pageSize,
        baseVersionName = base.appVersion.takeIf { it.isNotBlank() },
        baseVersionCode = environment.baseVersionCode,
        patchLoadedVersion = environment.patchLoadedVersion,
        foreground = environment.foreground,
    )
}

/** 非加载成功，且有期望补丁或启动崩溃标记仍在时才报。 */
fun shouldReportPatchLoad(
    code: Int?,
    expectedVersion: String?,
    clearedBySafeCrash: Boolean,
): Boolean = (code == null || code != 0) && (!expectedVersion.isNullOrBlank() || clearedBySafeCrash)

/**
 * An exact thread-name match is checked before the OkHttp prefix, otherwise the generic label is
 * used; e.g. "OkHttp Dispatcher" maps to the okhttp label.
 */
fun swallowedByOf(threadName: String): String {
    if (threadName == "AndroidCellularSignalStrength") {
        return "ThirdPartyThreadGuard.aegon_signal_npe"
    }
    if (threadName.startsWith("OkHttp")) {
        return "ThirdPartyThreadGuard.okhttp_no_network_permission"
    }
    return "ThirdPartyThreadGuard"
}
