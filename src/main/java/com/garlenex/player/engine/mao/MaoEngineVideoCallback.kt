/*
 * Feeds video MediaCodec callbacks into the engine while keeping watchdog, latency and preroll
 * counters. Inputs pass generation, codec and duplicate checks under pipeLock before feedVideo
 * runs. Each output ends as end-of-stream completion, a released decode-only or debug-stalled
 * frame, a parked entry while paused, or a renderVideo call. Rendering and preroll use the PTS
 * from outputPtsRestamper, while gap diagnostics, decode latency and decode-only lookups use the
 * decoder's original PTS.
 */
package com.garlenex.player.engine.mao

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.SystemClock
import android.util.Log

internal class MaoEngineVideoCallback(
    private val owner: MaoEngine,
) : MediaCodec.Callback() {
    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        if (owner.codecGen != owner.videoReadyGen) { owner.ffWdCbIgnoredIn++; return }  // 本代尚未就绪：只计数，不投料
        val myGen = owner.codecGen
        synchronized(owner.pipeLock) {
            // codec 与 gen 同时校验，对不上一律 drop；已在队列中的下标跳过，避免重复登记
            if (codec !== owner.videoCodec || myGen != owner.codecGen) {
                // Drops are counted only for a codec mismatch within an unchanged generation.
                if (myGen == owner.codecGen) { owner.videoInputsDropped++; Log.w("MaoEngine", "video input #${index} dropped: codec is not the registered one") }
                return
            }
            // Without this check a repeated index would sit twice in videoInputIds.
            if (index in owner.videoInputIds) {
                Log.w("MaoEngine", "video input #${index} already queued, skip duplicate")
                return
            }
            owner.videoInputsAccepted++
            owner.videoInputIds.addLast(index)
        }
        owner.ffWdInCb++; owner.ffWdInCbAtMs = SystemClock.elapsedRealtime()
        owner.feedVideo()
    }
    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        val myGen = owner.codecGen
        if (myGen != owner.videoReadyGen) { owner.ffWdCbIgnoredOut++; return }  // 旧代输出：只计数后忽略
        if (codec !== owner.videoCodec) return
        owner.videoOutputSeen = true
        owner.ffWdOutCb++; owner.ffWdOutCbAtMs = SystemClock.elapsedRealtime()
        val eos = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
        if (eos) {
            // The EOS buffer is released unrendered, the first-frame watchdog is cancelled and
            // pumpVideoQueue runs with videoQueueEos set, before onCompleted is posted to the main
            // thread.
            try { codec.releaseOutputBuffer(index, false) } catch (_: Throwable) {}
            Log.i("MaoEngine", "video EOS rendered-out")
            owner.videoCompleted = true
            owner.mainHandler.removeCallbacks(owner.firstFrameWatchdog)
            owner.videoQueueEos = true; owner.pumpVideoQueue()
            owner.mainHandler.post { owner.listener?.onCompleted() }
            return
        }
        // 输出 PTS 经重戳器映射为 stagePts，用于渲染与预滚统计
        val stagePts = owner.outputPtsRestamper.onOutput(info.presentationTimeUs)
        if (owner.outputPtsRestamper.takeEnabledEvent()) {
            Log.i("MaoEngine", MaoEngine.ptsFixEnabledLine(owner.outputPtsRestamper.hint, owner.outputPtsRestamper.observedReorder))
        }
        owner.notePtsForGapDiag(info.presentationTimeUs)                                              // gap 诊断看真 PTS
        // 解码阶段耗时：按真 PTS 取出入队时刻求差
        owner.decodeInMs.remove(info.presentationTimeUs)?.let { ms ->
            val dec = SystemClock.elapsedRealtime() - ms
            // E.g. queued at 1000 ms and output at 1035 ms adds 35 to the sum and one to the
            // count, and raises the max if 35 exceeds it; a PTS without an entry adds nothing.
            owner.decodeLatSumMs += dec; owner.decodeLatCount++
            if (dec > owner.decodeLatMaxMs) owner.decodeLatMaxMs = dec
        }
        // 按真 PTS 判定并移除解码专用帧登记
        val isDecodeOnlyFrame = synchronized(owner.pipeLock) { owner.decodeOnlyPts.remove(info.presentationTimeUs) }
        // 解码专用帧只解码不渲染，计入预滚统计
        if (isDecodeOnlyFrame) {
            try { codec.releaseOutputBuffer(index, false) } catch (_: Throwable) {}
            owner.ffWdOutDecodeOnly++
            if (owner.prerollFrames == 0) { owner.prerollFirstElapsedMs = SystemClock.elapsedRealtime(); owner.prerollFirstPtsUs = stagePts }
            owner.prerollFrames++; owner.prerollLastPtsUs = stagePts
            if (stagePts > owner.lastSurfaceDropPtsUs) owner.lastSurfaceDropPtsUs = stagePts
            return
        }
        if (owner.vstallArmed && owner.debugVideoStallDrop(stagePts)) {
            try { codec.releaseOutputBuffer(index, false) } catch (_: Throwable) {}
            return
        }
        // 暂停且已出过画面：先停放输出，恢复后再渲染
        if (owner.paused && owner.videoRenderedSinceFlush) {
            synchronized(owner.pipeLock) {
                owner.parkedVideoOutputs.addLast(Pair(index, stagePts))
            }
            return
        }
        // While paused but before any frame has rendered since the flush, the buffer still reaches
        // renderVideo here; parked entries instead pair the index with its restamped PTS.
        owner.renderVideo(codec, index, stagePts, myGen)
    }
    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        if (codec !== owner.videoCodec) return   // 非当前 codec 的错误忽略
        val lastSurf = owner.lastSetOutputSurfaceAtMs
        val now = SystemClock.elapsedRealtime()
        // An error that codecErrorIsSurfaceSwapFail ties to the last setOutputSurface time leads
        // to a decoder rebuild rather than an error report, and zeroing that time consumes it.
        if (!owner.released && MaoEngine.codecErrorIsSurfaceSwapFail(lastSurf, now)) {
            owner.lastSetOutputSurfaceAtMs = 0L
            val msg = e.message
            Log.w("MaoEngine", "SURFSWAP_FAIL async codec error ${now - lastSurf}ms after setOutputSurface err=$msg → rebuild decoder at ${owner.currentPosition}ms")
            // pendingSurfaceRebuild is set before the reader is woken on ctl, and the listener is
            // told the switch failed unless the engine was released.
            owner.pendingSurfaceRebuild = true
            owner.ctl.post { owner.wakeReader() }
            owner.mainHandler.post { if (!owner.released) owner.listener?.onSurfaceSwitchFailed(true) }
            return
        }
        Log.e("MaoEngine", "video codec error", e)
        // Every other error of the current codec goes to postError with code -9010.
        owner.postError(-9010, "视频解码错误: ${e.message}")
    }
    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        if (codec !== owner.videoCodec) return   // 非当前 codec 的格式变化忽略
        owner.videoOutputSeen = true
        owner.ffWdFormats++
        // 解码器声明的最大重排帧数，缺省或读取失败按 0
        owner.videoReorderDepth = runCatching { if (format.containsKey("max-num-reorder-frames")) format.getInteger("max-num-reorder-frames") else 0 }.getOrElse { 0 }
        // The display size can differ from the coded size logged next, and only positive sizes
        // reach the listener.
        val (dispW, dispH) = owner.displaySizeFromFormat(format)
        Log.i("MaoEngine", "video output format: ${format.getInteger(MediaFormat.KEY_WIDTH)}x${format.getInteger(MediaFormat.KEY_HEIGHT)} display=${dispW}x${dispH}")
        // 通知 UI 真实显示尺寸
        if (dispW > 0 && dispH > 0) owner.mainHandler.post { owner.listener?.onVideoSizeChanged(dispW, dispH) }
    }
}
