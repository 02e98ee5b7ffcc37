package com.yy.myuko.feature.cast.proxy

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteWriteChannel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastProxyServer {
    private val registryMutex = Mutex()
    private var activeSessionId = 0L

    private suspend fun respondText(
        channel: ByteWriteChannel,
        statusCode: HttpStatusCode,
    ) {
        writeResponseHead(channel, statusCode, listOf(HttpHeaders.ContentLength to "0"))
        channel.flushAndClose()
    }

    private suspend fun respondWithLocalMedia(
        response: LocalMediaResponse,
        headOnly: Boolean,
        output: DownstreamResponse,
        preloadedBytes: ByteArray? = null,
    ) {
        val range = response.range
        val contentLength = response.contentLength
        val totalLength = response.totalLength
        // 206 is sent only when range, length and total are all known; otherwise 200.
        val isPartial = range != null && contentLength != null && totalLength != null
        val status = if (isPartial) HttpStatusCode.PartialContent else HttpStatusCode.OK
        val headers =
            buildList {
                add(HttpHeaders.ContentType to response.contentType)
                contentLength?.let { add(HttpHeaders.ContentLength to it.toString()) }
                add(HttpHeaders.AcceptRanges to "bytes")
                if (isPartial && range != null && contentLength != null && totalLength != null) {
                    // With no explicit end, the end is derived: start 100 and length 50 give
                    // "bytes 100-149/total".
                    val endInclusive =
                        range.endInclusive
                            ?: (range.start + contentLength - 1)
                    add(
                        HttpHeaders.ContentRange to
                            "bytes ${range.start}-$endInclusive/$totalLength",
                    )
                }
            }
        output.writeHead(status, headers)
        // HEAD sends the same headers, including Content-Length, but no body.
        if (headOnly) {
            output.finish()
            return
        }
        // Preloaded bytes are written before the remaining body stream.
        if (preloadedBytes != null) {
            output.writeBody(preloadedBytes)
        }
        output.copyBody(response.body)
        output.finish()
    }

    private suspend fun rewriteLocalPlaylist(
        entry: ProxyEntry,
        playlistText: String,
        advertisedHost: String?,
        sessionId: Long,
    ): String {
        val localSource = requireNotNull(entry.localSource)
        val basePath = requireNotNull(entry.localPath)
        val rootDirectory = requireNotNull(entry.localRootDirectory)
        // First pass only collects the referenced local paths.
        val resourcePaths = linkedSetOf<String>()
        rewriteLocalM3u8(rootDirectory, basePath, playlistText) { path ->
            resourcePaths += path
            path
        }
        return registryMutex.withLock {
            // Same session recheck as for remote playlists: no tokens are registered once the
            // session has moved on.
            check(activeSessionId == sessionId) { "代理服务器会话已停止" }
            val rewrittenPaths =
                resourcePaths.associateWith { path ->
                    tokenForEntry(
                        ProxyEntry(
                            null,
                            localSource,
                            path,
                            rootDirectory,
                            commonHeaders = emptyMap(),
                            credentialHeaders = emptyMap(),
                            credentialOrigins = emptySet(),
                        ),
                        false,
                    )
                }
            // With no advertised host the prefix is empty and links become root-relative, e.g.
            // "/cast/<token>".
            val proxyPrefix = advertisedHost?.let { "http://$it" }.orEmpty()
            // Same text and root give the same paths as the collecting pass, so getValue always
            // finds a token.
            rewriteLocalM3u8(rootDirectory, basePath, playlistText) { path ->
                "$proxyPrefix/cast/${rewrittenPaths.getValue(path)}"
            }.also {
                evictDerivedEntries(rewrittenPaths.values.toSet())
            }
        }
    }

    private suspend fun rewritePlaylist(
        entry: ProxyEntry,
        playlistText: String,
        playlistUrl: String,
        proxyPrefix: String,
        sessionId: Long,
    ): String {
        // First pass only collects the referenced upstream URLs.
        val discoveredUrls = linkedMapOf<String, ProxyEntry>()
        rewriteM3u8(playlistText, playlistUrl) { absoluteUrl ->
            discoveredUrls.getOrPut(absoluteUrl) {
                // Validation runs once per distinct URL before the lock, so an invalid URL aborts
                // the rewrite before any token exists.
                ProxyEntry(
                    validateUpstreamUrl(absoluteUrl),
                    commonHeaders = entry.commonHeaders,
                    credentialHeaders = entry.credentialHeaders,
                    credentialOrigins = entry.credentialOrigins,
                )
            }
            absoluteUrl
        }
        return registryMutex.withLock {
            // The session is rechecked under the lock because the first pass ran unlocked. If the
            // session changed meanwhile, this throws instead of registering tokens.
            check(activeSessionId == sessionId) { "代理服务器会话已停止" }
            val rewrittenUrls =
                discoveredUrls.mapValues { (_, value) ->
                    tokenForEntry(value, false)
                }
            val rewriteSessionTokens = rewrittenUrls.values.toSet()
            // The second pass over the same text yields the same URLs as the first, so getValue
            // always finds a token.
            rewriteM3u8(playlistText, playlistUrl) { absoluteUrl ->
                "$proxyPrefix/cast/${rewrittenUrls.getValue(absoluteUrl)}"
            }.also {
                evictDerivedEntries(rewriteSessionTokens)
            }
        }
    }

    /**
     * simpleName is null for anonymous classes.
     */
    private fun safeTypeName(error: Throwable): String =
        error::class.simpleName ?: "UnknownFailure"
}
