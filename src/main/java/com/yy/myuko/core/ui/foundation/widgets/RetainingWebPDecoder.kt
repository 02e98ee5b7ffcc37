/*
 * Extends WebPDecoder so the first frame of an animated WebP can be produced synchronously on the
 * caller's thread as a standalone Bitmap. read records the Looper of the thread it runs on and
 * refuses to parse once the decoder has been abandoned. renderFirstFrameRetaining spends one 2000
 * ms deadline on two waits. The first lasts until read has recorded a Looper or fullRect is set;
 * the second, after resume(), lasts until that Looper's queue has run what was already posted. On
 * expiry the decoder is marked abandoned, frame data is cleared on the worker when known, and a
 * timeout exception is thrown.
 */
package com.yy.myuko.core.ui.foundation.widgets

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import com.github.penfeizhou.animation.decode.FrameSeqDecoder
import com.github.penfeizhou.animation.loader.Loader
import com.github.penfeizhou.animation.webp.decode.WebPDecoder
import com.github.penfeizhou.animation.webp.io.WebPReader
import java.io.IOException
import java.nio.Buffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.LockSupport

/**
 * 可在调用线程上渲染第一帧并拷贝为独立 [Bitmap] 的 [WebPDecoder]。
 *
 * 首帧等待上限为 2000ms，超时后放弃解析并抛出 [AnimatedWebPFirstFrameTimeoutException]。
 *
 * @param loader 数据源
 * @param renderListener 渲染生命周期回调（可传 null）
 */
open class RetainingWebPDecoder(
  loader: Loader,
  private val renderListener: FrameSeqDecoder.RenderListener?,
) : WebPDecoder(loader, renderListener) {

  /** 由 [read] 在解码线程写入一次，供 [awaitWorkerQueueDrained] 投递任务。 */
  @Volatile
  private var workerLooper: Looper? = null

  /** 记录解码线程的 Looper；首帧等待已超时则直接放弃解析。 */
  public override fun read(reader: WebPReader): Rect {
    if (workerLooper == null) {
      workerLooper = Looper.myLooper()
    }
    if (abandoned) {
      throw IOException("AWebP 首帧等待已超时，放弃解析")
    }
    return super.read(reader)
  }

  /**
   * 等首帧就绪后在调用线程渲染并拷贝出独立的 [Bitmap]。
   *
   * 正在播放、解码线程尚未就绪或渲染失败时返回 `null`；等待超过 2000ms 时抛出
   * [AnimatedWebPFirstFrameTimeoutException]。
   */
  fun renderFirstFrameRetaining(): Bitmap? {
    // A decoder that is already playing is left alone and yields null.
    if (isRunning()) return null
    val deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(2000L)
    awaitCanvasRead(deadline)
    // Null when the first wait ended because fullRect was set before read had recorded a Looper.
    val looper = workerLooper ?: return null
    resume()
    awaitWorkerQueueDrained(looper, deadline)
    return try {
      renderFirstFrameOnCallerThread()
    } catch (_: RuntimeException) {
      null
    }
  }

  /** 阻塞等到 [read] 已在解码线程开始（workerLooper 已写入）或 fullRect 已解出。 */
  private fun awaitCanvasRead(deadline: Long) {
    val caller = Thread.currentThread()
    // 到期时唤醒 park 中的调用线程
    val timerFuture = firstFrameTimer.schedule(
      Runnable { LockSupport.unpark(caller) },
      deadline - System.nanoTime(),
      TimeUnit.NANOSECONDS,
    )
    try {
      getBounds()
      while (workerLooper == null && fullRect == null) {
        if (caller.isInterrupted) throw InterruptedException("AWebP 首帧准备被中断")
        val remaining = deadline - System.nanoTime()
        // No Looper is known at this stage, so no cleanup is posted.
        if (remaining <= 0L) abandonAfterTimeout("bounds", null)
        // Parking can return early or spuriously, so the loop re-checks both conditions and the
        // deadline each time.
        LockSupport.parkNanos(this, remaining)
      }
    } finally {
      // With removeOnCancelPolicy set, cancelling also drops the task from the timer queue.
      timerFuture.cancel(false)
    }
  }

  /** 首帧等待超时后置为 true，此后 [read] 直接失败。 */
  @Volatile
  private var abandoned = false

  /** 超时放弃路径：置 abandoned 标志，在解码线程清理帧数据，记录日志后抛出超时异常。 */
  private fun abandonAfterTimeout(stage: String, looper: Looper?): Nothing {
    abandoned = true
    if (looper != null) {
      Handler(looper).post {
        frames.clear()
        frameBuffer = null
      }
    }
    awebpLog.w { "event=awebp_first_frame_wait_timeout stage=$stage timeout_ms=2000" }
    throw AnimatedWebPFirstFrameTimeoutException(stage)
  }

  /**
   * 阻塞直到 [looper] 线程把此前已排队的任务全部执行完。
   *
   * 调用线程就是 [looper] 的线程时直接返回。
   */
  private fun awaitWorkerQueueDrained(looper: Looper, deadline: Long) {
    // Waiting on our own queue from its thread would never finish.
    if (looper.thread === Thread.currentThread()) return
    val latch = CountDownLatch(1)
    val posted = Handler(looper).post { latch.countDown() }
    if (!posted) throw IllegalStateException("AWebP 解码线程已退出")
    // A non-positive remaining time makes await return false immediately unless the latch was
    // already released.
    if (!latch.await(deadline - System.nanoTime(), TimeUnit.NANOSECONDS)) {
      abandonAfterTimeout("drain", looper)
    }
  }

  /** 在调用线程把第 0 帧渲染进 frameBuffer，再拷贝为新的 [Bitmap]。 */
  private fun renderFirstFrameOnCallerThread(): Bitmap? {
    val rect = fullRect ?: return null
    val buffer = frameBuffer ?: return null
    if (rect.width() <= 0 || rect.height() <= 0) return null
    val frame = getFrame(0) ?: return null
    // frameIndex is 0 only while rendering and is reset to -1 even if renderFrame throws.
    frameIndex = 0
    try {
      renderFrame(frame)
    } finally {
      frameIndex = -1
    }
    (buffer as Buffer).rewind()
    // For example, a 400x300 canvas with sampleSize 2 gives a 200x150 bitmap.
    val w = rect.width() / sampleSize
    val h = rect.height() / sampleSize
    val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    bmp.copyPixelsFromBuffer(buffer)
    renderListener?.onEnd()
    return bmp
  }

  companion object {
    /** 首帧等待用的单线程守护计时器。 */
    private val firstFrameTimer by lazy {
      // One lazily created daemon thread is shared by all instances, so it does not keep the
      // process alive.
      ScheduledThreadPoolExecutor(
        1,
        ThreadFactory { runnable ->
          Thread(runnable, "awebp-first-frame-timer").apply { isDaemon = true }
        },
      ).apply { removeOnCancelPolicy = true }
    }
  }
}
