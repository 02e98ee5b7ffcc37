/*
 * Tracks which Activity is in the foreground through application lifecycle callbacks, and
 * recognises ad SDK pages by class-name prefix. From that state it answers foreground and
 * close-button probes, fits escape controllers onto ad pages, and locks and unlocks the host's
 * screen orientation around an ad. Reward and splash sessions are published into volatile fields
 * that the escape controllers read. The watchdog path runs finishStuckFullscreenAd, which finishes
 * the ad and then rechecks once per second on the main handler until decideForceCloseRecheck
 * returns Done. It then hands the result to the callback registered by armForceCloseOutcome.
 */
package com.yy.myuko.shared.presentation.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.lifecycle.AppHostActivity
import com.yy.myuko.core.system.lifecycle.ForegroundHostActivity
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 监控 + 兜底 + 横屏锁：监听广告 SDK Activity 的生命周期并缓存前台 Activity 引用，
 * 供看门狗 [finishStuckFullscreenAd] 关掉卡死的全屏广告、供 [probeClosable] 扫描关闭控件、
 * 供广告展示前后 [lock]/解锁屏幕方向。
 *
 * **广告识别**：按类名前缀 [AD_ACTIVITY_PREFIXES] 判定"是不是广告 Activity"。
 */
class AndroidAdOverlayMonitor(context: Context) : StuckAdOverlayGuard, AdHostOrientationLock {

    /**
     * Held so that launchHomeClearingTop can start the launch Intent with no live Activity.
     */
    private val appContext = context.applicationContext

    /**
     * Used as a weak set: ad Activities are added on create and removed on destroy, and collected
     * ones drop out on their own.
     */
    private val liveAdActivities = WeakHashMap<Activity, Unit>()

    /**
     * All deferred orientation, escape and recheck work is queued here, so it runs in the same
     * thread order as the lifecycle callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 最近一次 Resume 的 Activity；它 Pause / Destroy 时置空。 */
    @Volatile
    private var topActivityRef: WeakReference<Activity>? = null

    /** 当前激励广告会话。[publishRewardWatch] / [clearRewardWatch] 即此写入口。 */
    @Volatile
    private var rewardWatch: RewardWatchHandle? = null

    /** 当前开屏广告会话的 correlationId。[publishSplashSession] / [clearSplashSession] 即此写入口。 */
    @Volatile
    private var splashSessionId: String? = null

    /**
     * 已装过逃生控制器的广告 Activity。
     * 正常路径上逃生控制器在 onActivityDestroyed 里自 map 移除，WeakHashMap 不持强引用。
     */
    private val interstitialEscapes = WeakHashMap<Activity, InterstitialEscapeController>()

    /**
     * [armForceCloseOutcome] 登记的强制关闭结果回调。一次性：由下一次 [finishStuckFullscreenAd] 取走。
     */
    private val pendingForceCloseOutcome = AtomicReference<((Boolean) -> Unit)?>(null)

    /**
     * If the application context is not an Application, no callbacks are registered.
     * topActivityRef then stays null and foregroundState always reports Background.
     */
    init {
        // 直取 Application 注册生命周期回调；从不解注册。
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) {
                    topActivityRef = WeakReference(activity)
                    // Installing on resume as well as on start covers pages whose kind only
                    // becomes known once a splash session has been published.
                    installEscapeIfNeeded(activity)
                    interstitialEscapes[activity]?.onResumed()
                }

                // The reference is cleared only if it still points at this Activity, so a later
                // resume of another page is not wiped. Between A's pause and B's resume the top is
                // null.
                override fun onActivityPaused(activity: Activity) {
                    if (topActivityRef?.get() === activity) {
                        topActivityRef = null
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                    installEscapeIfNeeded(activity)
                }

                override fun onActivityStopped(activity: Activity) {
                    interstitialEscapes[activity]?.onStopped()
                }

                override fun onActivityDestroyed(activity: Activity) {
                    if (topActivityRef?.get() === activity) topActivityRef = null
                    // The controller is removed from the map and notified at the same time, so a
                    // destroyed page keeps no controller entry.
                    interstitialEscapes.remove(activity)?.onDestroyed()
                    liveAdActivities.remove(activity)
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

                // 只把广告 Activity 收进存活集合 [liveAdActivities]，供 [finishLiveAdActivities] 逐个结束。
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    if (isAdActivity(activity)) {
                        liveAdActivities[activity] = Unit
                    }
                }
            },
        )
    }

    /**
     * 广告展示前把宿主锁定在当前方向，返回的函数用于解锁（仅当宿主仍处于锁定状态时恢复原方向，且只执行一次）。
     * 无宿主或广告已在前台时返回空操作。
     */
    override fun lock(): () -> Unit {
        // Returns a no-op when there is no foreground host, so callers can always invoke the
        // returned unlock.
        val host = ForegroundHostActivity.current.value ?: return {}
        val t = topActivityRef?.get()
        if (t != null && isAdActivity(t)) return {} // 广告已覆盖宿主：不碰宿主方向，逆操作空操作
        val hostRef = WeakReference(host)
        // Guards the unlock so that calling the returned function twice posts the restore only
        // once.
        val locked = AtomicBoolean(false)
        var prev: Int? = null
        // The lock is posted to the main thread, and the restore is posted later through the same
        // handler, so the lock step has already run and set prev. If the lock step bailed out,
        // prev stays null and the restore does nothing.
        mainHandler.post {
            val a = hostRef.get() ?: return@post
            if (a.isFinishing) return@post
            prev = a.requestedOrientation
            a.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
        return {
            if (locked.compareAndSet(false, true)) {
                mainHandler.post {
                    val a = hostRef.get() ?: return@post
                    val restore = prev ?: return@post
                    // The original orientation is restored only while the host is still LOCKED. An
                    // orientation set by someone else in the meantime is left as it is.
                    if (a.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED) a.requestedOrientation = restore
                }
            }
        }
    }

    /**
     * 按页面类型为广告 Activity 装逃生控制器；开屏页的控制器拿不到激励会话，其它页读取当前 [rewardWatch]。
     */
    private fun installEscapeIfNeeded(activity: Activity) {
        // Called on both start and resume, so this guard keeps each Activity at one controller.
        // Finishing pages get none.
        if (activity.isFinishing || interstitialEscapes.containsKey(activity)) return
        val cls = activity.javaClass.name
        // A null kind means the page needs no escape controller.
        val kind = adEscapePageKindOf(
            cls in INTERSTITIAL_ACTIVITY_CLASS_NAMES,
            cls in REWARD_PAGE_ACTIVITY_CLASS_NAMES,
            isAdActivity(activity),
            splashSessionId != null,
        ) ?: return
        // The non-splash provider reads rewardWatch each time it is called, so a watch published
        // after installation is still seen.
        val watchProvider: () -> RewardWatchHandle? = if (kind == AdEscapePageKind.Splash) {
            { null }
        } else {
            { rewardWatch }
        }
        InterstitialEscapeController(activity, kind, watchProvider)
            .also { interstitialEscapes[activity] = it }
            .install()
    }

    override fun publishRewardWatch(watch: RewardWatchHandle) {
        rewardWatch = watch
    }

    override fun clearRewardWatch(watch: RewardWatchHandle) {
        // The identity check means a late clear from an earlier session cannot remove a newer
        // session's watch.
        if (rewardWatch === watch) rewardWatch = null
    }

    /**
     * 登记开屏会话，并为已在前台的 Activity 补装逃生控制器。
     */
    override fun publishSplashSession(correlationId: String) {
        splashSessionId = correlationId
        interstitialEscapeLogger.i { "splash session on screen, correlationId=$correlationId" }
        // The page kind depends on splashSessionId being set, so a splash ad that resumed before
        // this call gets its controller here.
        mainHandler.post {
            topActivityRef?.get()?.let { installEscapeIfNeeded(it) }
        }
    }

    /** 仅当 [correlationId] 与当前开屏会话一致时清除。 */
    override fun clearSplashSession(correlationId: String) {
        // A clear carrying an older correlationId is ignored, so it cannot end a newer splash
        // session.
        if (splashSessionId != correlationId) return
        splashSessionId = null
        interstitialEscapeLogger.i { "splash session cleared, correlationId=$correlationId" }
    }

    /**
     * @return 结束的广告页个数；0 = 无广告页可结束。
     */
    private fun finishLiveAdActivities(): Int {
        var swept = 0
        (liveAdActivities.keys.toList() + listOfNotNull(topActivityRef?.get()))
            .distinct()
            .forEach { act ->
                if (act.isFinishing || act.isDestroyed) return@forEach
                // 仅广告 Activity 才 finish。
                if (!isAdActivity(act)) return@forEach
                interstitialEscapes[act]?.onWatchdogFinish()
                // Counts finish calls that did not throw. For example, with two live ad pages, one
                // already finishing, the result is 1.
                if (runCatching { act.finish() }.isSuccess) swept += 1
            }
        return swept
    }

    /** 按类名前缀判定是否为广告 SDK 的 Activity。 */
    private fun isAdActivity(activity: Activity): Boolean =
        activity.javaClass.name.let { name -> AD_ACTIVITY_PREFIXES.any { name.startsWith(it) } }

    /**
     * 回到宿主：宿主仍存活时以 CLEAR_TOP | SINGLE_TOP 重新拉起它，否则用应用启动 Intent 新开任务栈。
     * @return 是否已发出启动请求。
     */
    private fun launchHomeClearingTop(): Boolean = runCatching {
        // A host that is finishing or destroyed is treated as absent, and the launch Intent is
        // used instead.
        val host = ForegroundHostActivity.current.value?.takeIf { !it.isFinishing && !it.isDestroyed }
        if (host != null) {
            host.startActivity(
                Intent(host, host.javaClass)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
            )
            true
        } else {
            val launchIntent = appContext.packageManager.getLaunchIntentForPackage(appContext.packageName)
            if (launchIntent == null) {
                false
            } else {
                // NEW_TASK is needed because this start comes from the application context rather
                // than an Activity.
                appContext.startActivity(
                    launchIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP,
                    ),
                )
                true
            }
        }
    }.getOrDefault(false)

    /**
     * 强制关闭后每秒复查一次：按 [decideForceCloseRecheck] 的结论继续结束广告页、回首页，或结束复查并回调结果。
     */
    private fun scheduleForceCloseRecheck(
        activityRef: WeakReference<Activity>,
        attempt: Int,
        onOutcome: ((Boolean) -> Unit)?,
    ) {
        // Each pass reschedules itself with attempt + 1, one second apart, until
        // decideForceCloseRecheck returns Done. Only then does onOutcome fire.
        mainHandler.postDelayed({
            val state = foregroundState()
            val activity = activityRef.get()
            // Read before any action on this pass, so the log line and the Done check show the
            // state at the time of the check.
            val adAlive = activity != null && !activity.isFinishing && !activity.isDestroyed
            when (val step = decideForceCloseRecheck(attempt, state)) {
                ForceCloseRecheckStep.FinishAdPages -> {
                    val swept = finishLiveAdActivities()
                    forceCloseLogger.i {
                        forceCloseRecheckLogLine(attempt, state, adAlive, step, "swept=$swept")
                    }
                    scheduleForceCloseRecheck(activityRef, attempt + 1, onOutcome)
                }
                ForceCloseRecheckStep.LaunchHome -> {
                    val launched = launchHomeClearingTop()
                    forceCloseLogger.i {
                        forceCloseRecheckLogLine(attempt, state, adAlive, step, "launched=$launched")
                    }
                    scheduleForceCloseRecheck(activityRef, attempt + 1, onOutcome)
                }
                ForceCloseRecheckStep.Done -> {
                    val finished = isForceCloseFinished(state, adAlive)
                    forceCloseLogger.i {
                        forceCloseRecheckLogLine(attempt, state, adAlive, step, "finished=$finished")
                    }
                    onOutcome?.invoke(finished)
                }
            }
        }, 1000L)
    }

    /**
     * 结束前台的广告 Activity 并开始复查；取走 [armForceCloseOutcome] 登记的回调，前台不是广告页时以 false 回调。
     *
     * @return false 表示前台不是广告页或调用 finish 失败。
     */
    override fun finishStuckFullscreenAd(): Boolean {
        // The armed callback is taken first, so it is used up even when no ad is in front; in that
        // case it receives false on the main thread.
        val onOutcome = pendingForceCloseOutcome.getAndSet(null)
        val adActivity = topActivityRef?.get()?.takeIf { isAdActivity(it) }
        if (adActivity == null) {
            if (onOutcome != null) mainHandler.post { onOutcome(false) }
            return false
        }
        // The controller is notified through the main handler, because the controller map is
        // otherwise used only from lifecycle callbacks and posted work.
        mainHandler.post { interstitialEscapes[adActivity]?.onWatchdogFinish() }
        val finished = runCatching {
            adActivity.finish()
            true
        }.getOrDefault(false)
        // The recheck starts at attempt 0 even if finish threw, so the later steps can still sweep
        // pages or return home.
        scheduleForceCloseRecheck(WeakReference(adActivity), 0, onOutcome)
        return finished
    }

    override fun armForceCloseOutcome(onOutcome: (closed: Boolean) -> Unit): Boolean {
        // Overwrites any callback that has not yet been taken; the return value is always true.
        pendingForceCloseOutcome.set(onOutcome)
        return true
    }

    /** [foregroundState] 映射：广告页 > 宿主 > 其它页面；无前台 Activity 为后台。 */
    override fun foregroundState(): AdForegroundState = when (val t = topActivityRef?.get()) {
        // For example, a resumed page that is not an ad and extends AppHostActivity gives
        // HostOnTop; any other non-ad page gives Unknown.
        null -> AdForegroundState.Background
        else -> if (isAdActivity(t)) AdForegroundState.AdOnTop else if (t is AppHostActivity) AdForegroundState.HostOnTop else AdForegroundState.Unknown
    }

    /** 扫描前台广告页的关闭控件；前台不是广告页或扫描失败时为 [AdCloseProbeResult.Unknown]。 */
    override fun probeClosable(): AdCloseProbeResult {
        val activity = topActivityRef?.get() ?: return AdCloseProbeResult.Unknown
        if (!isAdActivity(activity)) return AdCloseProbeResult.Unknown
        // Getting the window or decor view can fail or be null; both cases yield Unknown rather
        // than an exception.
        val decorView = runCatching { activity.window?.decorView }.getOrNull()
            ?: return AdCloseProbeResult.Unknown
        return runCatching { scanCloseEntries(decorView).toProbeResult() }
            .getOrDefault(AdCloseProbeResult.Unknown)
    }

    /**
     * Always true, since the lifecycle callbacks keep topActivityRef up to date.
     */
    override fun tracksForeground(): Boolean = true

    private companion object {
        private val forceCloseLogger: Logger = logger("Advertising.StuckWatchdog")

        /**
         * isAdActivity checks these with startsWith, so every Activity under one of these package
         * prefixes counts as an ad page.
         */
        private val AD_ACTIVITY_PREFIXES = listOf(
            "com.qq.e.",
            "com.velrilio.",
            "com.sigmob.",
            "com.kwad.",
            "com.kwai.",
            "com.bytedance.",
            "com.bykv.",
            "com.ss.android.ad.",
            "com.baidu.mobads.",
        )

        /**
         * Matched against the full class name, giving the interstitial flag for
         * adEscapePageKindOf.
         */
        private val INTERSTITIAL_ACTIVITY_CLASS_NAMES = setOf(
            "com.velrilio.sdk.widget.InterstitialView_4012001",
            "com.velrilio.sdk.widget.InterstitialView_4012002",
            "com.velrilio.sdk.widget.InterstitialView_4012003",
            "com.velrilio.sdk.widget.InterstitialView_4102001",
        )

        /**
         * Matched against the full class name, giving the reward-page flag for adEscapePageKindOf.
         */
        private val REWARD_PAGE_ACTIVITY_CLASS_NAMES = setOf(
            "com.kwad.sdk.api.proxy.app.KsRewardVideoActivity",
            "com.kwad.sdk.api.proxy.app.KSRewardLandScapeVideoActivity",
            "com.kwad.sdk.api.proxy.app.KsFullScreenVideoActivity",
            "com.kwad.sdk.api.proxy.app.KsFullScreenLandScapeVideoActivity",
            "com.qq.e.ads.RewardvideoPortraitADActivity",
            "com.qq.e.ads.RewardvideoLandscapeADActivity",
            "com.qq.e.ads.PortraitADActivity",
            "com.qq.e.ads.LandscapeADActivity",
        )
    }
}
