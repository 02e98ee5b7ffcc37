package com.yy.myuko.feature.videoplayer.player

import com.yy.myuko.feature.mediacrypto.MediaCrypto
import java.io.File

/**
 * The body of [MyukoGarlenexMediampPlayer.playLocal]: plays [path] (a playlist when it ends in
 * .m3u8), decrypting through [mediaCrypto] when given, and pauses once it started unless
 * [autoPlay].
 */
internal suspend fun MyukoGarlenexMediampPlayer.playLocalBlock(
    path: File,
    mediaCrypto: MediaCrypto?,
    autoPlay: Boolean,
) {
    playLocalFile(this, mediaCrypto, path, isHls = path.extension.equals("m3u8", ignoreCase = true))
    if (!autoPlay) pause()
}
