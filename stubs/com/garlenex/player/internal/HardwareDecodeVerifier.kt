// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: whether the
// device has a hardware decoder for a MIME type, cached per process. Written from IjkEngine.
package com.garlenex.player.internal

import android.content.Context
import android.media.MediaCodecList
import android.os.Build
import java.util.concurrent.ConcurrentHashMap

object HardwareDecodeVerifier {
    private val cache = ConcurrentHashMap<String, Boolean>()

    fun verifyAndCache(@Suppress("UNUSED_PARAMETER") context: Context, mime: String): Boolean =
        cache.getOrPut(mime) {
            runCatching {
                MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
                    !info.isEncoder && info.supportedTypes.any { it.equals(mime, ignoreCase = true) } &&
                        (Build.VERSION.SDK_INT < 29 || info.isHardwareAccelerated)
                }
            }.getOrDefault(false)
        }
}
