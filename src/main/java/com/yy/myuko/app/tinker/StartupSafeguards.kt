/*
 * Installs two process-wide safeguards. One is a guard around the default uncaught-exception
 * handler for known third-party thread crashes, where shouldSwallowThirdPartyCrash matches an
 * Aegon signal-thread NPE or an OkHttp-thread SecurityException with an okhttp3 frame. The other
 * is a FallbackProxySelector around the default proxy selector. The thread guard can go in early
 * without an Application, then again with one so it is re-wrapped on each activity creation if
 * another handler has replaced it. Wrapping runs under one lock, and a process-wide flag tells a
 * first install from a re-wrap, the only case that fires onRewrapped.
 */
package com.yy.myuko.app.tinker

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import java.net.ProxySelector

/**
 * 启动安全护栏：第三方线程未捕获异常的兜底，以及系统代理连不上时回退直连。
 */
object StartupSafeguards {

    private val logger: Logger = logger("StartupSafeguards")

    /** 第三方线程的已知闪退被吞掉时：记日志并写一条崩溃管线事件。 */
    private val onThirdPartyCrashSwallowed: (Thread, Throwable) -> Unit = { thread, error ->
        logger.w {
            val topFrame = error.stackTrace.firstOrNull()
            "吞掉第三方线程已知闪退（${thread.name}）：" +
                "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})：$error @ $topFrame"
        }
        CrashPipelineEvents.recordSwallowed(thread.name, error)
    }

    /**
     * No onRewrapped is passed here, so a re-wrap from this path happens silently.
     */
    fun installThirdPartyThreadGuardEarly() {
        wrapThirdPartyThreadGuardIfNeeded(onThirdPartyCrashSwallowed)
    }

    fun installThirdPartyThreadGuard(application: Application) {
        // Copied into a local so the lifecycle callback reuses the same swallow callback as the
        // first wrap.
        val onThirdPartyCrashSwallowed = onThirdPartyCrashSwallowed
        val onDefaultHandlerReplaced: (Thread.UncaughtExceptionHandler?) -> Unit = { previous ->
            logger.i { "默认崩溃处理器被 ${previous?.javaClass?.name} 重装，第三方线程兜底重新包到最外层" }
        }
        wrapThirdPartyThreadGuardIfNeeded(onThirdPartyCrashSwallowed, onDefaultHandlerReplaced)

        try {
            // 默认处理器可能在启动后被重装，每次进入 Activity 时重新检查并包回最外层
            application.registerActivityLifecycleCallbacks(
                object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                        // Nothing changes while the guard is still the default handler, because
                        // the check under the lock then returns false.
                        wrapThirdPartyThreadGuardIfNeeded(onThirdPartyCrashSwallowed, onDefaultHandlerReplaced)
                    }

                    override fun onActivityStarted(activity: Activity) {}

                    override fun onActivityResumed(activity: Activity) {}

                    override fun onActivityPaused(activity: Activity) {}

                    override fun onActivityStopped(activity: Activity) {}

                    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                    override fun onActivityDestroyed(activity: Activity) {}
                }
            )
        } catch (e: Throwable) {
            logger.w { "第三方线程兜底注册 Activity 回调失败，只保留启动时那一层: $e" }
        }
    }

    fun installSafeProxySelector() {
        val original = ProxySelector.getDefault()
        // Returns early when the default is already wrapped, so repeated calls never stack
        // wrappers.
        if (original is FallbackProxySelector) return
        ProxySelector.setDefault(
            FallbackProxySelector(original) { address, e ->
                logger.w { "系统代理连不上，60 秒内改为直连: $address ($e)" }
            }
        )
    }
}

/** Aegon 信号强度类名前缀（栈顶帧匹配用）。 */
const val AEGON_SIGNAL_CLASS_PREFIX = "aegon.chrome.net.AndroidCellularSignalStrength"

/** Aegon 信号强度线程名。 */
const val AEGON_SIGNAL_THREAD_NAME = "AndroidCellularSignalStrength"

/** OkHttp 线程名前缀。 */
const val OKHTTP_THREAD_NAME_PREFIX = "OkHttp"

/** 任一栈帧匹配的 OkHttp 类名前缀。 */
const val OKHTTP_CLASS_PREFIX = "okhttp3."

/**
 * 判定：此崩溃是否为 Aegon 信号强度线程抛出的 NPE。
 *
 * 判定条件（全部命中）：
 *  1. 线程名为 "AndroidCellularSignalStrength"；
 *  2. 异常是 NPE；
 *  3. 栈顶帧是 aegon.chrome.net.AndroidCellularSignalStrength*。
 */
private fun isAegonSignalNpe(threadName: String, e: Throwable): Boolean =
    threadName == AEGON_SIGNAL_THREAD_NAME &&
        e is NullPointerException &&
        e.stackTrace.firstOrNull()?.className?.startsWith(AEGON_SIGNAL_CLASS_PREFIX) == true

/**
 * 判定：此崩溃是否为 OkHttp 线程抛出的 SecurityException，且栈中有 okhttp3.* 帧。
 */
private fun isOkHttpNoNetworkPermission(threadName: String, e: Throwable): Boolean =
    threadName.startsWith(OKHTTP_THREAD_NAME_PREFIX) &&
        e is SecurityException &&
        e.stackTrace.any { it.className.startsWith(OKHTTP_CLASS_PREFIX) }

/** 判定：此崩溃是否为需要吞掉的已知第三方库崩溃（当前白名单：Aegon NPE + OkHttp SecurityException）。 */
internal fun shouldSwallowThirdPartyCrash(threadName: String, throwable: Throwable): Boolean =
    isAegonSignalNpe(threadName, throwable) || isOkHttpNoNetworkPermission(threadName, throwable)

/**
 * Set under the lock on the first wrap and never reset, so every later wrap counts as a re-wrap.
 */
@Volatile
private var thirdPartyThreadGuardInstalled = false

private val thirdPartyThreadGuardLock = Any()

/**
 * 给默认 UncaughtExceptionHandler 套上第三方线程崩溃吞噬层，其余异常转交原 handler。
 * 当前默认 handler 已是该包装时不重复包装。
 *
 * @param onSwallowed 吞噬触发时回调。
 * @param onRewrapped 曾经装过包装、但包装被替换后再次包装时回调，参数为被包装的原 handler。
 * @return 本次是否新装了包装。
 */
internal fun wrapThirdPartyThreadGuardIfNeeded(
    onSwallowed: (Thread, Throwable) -> Unit,
    onRewrapped: (Thread.UncaughtExceptionHandler) -> Unit = {},
): Boolean =
    synchronized(thirdPartyThreadGuardLock) {
        // If another handler H was set over the guard, current is H, so the new guard wraps H and
        // onRewrapped receives H. A guard is never wrapped directly in another guard.
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current is ThirdPartyThreadGuardHandler) {
            return@synchronized false
        }
        Thread.setDefaultUncaughtExceptionHandler(
            ThirdPartyThreadGuardHandler(current, onSwallowed)
        )
        // On the first wrap the flag is still false here, so onRewrapped is not called.
        if (thirdPartyThreadGuardInstalled) {
            onRewrapped(current)
        }
        thirdPartyThreadGuardInstalled = true
        true
    }
