/*
 * The time-stretch step that SoftSpeedPipeline drives: it takes 16-bit interleaved PCM at 1.0x and
 * hands back the same audio played at the configured speed (SonicSpeedProcessor is the one in use).
 */
package com.garlenex.player.engine.mao

import java.nio.ByteBuffer

interface SpeedProcessor {
    /** Sets the input format and the speed; queued audio is discarded. */
    fun configure(sampleRate: Int, channels: Int, speed: Float)

    /** Consumes the readable bytes of [input]. */
    fun queueInput(input: ByteBuffer)

    /** The output produced so far; empty when none is ready. */
    fun output(): ByteBuffer

    /** Marks the end of the input, so the rest of the output can be read. */
    fun queueEndOfStream()
}
