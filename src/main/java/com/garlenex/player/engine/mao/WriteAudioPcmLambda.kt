/*
 * Returns null when there is no track or the buffer is empty. Otherwise AudioOutputCopy copies
 * from offset to offset plus size, e.g. 0 to 4096, using audioSrcChannels, and its result becomes
 * the reused audioOutCopy.
 */
package com.garlenex.player.engine.mao

import android.media.AudioTrack
import android.media.MediaCodec

import java.nio.ByteBuffer

// 有 AudioTrack 且有数据时复制出 PCM，并复用 audioOutCopy 缓冲
internal class WriteAudioPcmLambda(
    private val track: AudioTrack?,
    private val info: MediaCodec.BufferInfo,
    private val owner: MaoEngine,
) : Function1<ByteBuffer, ByteBuffer?> {
    override fun invoke(it: ByteBuffer): ByteBuffer? {
        return if (track != null && info.size > 0) AudioOutputCopy.copy(it, info.offset, info.size, owner.audioSrcChannels, owner.audioOutCopy).also { c -> owner.audioOutCopy = c } else null
    }
}
