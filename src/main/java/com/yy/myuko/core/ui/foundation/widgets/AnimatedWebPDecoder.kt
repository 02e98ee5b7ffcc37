/*
 * Plugs animated WebP into Coil's decoder pipeline. The factory peeks at 21 header bytes and hands
 * matching sources to a decoder, which buffers the whole body and delegates to
 * decodeAnimatedWebPBytes. When the logging flag is on, the decode time and the first-frame path
 * of the resulting drawable are logged.
 */
package com.yy.myuko.core.ui.foundation.widgets

import coil3.DrawableImage
import coil3.ImageLoader
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.decode.ImageSource
import coil3.fetch.SourceFetchResult
import coil3.request.Options

import java.util.concurrent.TimeUnit

/**
 * Coil AWebP 解码器；[Factory] 嗅探文件头，仅对带动画标记的 WebP 生效。
 *
 * - 开启 [AnimatedWebPRetainSwitch.logDecodeMs] 时记录解码耗时，并通过
 *   [AnimatedWebPDrawable.firstFramePath] 区分本次首帧走的是 retain 还是 legacy 路径。
 */
internal class AnimatedWebPDecoder(
    private val source: ImageSource,
    private val options: Options,
) : Decoder {
    override suspend fun decode(): DecodeResult? {
        val start = System.nanoTime()
        // The whole file is read into memory, so memory use grows with file size; use closes the
        // source afterwards.
        val bytes = source.source().use { it.readByteArray() }
        val result = decodeAnimatedWebPBytes(bytes, options)
        if (AnimatedWebPRetainSwitch.logDecodeMs) {
            val drawable = (result.image as? DrawableImage)?.drawable
            val path = (drawable as? AnimatedWebPDrawable)?.firstFramePath
            val elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
            awebpLog.i { "event=awebp_decode_ms path=$path ms=$elapsedMs" }
        }
        return result
    }

    class Factory : Decoder.Factory {
        override fun create(
            result: SourceFetchResult,
            options: Options,
            imageLoader: ImageLoader,
        ): Decoder? {
            // peek() leaves the underlying source unread, so the decoder created below still sees
            // the header. A source shorter than 21 bytes yields no decoder.
            val sniffed = result.source.source().peek().use { peeked ->
                if (!peeked.request(21)) return null
                peeked.readByteArray(21)
            }
            return if (isAnimatedWebPHeader(sniffed)) {
                AnimatedWebPDecoder(result.source, options)
            } else {
                null
            }
        }
    }
}
