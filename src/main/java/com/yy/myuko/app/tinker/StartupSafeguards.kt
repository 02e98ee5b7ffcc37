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

    fun installThirdPartyThreadGuardEarly() {
        // This runs before any Application is available, so there is no re-check on Activity
        // creation and no replacement logging.
        wrapThirdPartyThreadGuardIfNeeded(onThirdPartyCrashSwallowed)
    }

    fun installThirdPartyThreadGuard(application: Application) {
        val onThirdPartyCrashSwallowed = onThirdPartyCrashSwallowed
        val onDefaultHandlerReplaced: (Thread.UncaughtExceptionHandler?) -> Unit = { previous ->
            logger.i { "默认崩溃处理器被 ${previous?.javaClass?.name} 重装，第三方线程兜底重新包到最外层" }
        }
        // This wraps once right away, before the Activity callback is registered.
        wrapThirdPartyThreadGuardIfNeeded(onThirdPartyCrashSwallowed, onDefaultHandlerReplaced)

        try {
            // 默认处理器可能在启动后被重装，每次进入 Activity 时重新检查并包回最外层
            application.registerActivityLifecycleCallbacks(
                object : Application.ActivityLifecycleCallbacks {
                    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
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
            // If registration fails, only the wrap applied just above stays in place.
            logger.w { "第三方线程兜底注册 Activity 回调失败，只保留启动时那一层: $e" }
        }
    }

    fun installSafeProxySelector() {
        val original = ProxySelector.getDefault()
        // This guard stops repeated calls from nesting one fallback selector inside another.
        if (original is FallbackProxySelector) return
        ProxySelector.setDefault(
            FallbackProxySelector(original) { address, e ->
                logger.w { "系统代理连不上，60 秒内改为直连: $address ($e)" }
            }
        )
    }
}
