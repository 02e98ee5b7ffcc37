/*
 * M3U8 playlists: a parser for master and media playlists (URLs resolved against the playlist's
 * own URL) and the writer of the offline copy whose URIs point at the stored files.
 */
package com.yy.myuko.business.videodownload.protocol

import java.net.URI

data class ByteRange(val length: Long, val offset: Long)

/** [index] is the segment's position in the playlist, from 0. */
data class Segment(
    val index: Int,
    val url: String,
    val duration: Double,
    val byteRange: ByteRange? = null,
    val discontinuity: Boolean = false,
)

/** An #EXT-X-KEY and the segments it covers (METHOD=NONE ends a key and is not listed). */
data class KeyInfo(
    val method: String,
    val url: String,
    val iv: String?,
    val segmentRange: IntRange,
    val keyFormat: String? = null,
)

/**
 * [bandwidth] is 0 when the stream info has no numeric BANDWIDTH; [url] is already resolved
 * against the master's URL.
 */
data class Variant(val url: String, val bandwidth: Long, val resolution: String? = null)

sealed class M3u8Playlist {
    data class Master(val variants: List<Variant>) : M3u8Playlist()

    data class Media(
        val segments: List<Segment>,
        val keys: List<KeyInfo>,
        val targetDuration: Int? = null,
        val mediaSequence: Long = 0L,
        val version: Int? = null,
        val playlistType: String? = null,
    ) : M3u8Playlist()
}

/** A URI of a playlist that the offline copy rewrites. */
sealed class ResourceRef {
    /**
     * rewriteToLocal asks [localName] only for TsSegment and Key refs.
     */
    data class TsSegment(val segment: Segment) : ResourceRef()
    data class Key(val keyInfo: KeyInfo) : ResourceRef()
    data class SubPlaylist(val variant: Variant) : ResourceRef()
}

object M3u8Parser {

    fun parse(content: String, baseUrl: String): M3u8Playlist {
        // Lines are trimmed and blank ones dropped before either parser sees them; any
        // #EXT-X-STREAM-INF line at all makes the whole text a master.
        val lines = content.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.toList()
        if (lines.any { it.startsWith("#EXT-X-STREAM-INF") }) return parseMaster(lines, baseUrl)
        return parseMedia(lines, baseUrl)
    }

    private fun parseMaster(lines: List<String>, baseUrl: String): M3u8Playlist.Master {
        val variants = mutableListOf<Variant>()
        var pending: Map<String, String>? = null
        for (line in lines) {
            when {
                // The stream info waits here until the next URI line; a second stream info before
                // any URI replaces the first.
                line.startsWith("#EXT-X-STREAM-INF:") -> pending = attributes(line.substringAfter(':'))
                line.startsWith("#") -> Unit
                // URI lines with no pending stream info are dropped, so each variant takes exactly
                // one URI.
                pending != null -> {
                    variants += Variant(
                        url = resolve(baseUrl, line),
                        bandwidth = pending["BANDWIDTH"]?.toLongOrNull() ?: 0L,
                        resolution = pending["RESOLUTION"],
                    )
                    pending = null
                }
            }
        }
        return M3u8Playlist.Master(variants)
    }

    private fun parseMedia(lines: List<String>, baseUrl: String): M3u8Playlist.Media {
        val segments = mutableListOf<Segment>()
        val keys = mutableListOf<KeyInfo>()
        var openKey: Triple<String, String, Pair<String?, String?>>? = null // method, url, (iv, format)
        // The segment count when the open key's tag appeared, which is the first segment index
        // that key covers.
        var openKeyStart = 0
        var duration = 0.0
        var byteRange: ByteRange? = null
        // End of the last byte range, where a BYTERANGE without @offset starts: 1000@0 followed by
        // 500 gives offset 1000.
        var nextOffset = 0L
        var discontinuity = false
        var targetDuration: Int? = null
        var mediaSequence = 0L
        var version: Int? = null
        var playlistType: String? = null

        // Adds the open key with the segments added since it opened; a key tag followed by no
        // segment is dropped. A key opened at 3 with 5 segments gives range 3 until 5, that is
        // 3..4.
        fun closeKey() {
            val key = openKey ?: return
            if (segments.size > openKeyStart) {
                keys += KeyInfo(key.first, key.second, key.third.first, openKeyStart until segments.size, key.third.second)
            }
            openKey = null
        }

        for (line in lines) {
            when {
                line.startsWith("#EXTINF:") ->
                    duration = line.substringAfter(':').substringBefore(',').trim().toDoubleOrNull() ?: 0.0
                line.startsWith("#EXT-X-BYTERANGE:") -> {
                    val spec = line.substringAfter(':')
                    val length = spec.substringBefore('@').trim().toLong()
                    val offset = if ('@' in spec) spec.substringAfter('@').trim().toLong() else nextOffset
                    byteRange = ByteRange(length, offset)
                    nextOffset = offset + length
                }
                line.startsWith("#EXT-X-KEY:") -> {
                    // Every KEY tag ends the previous key's range, so ranges never overlap;
                    // METHOD=NONE only closes and opens nothing.
                    closeKey()
                    val attrs = attributes(line.substringAfter(':'))
                    val method = attrs["METHOD"] ?: "NONE"
                    if (!method.equals("NONE", ignoreCase = true)) {
                        openKey = Triple(method, resolve(baseUrl, attrs["URI"].orEmpty()), attrs["IV"] to attrs["KEYFORMAT"])
                        openKeyStart = segments.size
                    }
                }
                line.startsWith("#EXT-X-TARGETDURATION:") -> targetDuration = line.substringAfter(':').trim().toIntOrNull()
                line.startsWith("#EXT-X-MEDIA-SEQUENCE:") -> mediaSequence = line.substringAfter(':').trim().toLongOrNull() ?: 0L
                line.startsWith("#EXT-X-VERSION:") -> version = line.substringAfter(':').trim().toIntOrNull()
                line.startsWith("#EXT-X-PLAYLIST-TYPE:") -> playlistType = line.substringAfter(':').trim()
                // The -SEQUENCE check stops that tag, which shares the prefix, from being taken as
                // a break.
                line.startsWith("#EXT-X-DISCONTINUITY") && !line.startsWith("#EXT-X-DISCONTINUITY-SEQUENCE") -> discontinuity = true
                line.startsWith("#") -> Unit
                else -> {
                    // Any non-tag line is a segment URI, indexed by its position. The pending
                    // EXTINF, range and discontinuity go to this segment only and are then reset;
                    // nextOffset is kept for the next range.
                    segments += Segment(segments.size, resolve(baseUrl, line), duration, byteRange, discontinuity)
                    duration = 0.0
                    byteRange = null
                    discontinuity = false
                }
            }
        }
        // Closes a key still open at the end, so it covers the trailing segments.
        closeKey()
        return M3u8Playlist.Media(segments, keys, targetDuration, mediaSequence, version, playlistType)
    }

    /**
     * The offline playlist: the media playlist's segments and keys with each URI replaced by what
     * [localName] gives (a stored file name). Segments are whole files, so no byte ranges remain.
     */
    fun rewriteToLocal(playlist: M3u8Playlist.Media, localName: (ResourceRef) -> String): String = buildString {
        appendLine("#EXTM3U")
        appendLine("#EXT-X-VERSION:${playlist.version ?: 3}")
        // With no TARGETDURATION, the longest segment is rounded up: 9.2 and 10.01 give 11, and no
        // segments gives 0.
        val target = playlist.targetDuration
            ?: kotlin.math.ceil(playlist.segments.maxOfOrNull { it.duration } ?: 0.0).toInt()
        appendLine("#EXT-X-TARGETDURATION:$target")
        appendLine("#EXT-X-MEDIA-SEQUENCE:${playlist.mediaSequence}")
        // The copy is always written as VOD and ends with #EXT-X-ENDLIST, whatever the source's
        // type was.
        appendLine("#EXT-X-PLAYLIST-TYPE:VOD")
        var currentKey: KeyInfo? = null
        for (segment in playlist.segments) {
            // The first key whose range holds this segment; the parser's ranges do not overlap.
            val key = playlist.keys.firstOrNull { segment.index in it.segmentRange }
            // A key tag is written only when the key changes. Going from a key to none writes
            // METHOD=NONE, but unencrypted segments at the start write nothing, since currentKey
            // begins as null.
            if (key != currentKey) {
                if (key == null) {
                    appendLine("#EXT-X-KEY:METHOD=NONE")
                } else {
                    append("#EXT-X-KEY:METHOD=").append(key.method)
                    // The key URI becomes the quoted local name; IV is written unquoted as stored,
                    // and KEYFORMAT is quoted.
                    append(",URI=\"").append(localName(ResourceRef.Key(key))).append('"')
                    key.iv?.let { append(",IV=").append(it) }
                    key.keyFormat?.let { append(",KEYFORMAT=\"").append(it).append('"') }
                    appendLine()
                }
                currentKey = key
            }
            if (segment.discontinuity) appendLine("#EXT-X-DISCONTINUITY")
            // The duration prints in Kotlin's Double form, such as 10.0.
            appendLine("#EXTINF:${segment.duration},")
            appendLine(localName(ResourceRef.TsSegment(segment)))
        }
        appendLine("#EXT-X-ENDLIST")
    }

    /**
     * Spaces are escaped because java.net.URI rejects them; if resolution still fails, the
     * reference is returned as written.
     */
    private fun resolve(baseUrl: String, ref: String): String =
        runCatching { URI(baseUrl).resolve(ref.replace(" ", "%20")).toString() }.getOrDefault(ref)

    /** Attribute list `A=1,B="x,y"` → map. */
    private fun attributes(text: String): Map<String, String> {
        val out = mutableMapOf<String, String>()
        var i = 0
        // Each pass reads one NAME=value pair and then moves past the next comma.
        while (i < text.length) {
            val eq = text.indexOf('=', i)
            // Trailing text with no '=' is ignored.
            if (eq < 0) break
            val name = text.substring(i, eq).trim()
            var j = eq + 1
            val value: String
            // A quoted value runs to the next quote and keeps its commas, so CODECS="a,b" gives
            // a,b; an unclosed quote takes the rest of the text.
            if (j < text.length && text[j] == '"') {
                val close = text.indexOf('"', j + 1).let { if (it < 0) text.length else it }
                value = text.substring(j + 1, close)
                j = close + 1
            } else {
                // An unquoted value ends at the next comma and is trimmed.
                val comma = text.indexOf(',', j).let { if (it < 0) text.length else it }
                value = text.substring(j, comma).trim()
                j = comma
            }
            // A repeated name keeps its last value.
            out[name] = value
            // After a quoted value, any text up to the next comma is skipped.
            i = text.indexOf(',', j).let { if (it < 0) text.length else it + 1 }
        }
        return out
    }
}
