/*
 * Adapts a local cast media item into a proxy source. Each request path is cleaned and checked to
 * stay relative. It is then matched to the single file or to the HLS playlist and its sibling
 * files, and opened as a range-capable resource. Any failed check returns null rather than
 * throwing.
 */
package com.yy.myuko.shared.data.cast

import com.yy.myuko.feature.cast.proxy.LocalMediaRange
import com.yy.myuko.feature.cast.proxy.LocalMediaResponse
import com.yy.myuko.feature.cast.proxy.LocalMediaSource
import com.yy.myuko.shared.domain.cast.CastLocalMedia

import kotlinx.io.files.Path

/**
 * Hls always exposes its playlist under this fixed name, which resolveResource matches.
 */
fun CastLocalMedia.virtualPath(): String =
    when (this) {
        is CastLocalMedia.Hls -> "playlist.m3u8"
        is CastLocalMedia.File -> virtualPath
    }

fun CastLocalMedia.mimeType(): String =
    when (this) {
        is CastLocalMedia.Hls -> "application/vnd.apple.mpegurl"
        is CastLocalMedia.File -> mimeType
    }

/**
 * 把领域侧的本地媒体能力适配为特性模块 [LocalMediaSource]：内部按虚拟路径解析本地文件/HLS
 * 落盘文件。虚拟路径非法或未命中时返回 null，由代理拒绝本次服务而不抛异常。
 */
internal fun CastLocalMedia.asProxySource(): LocalMediaSource =
    object : LocalMediaSource {
        override suspend fun open(requestPath: String, range: LocalMediaRange?): LocalMediaResponse? =
            resolveResource(requestPath)?.openResponse(range)
    }

/** 把虚拟相对路径落到已落盘的文件；路径非法或未命中时返回 null。 */
private fun CastLocalMedia.resolveResource(requestPath: String): LocalMediaResource? {
    // Query and fragment are cut first, so "seg1.ts?t=3#x" is checked and matched as "seg1.ts".
    val path = requestPath.substringBefore('?').substringBefore('#')
    if (!isSafeVirtualPath(path)) return null
    return when (this) {
        is CastLocalMedia.File -> {
            // A File item answers only its own virtual path; any other name yields null.
            if (path != virtualPath) null else LocalMediaResource(this.path, mediaCrypto, mimeType)
        }
        is CastLocalMedia.Hls -> {
            val target =
                if (path == "playlist.m3u8") {
                    playlistPath
                } else {
                    // Other names resolve inside the playlist's directory, and a playlist path
                    // with no parent yields null. The type comes from the requested name, so
                    // "seg0.ts.enc" is served as video/mp2t.
                    Path(playlistPath.parent ?: return null, path)
                }
            LocalMediaResource(target, mediaCrypto, inferLocalContentType(path))
        }
    }
}

/** 相对路径安全：拒绝绝对/盘符/父目录逃逸，保证解析不会跳出产物目录。 */
private fun isSafeVirtualPath(path: String): Boolean {
    if (path.isBlank() || path.startsWith('/') || path.startsWith('\\') || path.contains(':')) return false
    // Both separators split the path, so "a/../b", "a//b" and "./a" all fail. A colon anywhere is
    // refused, which blocks drive letters.
    return path.split('/', '\\').none { it.isBlank() || it == "." || it == ".." }
}

// 加密缓存文件带 ".enc" 后缀，先去掉再按扩展名推断类型。
private fun inferLocalContentType(path: String): String {
    val name = path.removeSuffix(".enc")
    return when {
        name.endsWith(".m3u8") -> "application/vnd.apple.mpegurl"
        name.endsWith(".ts") -> "video/mp2t"
        name.endsWith(".mp4") || name.endsWith(".m4v") -> "video/mp4"
        name.endsWith(".mkv") -> "video/x-matroska"
        name.endsWith(".webm") -> "video/webm"
        name.endsWith(".mov") -> "video/quicktime"
        name.endsWith(".avi") -> "video/x-msvideo"
        name.endsWith(".mp3") -> "audio/mpeg"
        else -> "application/octet-stream"
    }
}
