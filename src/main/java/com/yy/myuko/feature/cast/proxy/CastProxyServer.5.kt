package com.yy.myuko.feature.cast.proxy

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.client.statement.request
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentLength
import io.ktor.http.contentType

// This part handles the upstream response: it decides whether the body can be rewritten as a playlist,
// then writes the head and body to the downstream response.
// Used here, declared elsewhere in the class:
//   private suspend fun readPrefix(channel: ByteReadChannel, i: Int): ByteArray
//   private suspend fun rewritePlaylist(entry: ProxyEntry, s: String, s1: String, s2: String, l: Long): String
//   private suspend fun writePassthroughHead(response: DownstreamResponse, response1: HttpResponse, s: String?, l: Long?)
//   public static final class DownstreamResponse
//   public final suspend fun copyBody(channel: ByteReadChannel)
//   public final suspend fun finish()
//   public final suspend fun writeBody(bs: ByteArray)
//   public final suspend fun writeHead(code: HttpStatusCode, list: List<Pair<String, String>>)
//   public static final class ProxyEntry
internal const val MaxRewritablePlaylistBytes: Int = 2 * 1024 * 1024

class CastProxyServer {
    private suspend fun respondFromUpstream(
        upstream: HttpResponse,
        entry: ProxyEntry,
        isHead: Boolean,
        hasRange: Boolean,
        requestHostHeader: String?,
        clientRangeStart: Long,
        downstream: DownstreamResponse,
    ): UpstreamAction {
        val contentType = upstream.contentType()
        val mediaType = contentType?.toString()
        val contentLength = upstream.contentLength()
        val upstreamUrl = upstream.request.url.toString()
        val encodedPath = upstream.request.url.encodedPath
        val rewritable =
            run {
                // A response without a content type is treated like text.
                val typeMatches =
                    contentType?.let {
                        // "mpegurl" is a case-sensitive substring match, covering subtypes such as
                        // x-mpegurl and vnd.apple.mpegurl.
                        it.contentSubtype.contains("mpegurl") ||
                            it.contentType.equals("text", ignoreCase = true) ||
                            (it.contentType.equals("application", ignoreCase = true) &&
                                it.contentSubtype.equals("octet-stream", ignoreCase = true))
                    } ?: true
                // A playlist file extension allows rewriting even when the content type does not
                // match.
                val pathMatches = encodedPath.endsWith(".m3u8") || encodedPath.endsWith(".m3u")
                (typeMatches || pathMatches) &&
                    (contentLength == null || contentLength <= MaxRewritablePlaylistBytes)
            }

        if (!rewritable) {
            writePassthroughHead(downstream, upstream, mediaType, contentLength)
            if (!isHead) {
                downstream.copyBody(upstream.bodyAsChannel())
            }
            downstream.finish()
            return UpstreamAction.Complete
        }

        val upstreamBodyChannel = upstream.bodyAsChannel()
        // Asks for one byte over the limit so an oversized body is detectable; a body of exactly
        // 2,097,152 bytes still counts as rewritable.
        val firstChunk = readPrefix(upstreamBodyChannel, MaxRewritablePlaylistBytes + 1)
        if (firstChunk.size > MaxRewritablePlaylistBytes) {
            // Getting here means upstream gave no length, so none is forwarded. The prefix has
            // already been consumed from the channel, so it is written before the remainder is
            // copied.
            writePassthroughHead(downstream, upstream, mediaType, null)
            if (!isHead) {
                downstream.writeBody(firstChunk)
                downstream.copyBody(upstreamBodyChannel)
            }
            downstream.finish()
            return UpstreamAction.Complete
        }

        val body = firstChunk.decodeToString()
        val playlist = isM3u8Content(body)

        // A partial playlist cannot be rewritten. If the client asked for a range, the caller
        // should refetch without it; otherwise the partial body is relayed unchanged.
        if (playlist && upstream.status == HttpStatusCode.PartialContent) {
            if (hasRange) return UpstreamAction.RetryWithoutRange
            writePassthroughHead(downstream, upstream, mediaType, firstChunk.size.toLong())
            if (!isHead) downstream.writeBody(firstChunk)
            downstream.finish()
            return UpstreamAction.Complete
        }

        if (playlist && upstream.status == HttpStatusCode.OK) {
            val rewritten = rewritePlaylist(entry, upstreamUrl, body, requestHostHeader?.let { "http://$it" }.orEmpty(), clientRangeStart)
            // Content-Length counts UTF-8 bytes, not characters, because multibyte characters make
            // the two differ.
            val rewrittenBytes = rewritten.encodeToByteArray()
            downstream.writeHead(
                HttpStatusCode.OK,
                listOf(
                    HttpHeaders.ContentType to "application/vnd.apple.mpegurl",
                    HttpHeaders.ContentLength to rewrittenBytes.size.toString(),
                ),
            )
            if (!isHead) downstream.writeBody(rewrittenBytes)
            downstream.finish()
            return UpstreamAction.Complete
        }

        // Whatever else was buffered is sent with its actual byte count as the length, keeping the
        // range and encoding headers.
        val headers =
            buildList {
                mediaType?.let { add(HttpHeaders.ContentType to it) }
                add(HttpHeaders.ContentLength to firstChunk.size.toString())
                upstream.headers[HttpHeaders.ContentRange]?.let { add(HttpHeaders.ContentRange to it) }
                upstream.headers[HttpHeaders.ContentEncoding]?.let { add(HttpHeaders.ContentEncoding to it) }
                upstream.headers[HttpHeaders.AcceptRanges]?.let { add(HttpHeaders.AcceptRanges to it) }
            }
        downstream.writeHead(upstream.status, headers)
        if (!isHead) downstream.writeBody(firstChunk)
        downstream.finish()
        return UpstreamAction.Complete
    }

    enum class UpstreamAction {
        Complete,
        RetryWithoutRange,
    }

}
