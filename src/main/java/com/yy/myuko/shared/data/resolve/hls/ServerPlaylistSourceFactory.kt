/*
 * The local HLS playlist source that PlaybackResolveRepositoryImpl hands play_mode=v2 playlists
 * to, the text form of such a playlist, and the reading of a media playlist's addresses back.
 */
package com.yy.myuko.shared.data.resolve.hls

import android.content.Context
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.resolve.model.V2PlaylistApiData
import com.yy.myuko.shared.data.playback.loopback.LoopbackMediaServer
import java.io.File
import java.net.URI
import java.util.Locale

/**
 * 把服务端清单写成本机可播放的 HLS 清单，并可读回。
 */
interface ServerPlaylistSourceFactory {
    /** 本机能否生成并播放本地 HLS 清单；为 false 时不向服务端声明 v2 能力。 */
    fun isSupported(): Boolean

    /** 生成本地清单，返回播放器可打开的地址。 */
    suspend fun create(playlist: V2PlaylistApiData): Either<DomainError, String>

    /** 读回 [create] 返回地址处的清单文本；读不到时为 null。 */
    suspend fun read(path: String): String?
}

/** 无可写目录时的工厂：不支持本地清单。 */
private object UnsupportedServerPlaylistSourceFactory : ServerPlaylistSourceFactory {
    /**
     * This factory is chosen when no Context is given; false here keeps v2 from being declared.
     */
    override fun isSupported() = false

    /**
     * Fails with a Persistence Left instead of throwing, so callers handle it like any other
     * error.
     */
    override suspend fun create(playlist: V2PlaylistApiData): Either<DomainError, String> =
        DomainError.Persistence(IllegalStateException("本机不支持本地 HLS 清单")).left()

    /**
     * No file is ever written by this factory, so nothing can be read back.
     */
    override suspend fun read(path: String): String? = null
}

/**
 * 有 Context 时在缓存目录下保存清单，否则返回不支持的工厂。
 */
fun createServerPlaylistSourceFactory(context: Context?): ServerPlaylistSourceFactory =
    context?.let { AndroidServerPlaylistSourceFactory(File(it.cacheDir, PLAYLIST_DIRECTORY)) }
        ?: UnsupportedServerPlaylistSourceFactory

/**
 * 有 Context 时在缓存目录下保存清单，并经 [loopbackMediaServer] 以 http://127.0.0.1 地址交给播放器；
 * 否则返回不支持的工厂。
 */
fun createServerPlaylistSourceFactory(
    context: Context?,
    loopbackMediaServer: LoopbackMediaServer,
): ServerPlaylistSourceFactory =
    context?.let {
        // The file factory writes under cacheDir/server-hls-playlists; the wrapper turns its file
        // URI into the loopback address the player opens.
        LoopbackServerPlaylistSourceFactory(
            AndroidServerPlaylistSourceFactory(File(it.cacheDir, PLAYLIST_DIRECTORY)),
            loopbackMediaServer,
        )
    } ?: UnsupportedServerPlaylistSourceFactory

/** 清单文件由 [files] 写下，再由回环服务发布；读回时回环地址指回该文件。 */
private class LoopbackServerPlaylistSourceFactory(
    private val files: ServerPlaylistSourceFactory,
    private val server: LoopbackMediaServer,
) : ServerPlaylistSourceFactory {
    /**
     * Support follows the file factory alone; the loopback server is not consulted.
     */
    override fun isSupported() = files.isSupported()

    /**
     * The file is published only after the write succeeds. The returned file URI string is parsed
     * back into a File, and any exception from parsing or publishing becomes a Persistence Left.
     */
    override suspend fun create(playlist: V2PlaylistApiData): Either<DomainError, String> =
        files.create(playlist).flatMap { fileUri ->
            Either.catch { server.publish(File(URI(fileUri))) }
                .mapLeft { DomainError.Persistence(it) }
        }

    /**
     * fileFor maps a loopback address back to its file. When it returns null the path goes to the
     * file factory unchanged, so file URIs can still be read.
     */
    override suspend fun read(path: String): String? =
        files.read(server.fileFor(path)?.toURI()?.toASCIIString() ?: path)
}

private const val PLAYLIST_DIRECTORY = "server-hls-playlists"

/**
 * HLS 媒体清单文本（VOD，单码率）；分片为空时抛 IllegalArgumentException。
 */
internal fun V2PlaylistApiData.toHlsMediaPlaylist(): String {
    // An empty list throws IllegalArgumentException from require rather than returning a Left, so
    // callers must catch it.
    require(segments.isNotEmpty()) { "清单没有分片" }
    require(segments.all { it.url.isNotBlank() && it.duration > 0 }) { "分片地址或时长无效" }
    return buildString {
        appendLine("#EXTM3U")
        appendLine("#EXT-X-VERSION:3")
        appendLine("#EXT-X-PLAYLIST-TYPE:VOD")
        // The longest segment rounded up to whole seconds: durations 4.0, 6.2 and 5.5 give 7.
        appendLine("#EXT-X-TARGETDURATION:${kotlin.math.ceil(segments.maxOf { it.duration }).toLong()}")
        appendLine("#EXT-X-MEDIA-SEQUENCE:0")
        // A key line is written only for a non-blank keyUri. METHOD defaults to AES-128 and the IV
        // is appended verbatim.
        if (!keyUri.isNullOrBlank()) {
            append("#EXT-X-KEY:METHOD=${keyMethod ?: "AES-128"},URI=\"$keyUri\"")
            if (!keyIv.isNullOrBlank()) append(",IV=$keyIv")
            appendLine()
        }
        segments.forEach { segment ->
            appendLine("#EXTINF:${String.format(Locale.ROOT, "%.3f", segment.duration)},")
            appendLine(segment.url)
        }
        appendLine("#EXT-X-ENDLIST")
    }
}

/**
 * 读出 HLS 媒体清单中的分片地址、时长与首个密钥；不是清单时为 null。
 */
internal fun parseServerPlaylistAddresses(playlist: String): ServerPlaylistAddresses? {
    // Lines are trimmed and blank lines dropped, so the first non-empty line must be exactly
    // #EXTM3U.
    val lines = playlist.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.toList()
    if (lines.firstOrNull() != "#EXTM3U") return null
    val segments = mutableListOf<String>()
    val durations = mutableListOf<Double>()
    var keyAttributes: Map<String, String>? = null
    var pendingDuration: Double? = null
    for (line in lines) {
        when {
            line.startsWith("#EXTINF:") ->
                pendingDuration = line.removePrefix("#EXTINF:").substringBefore(',').trim().toDoubleOrNull()
            // Only the first EXT-X-KEY is kept; later ones fall into the '#' branch and are
            // ignored.
            line.startsWith("#EXT-X-KEY:") && keyAttributes == null ->
                keyAttributes = parseAttributes(line.removePrefix("#EXT-X-KEY:"))
            line.startsWith("#") -> Unit
            else -> {
                segments += line
                durations += pendingDuration ?: 0.0
                pendingDuration = null
            }
        }
    }
    // A METHOD of NONE, or no METHOD at all, leaves keyUri, keyMethod and keyIv null even when a
    // URI is present.
    val method = keyAttributes?.get("METHOD")?.takeIf { it != "NONE" }
    return ServerPlaylistAddresses(
        segments = segments,
        keyUri = method?.let { keyAttributes?.get("URI") },
        keyMethod = method,
        keyIv = method?.let { keyAttributes?.get("IV") },
        segmentDurationsSec = durations,
    )
}

/** `A=B,C="D,E"` 形式的属性表，引号内的逗号不分隔。 */
private fun parseAttributes(text: String): Map<String, String> {
    val result = mutableMapOf<String, String>()
    var index = 0
    while (index < text.length) {
        // Parsing stops at the first remaining text without '=', and that tail is ignored.
        val eq = text.indexOf('=', index).takeIf { it >= 0 } ?: break
        val name = text.substring(index, eq).trim()
        val value: String
        // A quoted value runs to the next quote, or to the end if unclosed, with the quotes
        // stripped. For example, METHOD=AES-128,URI="k?a=1,b=2",IV=0x01 yields URI k?a=1,b=2 and
        // IV 0x01.
        if (text.getOrNull(eq + 1) == '"') {
            val close = text.indexOf('"', eq + 2).takeIf { it >= 0 } ?: text.length
            value = text.substring(eq + 2, close)
            index = text.indexOf(',', close).let { if (it < 0) text.length else it + 1 }
        } else {
            // An unquoted value ends at the next comma, or at the end of the text, and is trimmed.
            val comma = text.indexOf(',', eq).let { if (it < 0) text.length else it }
            value = text.substring(eq + 1, comma).trim()
            index = comma + 1
        }
        // If a name repeats, the later value overwrites the earlier one.
        result[name] = value
    }
    return result
}
