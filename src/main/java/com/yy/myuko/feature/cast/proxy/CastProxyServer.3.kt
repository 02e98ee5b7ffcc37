package com.yy.myuko.feature.cast.proxy

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.http.HttpStatusCode
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException

class CastProxyServer {

    private val proxyLogger: Logger = AppLogging.logger("CastProxyServer")

    enum class UpstreamAction {
        Complete,
        RetryWithoutRange,
    }

    private fun isUpstreamRedirect(code: HttpStatusCode): Boolean =
        code == HttpStatusCode.MovedPermanently ||
                code == HttpStatusCode.Found ||
                code == HttpStatusCode.SeeOther ||
                code == HttpStatusCode.TemporaryRedirect ||
                code == HttpStatusCode.PermanentRedirect

    private fun normalizeLocalRootPath(rootPath: String): String {
        val normalized = rootPath.trim()
        require(normalized.isNotEmpty() && !normalized.startsWith('/')) { "本地资源路径必须是相对路径" }
        val segments = normalized.split('/')
        segments.forEach { segment ->
            require(segment.isNotEmpty() && segment != "." && segment != "..") { "本地资源路径包含非法目录片段" }
        }
        return segments.joinToString("/")
    }

    private fun normalizeUpstreamHeaders(headers: Map<String, String>): Map<String, String> {
        val blockedHeaders = headers.entries
            .filter { (name) -> name.equals("Connection", ignoreCase = true) }
            .flatMap { (_, value) -> value.split(',') }
            .mapNotNull { token -> token.trim().lowercase().takeIf { it.isNotEmpty() } }
            .toSet()

        return LinkedHashMap<String, String>().apply {
            headers.forEach { (name, values) ->
                val normalizedName = name.lowercase()
                if (normalizedName !in proxyControlledRequestHeaders && normalizedName !in blockedHeaders) {
                    put(name, values)
                }
            }
        }
    }

    private suspend fun openLocalResponse(
        source: LocalMediaSource,
        path: String,
        requestedRange: LocalMediaRange?,
        call: DownstreamResponse,
    ): LocalMediaResponse? {
        val response = try {
            source.open(path, requestedRange)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            proxyLogger.w { "本地媒体读取失败: reason=${safeTypeName(e)}" }
            if (!call.isCommitted()) call.respond(HttpStatusCode.BadGateway)
            return null
        }
        if (response == null) {
            call.respond(HttpStatusCode.NotFound)
        }
        return response
    }

    private fun parseLocalRange(rawRange: String?): LocalMediaRange? {
        if (rawRange == null) return null
        val range = rawRange.trim()
        require(range.startsWith("bytes=")) { "仅支持 bytes Range" }
        val bytesRange = range.substringAfter('=').trim()
        require(bytesRange.isNotEmpty() && !bytesRange.contains(',')) { "" }
        val parts = bytesRange.split('-', limit = 2)
        require(parts.size == 2 && parts[0].isNotEmpty()) { "" }
        val start = parts[0].toLongOrNull() ?: throw IllegalArgumentException("")
        val end = parts[1].takeIf { it.isNotEmpty() }?.toLongOrNull()
        return LocalMediaRange(start, end)
    }

    private suspend fun proxyRequest(
        client: HttpClient,
        entry: ProxyEntry,
        isPrefetch: Boolean,
        rawRangeHeader: String?,
        method: String?,
        requestId: Long,
        call: DownstreamResponse,
    ) {
        val failure = runCatching {
            val url = requireNotNull(entry.url)
            // Playlists are always fetched whole, so the downstream Range is dropped for them.
            val effectiveRange = if (isDeclaredPlaylistUrl(url)) null else rawRangeHeader
            val action = executeUpstreamRequest(
                client, entry, isPrefetch, effectiveRange, method, requestId, call,
            )
            if (action == UpstreamAction.RetryWithoutRange) {
                executeUpstreamRequest(
                    client, entry, isPrefetch, null, method, requestId, call,
                )
            }
        }.exceptionOrNull() ?: return
        if (failure is CancellationException) throw failure
        proxyLogger.w { "上游拉流失败: reason=${safeTypeName(failure)}" }
        if (call.isCommitted()) return
        // 下游正常断开时无法继续写入响应，避免额外的空响应异常。
        runCatching { call.respond(HttpStatusCode.BadGateway) }
    }

}
