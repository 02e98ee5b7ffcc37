/*
 * Downmixes interleaved native-order s16 PCM with 3 to 8 channels to stereo using fixed-point
 * arithmetic. matrix builds a Q15 weight row for each output side. stereoBytes sizes the result,
 * and toStereo applies both rows to every frame. Each sum is accumulated in a Long, shifted right
 * by 15 and clamped to s16.
 */
package com.garlenex.player.engine.mao

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 多声道 s16 PCM → 两声道 s16 下混（3/5.1/7.1 → LoRo）。
 *
 * - **无浮点**：每声道权重量化为 Q15（2^15 = 1.0）。
 * - **Int64 累加**：结果右移 15 位后饱和到 s16。
 *
 * 声道排：3ch = FL,FR,FC；4ch = FL,FR,BL,BR；5ch = FL,FR,FC,BL,BR；6ch(5.1) = FL,FR,FC,LFE,BL,BR。
 * LFE 弃之。
 */
object PcmDownmix {

    /**
     * Clamping instead of wrapping turns overloud sums into clipping rather than sign flips.
     */
    private fun sat(value: Long): Short = value.coerceIn(-32768L, 32767L).toShort()

    /**
     * 输出两声道 = L,R 各自的声道权重。双声道及以下返 null = 不用下混。
     * 权重单位为 Q15：32768 = 1.0、23170 = 0.7071、16384 = 0.5。
     *
     * 算式：
     *   3ch: L = FL + 0.7071·FC,      R = FR + 0.7071·FC
     *   4ch: L = FL + 0.7071·BL,      R = FR + 0.7071·BR
     *   5ch: L = FL + 0.7071·(FC+BL), R = FR + 0.7071·(FC+BR)
     *   6ch: L = FL + 0.7071·(FC+BL), R = FR + 0.7071·(FC+BR)   (LFE 弃)
     *   7ch: L = FL + 0.7071·(FC+BL) + 0.5·BC, R = FR + 0.7071·(FC+BR) + 0.5·BC   (LFE 弃)
     *   8ch: L = FL + 0.7071·(FC+BL+SL), R = FR + 0.7071·(FC+BR+SR)  (LFE 弃)
     */
    fun matrix(srcChannels: Int): Array<IntArray>? {
        // Mono and stereo input are refused here; toStereo then throws.
        if (srcChannels <= 2) return null
        val fixedPointUnit = 1 shl 15
        val halfUnit = 1 shl 14
        val sqrtHalf = 23170 // 0.7071 * fixedPointUnit
        val l = IntArray(srcChannels)
        val r = IntArray(srcChannels)
        // Channel 0 feeds only L at full weight and channel 1 feeds only R. Weights not set below
        // stay zero.
        l[0] = fixedPointUnit; r[1] = fixedPointUnit
        when (srcChannels) {
            3 -> { l[2] = sqrtHalf; r[2] = sqrtHalf }
            4 -> { l[2] = sqrtHalf; r[3] = sqrtHalf }
            5 -> { l[2] = sqrtHalf; r[2] = sqrtHalf; l[3] = sqrtHalf; r[4] = sqrtHalf }
            // Index 3 stays zero in both rows, so that channel is dropped.
            6 -> { l[2] = sqrtHalf; r[2] = sqrtHalf; l[4] = sqrtHalf; r[5] = sqrtHalf }
            7 -> {
                l[2] = sqrtHalf; r[2] = sqrtHalf
                l[4] = sqrtHalf; r[5] = sqrtHalf
                l[6] = halfUnit; r[6] = halfUnit // 0.5
            }
            8 -> {
                l[2] = sqrtHalf; r[2] = sqrtHalf
                l[4] = sqrtHalf; r[5] = sqrtHalf
                l[6] = sqrtHalf; r[7] = sqrtHalf
            }
        }
        return arrayOf(l, r)
    }

    /** 某声道数实际输出的声道数：>2 下混到 2，否则原样。 */
    fun outChannels(channels: Int): Int = if (channels > 2) 2 else channels

    /** 下混后的输出字节数（帧数 × 4）。 */
    fun stereoBytes(byteCount: Int, channels: Int): Int = byteCount / (channels * 2) * 4

    /**
     * 把 [srcBytes] 字节（本机字节序 s16、[srcChannels] 交织）下混成本机字节序 s16 立体声，写入 [dst]。
     * [dst] capacity 须 ≥ [stereoBytes]。返回写入字节数（= [stereoBytes]）。
     */
    fun toStereo(src: ByteBuffer, srcBytes: Int, srcChannels: Int, dst: ByteBuffer): Int {
        val m = matrix(srcChannels)
            ?: throw IllegalArgumentException("srcChannels=$srcChannels 不用下混")
        val outBytes = stereoBytes(srcBytes, srcChannels)
        require(dst.capacity() >= outBytes) { "dst ${dst.capacity()} < $outBytes" }
        // A duplicate is used so the caller's position and limit on src stay unchanged. Reading
        // starts at src's current position and is limited to whole frames.
        val srcShorts = src.duplicate()
            .order(ByteOrder.nativeOrder())
            .apply { limit(position() + srcBytes / (srcChannels * 2) * 2 * srcChannels) }
            .slice().order(ByteOrder.nativeOrder()).asShortBuffer()
        // Writing always starts at index 0 of dst and discards its previous contents.
        dst.clear()
        dst.order(ByteOrder.nativeOrder())
        val wl = m[0]
        val wr = m[1]
        val frames = srcBytes / (srcChannels * 2)
        var base = 0
        for (f in 0 until frames) {
            var acc0 = 0L
            var acc1 = 0L
            for (c in 0 until srcChannels) {
                val sample = srcShorts.get(base + c).toLong()
                // A full-scale sample times weights summing to about 2.4 in Q15 fits easily in a
                // Long.
                acc0 += sample * wl[c]
                acc1 += sample * wr[c]
            }
            // With 6 channels all at 20000, L is 20000·79108 >> 15 = 48283, which saturates to
            // 32767.
            dst.putShort(sat(acc0 shr 15))
            dst.putShort(sat(acc1 shr 15))
            base += srcChannels
        }
        // After flip, dst is ready to read from 0 up to outBytes.
        dst.flip()
        return outBytes
    }
}
