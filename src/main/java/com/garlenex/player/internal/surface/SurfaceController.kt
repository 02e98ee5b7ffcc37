/*
 * Tracks two candidate surfaces, the one delivered by the bound view's callbacks and an optional
 * direct surface, and decides which one the current engine renders to. The direct surface wins
 * only when directPreferred is set and it is valid. Surface and engine fields change under
 * surfaceLock and then go through pushEffectiveLocked, which skips repeats of the same instance
 * and invalid surfaces. After each change, notifyAwaitingSurfaceIfChanged recomputes the waiting
 * state and reports only real changes. attachSurfaceView installs the view callbacks that feed
 * this path, and detachSurfaceView removes them and resets all state. Video size and scale mode
 * are only forwarded to the view, and the size is cached so it can be reapplied when a view is
 * rebound.
 */
package com.garlenex.player.internal.surface

import android.os.Looper
import android.util.Log
import android.view.Surface
import androidx.compose.runtime.internal.StabilityInferred
import com.garlenex.player.GarlenexSurfaceView
import com.garlenex.player.config.SettingsManager
import com.garlenex.player.engine.PlayEngine

/**
 * Surface 管理:在 view 提供的 Surface 与 direct Surface 之间选出有效实例,并推送给当前引擎。
 *
 * 所有 Surface / 引擎状态都在 surfaceLock 下读写。
 */
@StabilityInferred(parameters = 0)
internal class SurfaceController {

    /**
     * 当前绑定的 SurfaceView。
     *
     * 会在未持有 surfaceLock 的线程上读取,加 @Volatile 保证多线程可见性。
     */
    @Volatile
    var boundSurfaceView: GarlenexSurfaceView? = null
        private set

    /**
     * 为 true 时,下一个有效 Surface 到达后清除此标记,
     * 并调用 [attachSurfaceView] 传入的回调。
     */
    var pendingResumeAfterSurface: Boolean = false

    /**
     * 监听 awaiting-surface 状态变化。
     *
     * 值变才调用。
     */
    var onAwaitingSurfaceChanged: ((Boolean) -> Unit)? = null

    /** 记录上一次通知的 awaiting-surface 值,做去重。 */
    private var lastAwaitingSurface = false

    private val surfaceLock = Object()
    private var currentEngine: PlayEngine? = null  // 当前绑定的引擎实例
    private var currentSurface: Surface? = null    // view 提供的 Surface
    /**
     * Compared by identity to suppress repeated setSurface calls; setting it to null forces the
     * next resolvable surface to be pushed again.
     */
    private var lastPushed: Surface? = null         // 上次推送给 setSurface 的实例
    /**
     * Direct Surface。
     * directPreferred=true 且有效时优先使用。
     */
    private var directSurface: Surface? = null
    private var directPreferred: Boolean = false

    /**
     * 是否在等待可用 Surface:已绑定 view,但没有有效的 effective Surface。
     * 需在 surfaceLock 下读取。
     */
    private val awaitingSurface: Boolean
        get() {
            // 没有 view 绑定时,谈不上“等待变成 Surface”
            if (boundSurfaceView == null) return false
            // Example: directPreferred is true but the direct surface is invalid and no view
            // surface has arrived, so this resolves to null and the state counts as awaiting.
            val surface = effectiveSurfaceLocked()
            return surface == null || !surface.isValid
        }

    /** 解析当前应该推给 setSurface 的实例(考虑 directPreferred 优先级)。 */
    private fun effectiveSurfaceLocked(): Surface? {
        val direct = directSurface
        // The fallback to currentSurface is not checked for validity here, so callers still test
        // isValid.
        if (directPreferred && direct != null && direct.isValid) return direct
        return currentSurface
    }

    /** awaiting-surface 状态真实变化时才回调 [onAwaitingSurfaceChanged]。 */
    private fun notifyAwaitingSurfaceIfChanged() {
        val next: Boolean
        synchronized(surfaceLock) {
            next = awaitingSurface
            // Returning inside synchronized releases the lock and skips the callback when the
            // state has not changed.
            if (next == lastAwaitingSurface) return
            lastAwaitingSurface = next
        }
        // Invoked after leaving the lock, so the listener runs without holding surfaceLock.
        onAwaitingSurfaceChanged?.invoke(next)
    }

    /** 推送当前 effective Surface 到 Engine(去重 + 失效检查)。 */
    private fun pushEffectiveLocked() {
        val engine = currentEngine ?: return
        val effective = effectiveSurfaceLocked() ?: return
        // The identity check comes before the validity check, so an instance that was already
        // pushed is never re-sent, even if it has since become invalid.
        if (effective === lastPushed) return
        if (!effective.isValid) {
            // 不推无效 Surface 给引擎
            Log.w("SurfaceController", "Skipped pushing invalid surface")
            return
        }
        lastPushed = effective
        // direct Surface 不允许帧率提示
        engine.setFrameRateHintAllowed(effective !== directSurface)
        engine.setSurface(effective)
    }

    /**
     * 绑定 SurfaceView 到此控制器,并注册 Surface 可用 / 销毁回调。
     * view 为 null 时只刷新 awaiting-surface 状态。
     */
    fun attachSurfaceView(view: GarlenexSurfaceView?, onSurfaceReadyAction: () -> Unit) {
        // Set before any locking, so readers on other threads may see the new view before its
        // callbacks are installed.
        boundSurfaceView = view
        if (view == null) {
            notifyAwaitingSurfaceIfChanged()
            return
        }

        // onSurfaceReadyAction below is called while surfaceLock is still held.
        view.onSurfaceAvailable = { surface ->
            synchronized(surfaceLock) {
                if (surface?.isValid == true) {
                    currentSurface = surface
                    pushEffectiveLocked()
                    // 有待恢复的播放时,清除标记并回调
                    if (pendingResumeAfterSurface) {
                        pendingResumeAfterSurface = false
                        onSurfaceReadyAction()
                    }
                } else {
                    Log.w("SurfaceController", "Ignored invalid surface upon availability")
                }
            }
            notifyAwaitingSurfaceIfChanged()
        }
        view.onSurfaceDestroyed = { destroyed ->
            synchronized(surfaceLock) {
                // Only the currently tracked view surface is cleared; a destroyed surface that is
                // not the current one is ignored.
                if (currentSurface == destroyed) {
                    currentSurface = null
                    // 如 directSurface 仍有效,pushEffectiveLocked 自动 fallback 到它;
                    // 否则清空引擎避免悬空 nativeWindow 引用。
                    if (effectiveSurfaceLocked() == null) {
                        // The engine is unbound only if something was pushed, which avoids
                        // redundant setSurface(null) calls.
                        if (lastPushed != null) {
                            lastPushed = null
                            currentEngine?.setSurface(null)
                        }
                    } else {
                        // A non-null result here can only be a valid, preferred direct surface.
                        pushEffectiveLocked()
                    }
                }
            }
            notifyAwaitingSurfaceIfChanged()
        }

        // 绑定时如 Surface 已就绪,立即记录
        if (view.isSurfaceReady) {
            // Only recorded here; the engine receives it on the next push, such as bindToEngine or
            // a later availability callback.
            synchronized(surfaceLock) {
                view.delegateSurface?.let { s ->
                    if (s.isValid) currentSurface = s
                }
            }
        }
        // 重新绑定的 view 可能没有新的 setVideoSize 调用,这里同步一次已知尺寸
        syncKnownVideoSizeTo(view)
        notifyAwaitingSurfaceIfChanged()
    }

    /** 切换内部引擎实例(含从无到有)。引擎为 null 时清空绑定。 */
    fun bindToEngine(newEngine: PlayEngine?) {
        synchronized(surfaceLock) {
            currentEngine = newEngine
            // 新引擎需要重新绑定;旧引擎的 Surface 引用清空;下次 effective 解析再推。
            lastPushed = null
            // This return leaves the whole method, so no awaiting notification follows when the
            // engine is cleared.
            if (newEngine == null) return
            val s = effectiveSurfaceLocked()
            if (s != null && s.isValid) {
                // 推送当前有效 Surface 给新引擎
                lastPushed = s
                newEngine.setFrameRateHintAllowed(s !== directSurface)
                newEngine.setSurface(s)
            } else if (s != null) {
                Log.w("SurfaceController", "Skipped binding invalid surface to engine")
                // 清掉失效引用,并让引擎解绑 Surface
                if (s === currentSurface) {
                    currentSurface = null
                }
                newEngine.setSurface(null)
            }
        }
        notifyAwaitingSurfaceIfChanged()
    }

    /** 解绑 SurfaceView,释放监听避免悬挂回调。 */
    fun detachSurfaceView() {
        // The callbacks are cleared before the reference is dropped, so the old view can no longer
        // call into this controller.
        boundSurfaceView?.onSurfaceAvailable = null
        boundSurfaceView?.onSurfaceDestroyed = null
        boundSurfaceView = null
        synchronized(surfaceLock) {
            currentSurface = null
            directSurface = null
            lastPushed = null
            currentEngine = null
            // 清掉去重缓存:下一次 attach 默认视为新状态,首次变化即回调。
            lastAwaitingSurface = false
        }
    }

    /** 当前是否在等待可用 Surface。 */
    fun isAwaitingSurface(): Boolean = synchronized(surfaceLock) { awaitingSurface }

    /** 切换是否优先使用 direct Surface。 */
    fun setDirectPreferred(preferred: Boolean) {
        synchronized(surfaceLock) {
            // A repeated value is a no-op and triggers no push or notification.
            if (directPreferred == preferred) return
            directPreferred = preferred
            pushEffectiveLocked()
        }
        notifyAwaitingSurfaceIfChanged()
    }

    /** 设置 direct Surface。 */
    fun setDirectSurface(surface: Surface?) {
        synchronized(surfaceLock) {
            if (directSurface === surface) return
            directSurface = surface
            pushEffectiveLocked()
            // 释放时若已没有可用 Surface,显式让引擎解绑
            if (surface == null && effectiveSurfaceLocked() == null && lastPushed != null) {
                lastPushed = null
                currentEngine?.setSurface(null)
            }
        }
        notifyAwaitingSurfaceIfChanged()
    }

    /**
     * 记录视频输出尺寸,并透传给已绑定的 view。
     */
    fun setVideoSize(width: Int, height: Int) {
        // Cached before forwarding so a view bound later can receive it through
        // syncKnownVideoSizeTo.
        lastVideoWidth = width
        lastVideoHeight = height
        boundSurfaceView?.setVideoSize(width, height)
    }

    /**
     * 缓存最近一次的视频尺寸,重新 attach view 时用于同步。
     *
     * 初值为 0: 尚未 setVideoSize, syncKnownVideoSizeTo 短路不执行。
     * volatile 保证多线程可见。
     */
    @Volatile private var lastVideoWidth: Int = 0
    @Volatile private var lastVideoHeight: Int = 0

    /**
     * 如果有缓存且与 view 当前尺寸不一致,在主线程把缓存值同步给 view。
     */
    private fun syncKnownVideoSizeTo(view: GarlenexSurfaceView) {
        val w = lastVideoWidth
        val h = lastVideoHeight
        // A value of zero means no size has been set yet, so nothing is synced.
        if (w <= 0 || h <= 0) return
        if (view.videoWidth == w && view.videoHeight == h) return
        // The values and the binding are read again when this runs, because a posted run may
        // execute after a detach or a newer setVideoSize.
        val dispatch = Runnable {
            // 执行时重新检查:view 可能已被替换,尺寸也可能已变
            if (boundSurfaceView === view) {
                val width = lastVideoWidth
                val height = lastVideoHeight
                if (width > 0 && height > 0 && (view.videoWidth != width || view.videoHeight != height)) {
                    view.setVideoSize(width, height)
                    Log.i(
                        "SurfaceController",
                        "bind view: synced known video size ${width}x${height} view=${System.identityHashCode(view)}"
                    )
                }
            }
        }
        // Runs inline on the main thread; otherwise it is posted to the view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) dispatch.run()
        else view.post(dispatch)
    }

    /**
     * 缩放模式: 透传给已绑定的 view。
     */
    fun setVideoScaleMode(mode: SettingsManager.ScaleMode) {
        // Not cached, unlike the video size, so a view attached later does not receive it.
        boundSurfaceView?.videoScaleMode = mode
    }
}
