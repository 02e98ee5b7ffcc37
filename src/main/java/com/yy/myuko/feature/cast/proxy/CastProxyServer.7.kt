package com.yy.myuko.feature.cast.proxy

import co.touchlab.kermit.Logger
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.cancel

class CastProxyServer {
    private val proxyLogger: Logger = yYLogger.withTag("CastProxy")

    private suspend fun serveLocalRequest(
        entry: ProxyEntry,
        headOnly: Boolean,
        rangeHeader: String?,
        cacheKey: String?,
        startedAt: Long,
        response: DownstreamResponse,
    ) {
        val localSource = requireNotNull(entry.localSource)
        val localPath = requireNotNull(entry.localPath)
        requireNotNull(entry.localRootDirectory)
        val requestedRange = try {
            // Ranges are ignored for paths that look like playlists. A malformed Range header gets
            // 416.
            parseLocalRange(if (isM3u8ContentFromPath(localPath, "")) null else rangeHeader)
        } catch (error: IllegalArgumentException) {
            response.respond(HttpStatusCode.RequestedRangeNotSatisfiable)
            return
        }
        val openedResponse = openLocalResponse(localSource, localPath, requestedRange, response)
            ?: return
        // A playlist has to be read whole, so a ranged open of one is replaced by a full open.
        val localResponse = if (
            requestedRange != null &&
            openedResponse.range != null &&
            isM3u8ContentFromPath(localPath, openedResponse.contentType)
        ) {
            // The ranged body is released before the full one is opened.
            openedResponse.body.cancel()
            openLocalResponse(localSource, localPath, null, response)
                ?: return
        } else {
            openedResponse
        }
        try {
        val contentType = localResponse.contentType
        if (entry.rewritesLocalPlaylist && isM3u8ContentFromPath(localPath, contentType)) {
            // Playlists larger than this are passed through without rewriting.
            val maxPlaylistBytes = 2 * 1024 * 1024
            // Reading one byte past the limit tells an oversized file from one of exactly
            // 2,097,152 bytes. The bytes already read are handed on so the streamed body still
            // starts at byte zero.
            val prefix = readPrefix(localResponse.body, maxPlaylistBytes + 1)
            if (prefix.size > maxPlaylistBytes) {
                respondWithLocalMedia(localResponse, headOnly, response, prefix)
                return
            }
            val text = prefix.decodeToString()
            if (!isM3u8Content(text)) {
                respondWithLocalMedia(localResponse, headOnly, response, prefix)
                return
            }
            // A rejected playlist reference fails the whole response with 403.
            val rewritten = try {
                rewriteLocalPlaylist(entry, text, cacheKey, startedAt)
            } catch (error: IllegalArgumentException) {
                proxyLogger.w { "本地清单引用被拒绝: reason=${safeTypeName(error)}" }
                response.respond(HttpStatusCode.Forbidden)
                return
            }
            val bytes = rewritten.encodeToByteArray()
            // The length is counted in encoded bytes, not characters.
            val headers = listOf(
                HttpHeaders.ContentType to "application/vnd.apple.mpegurl",
                HttpHeaders.ContentLength to bytes.size.toString(),
            )
            response.writeHead(HttpStatusCode.OK, headers)
            if (!headOnly) response.writeBody(bytes)
            response.finish()
        } else {
            respondWithLocalMedia(localResponse, headOnly, response)
        }
        } finally {
            // This runs on every path, including the early returns, so the opened body is always
            // released.
            localResponse.body.cancel()
        }
    }

}
