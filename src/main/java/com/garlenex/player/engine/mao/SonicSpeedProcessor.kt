/*
 * Adapts Media3's SonicAudioProcessor to the SpeedProcessor calls: configure sets the speed, keeps
 * pitch at 1 and uses 16-bit PCM, and the other methods forward directly.
 */
package com.garlenex.player.engine.mao

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.SonicAudioProcessor
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer

/**
 * [SpeedProcessor] backed by AndroidX Media3's SonicAudioProcessor.
 */
@OptIn(UnstableApi::class)
class SonicSpeedProcessor : SpeedProcessor {
    private val sonic = SonicAudioProcessor()

    override fun configure(sampleRate: Int, channels: Int, speed: Float) {
        sonic.setSpeed(speed)
        sonic.setPitch(1f) // keep the pitch unchanged
        sonic.configure(AudioProcessor.AudioFormat(sampleRate, channels, C.ENCODING_PCM_16BIT))
        // The flush applies the new format and empties Sonic's buffers, so each reconfigure
        // discards queued audio.
        sonic.flush(AudioProcessor.StreamMetadata.DEFAULT)
    }

    override fun queueInput(input: ByteBuffer) = sonic.queueInput(input)

    override fun output(): ByteBuffer = sonic.output

    override fun queueEndOfStream() = sonic.queueEndOfStream()
}
