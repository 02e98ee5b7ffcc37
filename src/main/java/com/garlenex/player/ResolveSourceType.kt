/*
 * Classifies a URL with a single HEAD request by matching substrings of the lowercased
 * Content-Type; failures, timeouts and exceptions all map to UNKNOWN.
 */
package com.garlenex.player

import com.garlenex.player.net.SecureNetworkClient
import com.garlenex.player.source.SourceType

import java.net.HttpURLConnection

/**
 * URL 嗅探 → [SourceType]：只看 HEAD 的 Content-Type + 状态码。
 *
 * 状态码不在 2xx/3xx、HEAD 失败或超时 → UNKNOWN。连接与读取均为 1.5s 短超时。*/
internal fun resolveSourceType(url: String): SourceType {
    return try {
        val conn = SecureNetworkClient.openConnection(url)
        try {
            conn.requestMethod = "HEAD"; conn.connectTimeout = 1500; conn.readTimeout = 1500
            conn.instanceFollowRedirects = true
            val code = conn.responseCode
            // Codes outside 200 to 399 return UNKNOWN without reading Content-Type, and the
            // finally block still disconnects.
            if (code !in 200..399) return SourceType.UNKNOWN
            val ct = (conn.contentType ?: "").lowercase()
            when {
                "mpegurl" in ct || "x-mpegurl" in ct -> SourceType.THIRD_PARTY_HLS
                "dash+xml" in ct -> SourceType.THIRD_PARTY_DASH
                // HLS is checked first, so "application/vnd.apple.mpegurl" is HLS; a missing
                // header becomes empty and ends as UNKNOWN.
                ct.startsWith("video/") || ct.startsWith("audio/") -> SourceType.THIRD_PARTY_DIRECT
                else -> SourceType.UNKNOWN
            }
        } finally { conn.disconnect() }
    } catch (_: Exception) {
        SourceType.UNKNOWN
    }
}
