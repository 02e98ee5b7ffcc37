/*
 * Feeds audio MediaCodec callbacks into the engine. Accepted input indices join audioInputIds
 * before feedAudio runs, and output buffers are either written at once through writeAudioOutput or
 * parked with a copied BufferInfo for drainParkedAudio. Every callback checks that the codec is
 * owner.audioCodec, and the buffer paths also compare generations, so callbacks from a replaced
 * codec are dropped.
 */
package com.garlenex.player.engine.mao

import android.media.MediaCodec
import android.media.MediaFormat
import android.util.Log

internal class MaoEngineAudioCallback(
    private val owner: MaoEngine,
) : MediaCodec.Callback() {
    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        if (owner.codecGen != owner.audioReadyGen) return
        val myGen = owner.codecGen
        // Rechecking the generation read before the lock catches a rebuild that happened between
        // the two reads.
        synchronized(owner.pipeLock) {
            // codec 与 gen 同时校验，对不上一律 drop
            if (codec !== owner.audioCodec || myGen != owner.codecGen) {
                // gen 真 bump 才是"废掉重建"(丢弃无所谓)；gen 未变而 codec 不符是异常,warn 入日志
                if (myGen == owner.codecGen) Log.w("MaoEngine", "audio input #${index} dropped: codec is not the registered one")
                return
            }
            owner.audioInputsAccepted++
            owner.audioInputIds.addLast(index)
        }
        owner.feedAudio()
    }
    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        if (owner.codecGen != owner.audioReadyGen) return
        // myGen2 goes to writeAudioOutput and is rechecked before parking; if the generation has
        // been bumped since, the buffer is not parked.
        val myGen2 = owner.codecGen
        if (codec !== owner.audioCodec) return
        val eos = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
        if (eos) {
            synchronized(owner.codecOpLock) {
                // 代与 codec 身份一并查，对不上则不再回收该残包
                if (myGen2 == owner.codecGen && codec === owner.audioCodec) {
                    try { codec.releaseOutputBuffer(index, false) } catch (_: Throwable) {}
                }
            }
            return
        }
        // 视频已渲染且未暂停、无额外延迟时直接写出；否则停车，延迟到期后由 drainParkedAudio 放行
        val releaseAtNs = if (owner.videoRenderedSinceFlush && !owner.paused) owner.debugAudioDelayRemainingMs() else 0L
        if (owner.videoRenderedSinceFlush && !owner.paused && releaseAtNs <= 0L) {
            owner.writeAudioOutput(codec, index, info, myGen2)
            return
        }
        synchronized(owner.pipeLock) {
            if (myGen2 != owner.codecGen) return  // 本代已失效，直接 drop
            owner.parkedAudioOutputs.addLast(index)
            owner.parkedAudioInfos[index] = MediaCodec.BufferInfo().also {
                it.set(info.offset, info.size, info.presentationTimeUs, info.flags)
            }
        }
        if (releaseAtNs > 0L) owner.audioHandler?.postDelayed({ owner.drainParkedAudio() }, releaseAtNs)
    }
    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        if (codec !== owner.audioCodec) return
        Log.e("MaoEngine", "audio codec error (recoverable=${e.isRecoverable} transient=${e.isTransient})", e)
        owner.recoverAudioCodec()
    }
    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        if (codec !== owner.audioCodec) return
        val rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE)
        val ch = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        Log.i("MaoEngine", "audio output format: rate=$rate ch=$ch (HE-AAC SBR 以此为准)")
        owner.audioSrcChannels = ch
        MaoEngine.downmixLogLine(owner.audioConfigChannels, ch)?.let { Log.i("MaoEngine", it) }
        // audioSrcChannels is set before setupAudioTrack, which receives the PcmDownmix output
        // count for the decoder's channel count.
        owner.setupAudioTrack(rate, PcmDownmix.outChannels(ch))
    }
}
