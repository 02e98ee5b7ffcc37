/*
 * Extends the upstream WebPDrawable with three things: a start deferred while the host is hidden,
 * pause requests that survive an in-flight start, and a first-frame bitmap prepared before
 * drawing. start() either sets pendingStart or calls startNow(), which marks startInFlight until
 * onStart() runs. pause() and resume() record pauseRequested under pauseLock, so onStart() can
 * re-apply a pause that arrived mid-start. onHostVisibilityChanged() drives HiddenPauseController
 * through an adapter and replays a deferred start.
 */
package com.yy.myuko.core.ui.foundation.widgets

import android.graphics.Bitmap

import com.github.penfeizhou.animation.decode.FrameSeqDecoder
import com.github.penfeizhou.animation.loader.ByteBufferLoader
import com.github.penfeizhou.animation.loader.Loader
import com.github.penfeizhou.animation.webp.WebPDrawable
import com.github.penfeizhou.animation.webp.decode.WebPDecoder

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal open class AnimatedWebPDrawable internal constructor(
    loader: ByteBufferLoader,
) : WebPDrawable(loader) {

    /**
     * 本类维护 [pauseRequested] 作为 pause/resume 的依据：
     *
     * - [startNow] 调上游 `start()` 后、[onStart] 回调前视为 start 进行中；若期间请求过暂停，
     *   [onStart] 里立即 `pause()` decoder，把 decoder 的状态拉平到 [pauseRequested]。
     * - [onHostVisibilityChanged] 走 [HiddenPauseController]：调我们自己的 pause/resume，
     *   见 pause/resume override。
     */
    private val pauseLock = Any()
    @Volatile private var pauseRequested = false
    @Volatile private var startInFlight = false

    /**
     * While a start is in flight and running, the adapter reports pauseRequested, because the
     * decoder may not yet reflect a pause recorded in that window.
     */
    private val hiddenPause = HiddenPauseController(object : PausableAnimation {
        override val isPaused: Boolean
            get() = if (startInFlight && isRunning) pauseRequested else this@AnimatedWebPDrawable.isPaused()
        override val isRunning: Boolean get() = this@AnimatedWebPDrawable.isRunning()
        override fun pause() = this@AnimatedWebPDrawable.pause()
        override fun resume() = this@AnimatedWebPDrawable.resume()
    })
    private var pendingStart = false
    @Volatile private var hostVisible = true
    private var cachedFirstFrameBitmap: Bitmap? = null
    private val traceLastMs = AtomicLong(Long.MIN_VALUE / 2)
    private val traceDropped = AtomicInteger()

    internal var firstFramePath: String? = null
        private set

    /**
     * Supplies RetainingWebPDecoder so that prepareFirstFrame() can take its retaining path.
     */
    public override fun createFrameSeqDecoder(
        loader: Loader,
        listener: FrameSeqDecoder.RenderListener?,
    ): WebPDecoder = RetainingWebPDecoder(loader, listener)

    /**
     * Uses the retaining decoder's first frame when the retain switch is on and the decoder type
     * matches; otherwise it uses upstream frame 0. firstFramePath is set before the null check,
     * and a missing bitmap throws IllegalStateException.
     */
    fun prepareFirstFrame(): AnimatedWebPDrawable {
        val decoder = getFrameSeqDecoder()
        val first = if (AnimatedWebPRetainSwitch.retainEnabled && decoder is RetainingWebPDecoder) {
            decoder.renderFirstFrameRetaining()
        } else {
            null
        }
        firstFramePath = if (first != null) "retain" else "legacy"
        val bitmap = when {
            first != null -> first
            else -> getFrameSeqDecoder().getFrameBitmap(0)
        } ?: error("AWebP 无法解码真实首帧")
        cachedFirstFrameBitmap = bitmap
        return this
    }

    /**
     * Throws IllegalStateException until prepareFirstFrame() has succeeded.
     */
    val firstFrameBitmap: Bitmap
        get() = cachedFirstFrameBitmap
            ?: error("AWebP 真实首帧尚未准备")

    /**
     * 按目标尺寸计算 sampleSize；大于 1 时把 decoder 的期望解码尺寸按 sampleSize 收窄。
     * 返回计算出的 sampleSize 供调用方感知。
     */
    fun sampleToTargetSize(maxWidth: Int, maxHeight: Int): Int {
        val sampleSize = animatedWebPSampleSize(intrinsicWidth, intrinsicHeight, maxWidth, maxHeight)
        if (sampleSize > 1) {
            // For example, a 1000x600 drawable with sampleSize 2 asks the decoder for 500x300.
            // With sampleSize 1 the desired size is left untouched.
            getFrameSeqDecoder().setDesiredSize(intrinsicWidth / sampleSize, intrinsicHeight / sampleSize)
        }
        return sampleSize
    }

    override fun onStart() {
        synchronized(pauseLock) {
            // 标记 startInFlight 结束，并把 start 进行中收到的暂停请求补到 decoder 上。
            // start 进行中且正在运行时，HiddenPauseController 看到的 isPaused 取 pauseRequested，其余时候回落到上游 isPaused()。
            startInFlight = false
            if (pauseRequested) {
                getFrameSeqDecoder().pause()
            }
        }
        trace("inner_start")
        super.onStart()
    }

    override fun start() {
        // 隐藏且总闸 [AnimatedImageHiddenPause.enabled] 打开时延迟启动；
        // 宿主重新可见时由 [onHostVisibilityChanged] 按需 startNow。
        if (AnimatedImageHiddenPause.enabled && !hostVisible) {
            // The start is remembered rather than dropped, and stop() clears it, so stopping while
            // hidden cancels the replay.
            pendingStart = true
            trace("start_deferred")
            return
        }
        startNow()
    }

    /**
     * 立即启动：清除待启动与暂停请求，并标记 start 进行中，直到 [onStart] 回调或上游未进入运行状态。
     */
    private fun startNow() {
        pendingStart = false
        synchronized(pauseLock) {
            // Resetting under the lock before super.start() means only pauses recorded after this
            // point are re-applied in onStart().
            pauseRequested = false
            startInFlight = true
            super.start()
            // Clears the flag when upstream did not enter the running state, so the adapter does
            // not keep reading a stale pauseRequested.
            if (!super.isRunning()) {
                startInFlight = false
            }
        }
        trace("start")
    }

    override fun stop() {
        pendingStart = false
        super.stop()
        trace("stop")
    }

    override fun onRender(byteBuffer: ByteBuffer) {
        super.onRender(byteBuffer)
    }

    /**
     * pause/resume 在锁内记录 [pauseRequested] 后交给上游处理；
     * 记录下的请求供 [onStart] 在 start 进行中时补暂停。
     */
    override fun pause() {
        synchronized(pauseLock) {
            pauseRequested = true
            super.pause()
        }
        trace("pause")
    }

    override fun resume() {
        synchronized(pauseLock) {
            pauseRequested = false
            super.resume()
        }
        trace("resume")
    }

    fun onHostVisibilityChanged(visible: Boolean) {
        hostVisible = visible
        val hiddenPauseEnabled = AnimatedImageHiddenPause.enabled
        // The controller sees the change first, and then the replayed startNow() resets
        // pauseRequested so that playback begins unpaused.
        hiddenPause.onVisibilityChanged(visible = visible, enabled = hiddenPauseEnabled)
        // 转为可见或总闸关闭时，补上此前被延迟的启动。
        if (pendingStart && (visible || !hiddenPauseEnabled)) {
            startNow()
        }
        trace(if (visible) "host_visible" else "host_hidden")
    }

    // 调试埋点，当前为空实现。
    private fun trace(event: String) {}
}
