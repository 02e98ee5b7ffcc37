/*
 * Wraps a WMRewardAd so that it can be loaded, shown and destroyed either directly by the UI or
 * through an ad pool. Construction wires the SDK's reward and auto-load listeners into private
 * handlers. These handlers clear the loading flags, notify AdSourceForceFilter, write pool timing
 * traces and forward events into one shared flow. loadAd lets only one load run at a time through
 * isLoading. The pool attaches itself with a return handler and a failure listener, and switches
 * pooling with detachFromPool and reattachToPool. destroy uses isPooled, showRequested and the
 * return handler to choose between handing the instance back to the pool and calling forceDestroy.
 */
package com.yy.myuko.feature.advertising.types.reward

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.velrilio.sdk.reward.WMRewardAd
import com.velrilio.sdk.reward.WMRewardAdRequest
import com.yy.myuko.feature.advertising.ActivityHolder
import com.yy.myuko.feature.advertising.AdSourceForceFilter
import com.yy.myuko.feature.advertising.adSourceStatusListener
import com.yy.myuko.feature.advertising.event.AdSourceEvent
import com.yy.myuko.feature.advertising.preload.PreloadableAdState
import com.yy.myuko.feature.advertising.preload.adPoolTraceLine
import com.yy.myuko.feature.advertising.reloadWithoutForcing
import com.yy.myuko.feature.advertising.toBidDebugLogger
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Android 端激励视频封装。
 *
 * - 广告池化：广告池通过 [setPoolReturnHandler] 把 destroy 语义改写为归还广告池；
 *           加载失败时通过 [setPooledLoadFailureListener] 在主线程通知广告池。
 * - 非池化场景：由 UI 层在相应生命周期里主动 [destroy]。
 */
internal class AndroidRewardAdState(
    request: WMRewardAdRequest,
    private val activity: Activity,
    pooled: Boolean,
) : RewardAdState, PreloadableAdState {

    /**
     * While this is true, destroy() does nothing; detachFromPool clears it and reattachToPool sets
     * it again.
     */
    private val isPooled = AtomicBoolean(pooled)

    /**
     * Read by the SDK listener through isLoadAdAndShow::get and by onAutoLoadFinished; it is
     * cleared on load error, play error, close and reattach.
     */
    private val isLoadAdAndShow = AtomicBoolean(false)

    /** 当前是否正在加载（loadAd 已调用且回调尚未返回） */
    private val isLoading = AtomicBoolean(false)

    // 用户是否已经触发过 showAd。一旦为 true，destroy() 不再把本 state 归还广告池，而是直接真销毁。
    private val showRequested = AtomicBoolean(false)

    /** 由广告池注入，负责接管 destroy 流程 */
    private val poolReturnHandler = AtomicReference<((PreloadableAdState) -> Boolean)?>(null)

    /** 进池广告加载失败时由池注入的通知，需在主线程执行 */
    private val pooledLoadFailureListener = AtomicReference<(() -> Unit)?>(null)

    private val rewardAd = WMRewardAd(activity, request)

    // 【广告池打点】预加载耗时/结果只在广告池场景统计。
    private val loadStartedAtMs = AtomicLong(0L)
    /**
     * Snapshot of isPooled taken when loadAd starts, so the trace reflects who started the load
     * even if the pool detaches the state before the callback arrives.
     */
    private val loadStartedPooled = AtomicBoolean(false)

    /**
     * With 16 extra slots and DROP_OLDEST, tryEmit never suspends. A collector that lags by more
     * than 16 events loses the oldest ones, and events emitted while nobody collects are
     * discarded.
     */
    private val events: MutableSharedFlow<RewardAdEvent> = MutableSharedFlow(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    override fun setPooledLoadFailureListener(listener: (() -> Unit)?) {
        pooledLoadFailureListener.set(listener)
    }

    override fun setPoolReturnHandler(handler: ((PreloadableAdState) -> Boolean)?) {
        poolReturnHandler.set(handler)
    }

    override fun detachFromPool() {
        isPooled.set(false)
    }

    override fun reattachToPool() {
        // Clearing load-and-show here keeps a state that has come back to the pool from showing
        // itself when its next load finishes.
        isLoadAdAndShow.set(false)
        isPooled.set(true)
    }

    override fun updateOptions(options: Map<String, Any?>) {
        // If getRequest() returns null, the options are ignored.
        rewardAd.getRequest()?.setOptions(options)
    }

    init {
        toBidDebugLogger.d {
            val pooled = this.isPooled.get()
            "reward state created, placementId=${request.placementId}, " +
                "userIdSet=${request.userId != null}, pooled=$pooled"
        }
        // 命中强制策略时安装广告源强制过滤；未命中时为 no-op。
        AdSourceForceFilter.installIfForced()
        rewardAd.setRewardedAdListener(
            createRewardAdListener(
                { queryLoadFailMessages(this) },
                { onRewardAdEvent(this, request, it) },
                isLoadAdAndShow::get,
                onLoadSuccess = { onAutoLoadFinished(this, request) },
                onLoadError = { onLoadFailed(this) },
                onPlayError = { resetLoadAndShow(this) },
                onClosed = { clearLoadAndShowFlag(this) },
                retryAfterLoadError = { placementId, reportOriginalFailure ->
                    // 强制过滤下的加载结束时，改为不强制重新加载一次；返回 true 表示已接管本次失败。
                    val handled = AdSourceForceFilter.onLoadFinished(placementId, true)
                    if (handled) {
                        // Only when the filter takes over the failure is a non-forced reload
                        // posted to the main thread. If that reload throws, reportOriginalFailure
                        // runs. The returned flag tells the listener whether this failure was
                        // taken over.
                        reloadWithoutForcing(
                            { block -> postToMainThread(block) },
                            { loadRewardAd(this) },
                            { e -> onReloadFailure(reportOriginalFailure, e) },
                        )
                    }
                    handled
                },
            ),
        )
        // Auto-load events skip the pool trace and go straight into the shared flow.
        rewardAd.setAutoLoadListener(
            createRewardAutoLoadListener(
                { fetchLoadFailMessages(this) },
                { emitEvent(this, it) },
            ),
        )
    }

    override fun loadAd() {
        // The ready check comes first so that a loaded ad is not reloaded. compareAndSet then
        // claims the load atomically: if two threads both see false, only one flips it to true and
        // calls the SDK, and the other returns here.
        if (isReady() || !isLoading.compareAndSet(false, true)) {
            toBidDebugLogger.d { "reward load skipped, isReady=${isReady()}, isLoading=${isLoading.get()}" }
            return
        }
        toBidDebugLogger.d { "reward load start" }
        // 【广告池打点】记录起点，供 ready/失败回调计算耗时；只在广告池场景打印结果 trace。
        loadStartedAtMs.set(SystemClock.elapsedRealtime())
        loadStartedPooled.set(isPooled.get())
        rewardAd.loadAd()
    }

    override fun preloadLoad() {
        loadAd()
    }

    override fun isReady(): Boolean = rewardAd.isReady()

    override fun isLoadInFlight(): Boolean = isLoading.get()

    override fun showAd(options: Map<String, String>?) {
        // 优先用当前可见 Activity，取不到时回退到构造时传入的 activity。
        val showActivity = ActivityHolder.current ?: activity
        // This is set before show, so a later destroy will not return the instance to the pool
        // even if showing fails.
        showRequested.set(true)
        // 【排障】记录本次展示传入的选项键
        toBidDebugLogger.d { "reward show start, optionKeys=${(options ?: emptyMap()).keys.sorted()}" }
        // The options are copied into a HashMap, and null becomes an empty map.
        rewardAd.show(showActivity, HashMap(options ?: emptyMap()))
    }

    override fun destroy() {
        // 池化中的 state 不在这里销毁；否则未展示过且广告池接收归还时交还广告池，其余情况真销毁。
        if (!isPooled.get()) {
            // getAndSet(null) makes the handler single-use, so a second destroy finds null and
            // goes straight to forceDestroy.
            val handler = poolReturnHandler.getAndSet(null)
            // The handler returning false (the pool declines) or an earlier showAd call both fall
            // through to the real destroy.
            if (handler != null && !showRequested.get() && handler.invoke(this)) {
                return
            }
            forceDestroy()
        }
    }

    override fun forceDestroy() {
        // The pool hooks and both SDK listeners are detached before the SDK ad itself is
        // destroyed.
        poolReturnHandler.set(null)
        pooledLoadFailureListener.set(null)
        rewardAd.setRewardedAdListener(null)
        rewardAd.setAutoLoadListener(null)
        rewardAd.destroy()
    }

    private fun onAutoLoadFinished(state: AndroidRewardAdState, request: WMRewardAdRequest) {
        state.isLoading.set(false)
        // 通知广告源强制过滤：本次加载已结束。
        AdSourceForceFilter.onLoadFinished(request.placementId, false)
        if (state.isLoadAdAndShow.get()) {
            // 加载并展示模式：加载成功后直接展示。
            state.showAd()
        }
    }

    private fun onLoadFailed(state: AndroidRewardAdState) {
        state.isLoading.set(false)
        state.isLoadAdAndShow.set(false)
        // 广告池注入的失败通知只触发一次，并切到主线程执行。
        pooledLoadFailureListener.getAndSet(null)?.let { cb -> Handler(Looper.getMainLooper()).post { cb() } }
    }

    private fun resetLoadAndShow(state: AndroidRewardAdState) {
        state.isLoadAdAndShow.set(false)
    }

    private fun clearLoadAndShowFlag(state: AndroidRewardAdState) {
        state.isLoadAdAndShow.set(false)
    }

    private fun queryLoadFailMessages(state: AndroidRewardAdState): String = state.rewardAd.loadFailMessages

    override fun rewardedAdEvent(): Flow<RewardAdEvent> = events.asSharedFlow()

    /**
     * Each collector installs its own listener and replaces any earlier one. When a collector is
     * cancelled, awaitClose sets the listener to null, even if another collector installed one
     * later.
     */
    override fun adSourceStatusEvent(): Flow<AdSourceEvent> = callbackFlow {
        rewardAd.setAdSourceStatusListener(adSourceStatusListener(this))
        awaitClose { rewardAd.setAdSourceStatusListener(null) }
    }

    private fun onRewardAdEvent(state: AndroidRewardAdState, request: WMRewardAdRequest, event: RewardAdEvent) {
        // 【广告池打点】预加载结果事件化（trace）；只在广告池场景打印。
        when (event) {
            is RewardAdEvent.LoadSuccess -> tracePoolLoad(event.placementId, success = true, errorCode = null)
            is RewardAdEvent.LoadError -> tracePoolLoad(request.placementId, success = false, errorCode = event.error.code)
            else -> Unit
        }
        // Every event reaches the flow, whether or not it was traced.
        state.events.tryEmit(event)
    }

    private fun emitEvent(state: AndroidRewardAdState, event: RewardAdEvent) {
        state.events.tryEmit(event)
    }

    private fun loadRewardAd(state: AndroidRewardAdState) = state.rewardAd.loadAd()

    private fun postToMainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { block() }
    }

    /**
     * 不强制重新加载时抛出异常：记录日志后回退上报原始加载失败。
     */
    private fun onReloadFailure(onOriginalFailure: () -> Unit, error: Throwable) {
        toBidDebugLogger.w { "reward reload without forcing threw, report original failure: ${error.message}" }
        onOriginalFailure()
    }

    private fun fetchLoadFailMessages(state: AndroidRewardAdState): String = state.rewardAd.getLoadFailMessages()

    /** 广告池预加载结果打点：仅当本次加载由广告池发起时输出；加载成功 / 失败时调用。 */
    private fun tracePoolLoad(placementId: String, success: Boolean, errorCode: Int?) {
        // getAndSet(false) limits the trace to one line per pooled load: whichever of success or
        // error arrives first uses up the flag.
        if (!loadStartedPooled.getAndSet(false)) return
        val start = loadStartedAtMs.get()
        // For example, a start of 1000 ms and a current time of 1450 ms give 450. A start of 0
        // means no load was recorded, so the cost is -1.
        val costMs = if (start > 0) SystemClock.elapsedRealtime() - start else -1L
        toBidDebugLogger.i {
            adPoolTraceLine(
                placementId,
                success,
                errorCode?.toString(),
                costMs,
            )
        }
    }
}
