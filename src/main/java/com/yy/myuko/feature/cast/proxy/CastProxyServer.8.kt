package com.yy.myuko.feature.cast.proxy

import com.yy.myuko.feature.cast.upnp.inferMediaType
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.writeStringUtf8
import java.util.Locale
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CastProxyServer(
    private val upstreamUrlProblem: (String) -> String?,
) {
    private val registryMutex = Mutex()
    private val entries = mutableMapOf<String, ProxyEntry>()
    private val entryTokens = mutableMapOf<ProxyEntry, String>()
    private val derivedAccessOrder = LinkedHashSet<String>()
    private val rootTokens = hashSetOf<String>()
    private var activeSessionId = 0L

    @Volatile
    private var port = 0

    fun proxyUrl(
        id: String,
        hostIp: String,
    ): String {
        // Port is set only once the server has started.
        check(port > 0) { "代理服务器未启动" }
        return "http://$hostIp:$port/cast/$id"
    }

    suspend fun register(
        url: String,
        headers: Map<String, String>,
        allowed: Set<String>,
    ): String {
        // Validation runs before the lock; an invalid URL throws before the registry changes.
        val validatedUrl = validateUpstreamUrl(url)
        val normalizedHeaders = normalizeUpstreamHeaders(headers)
        // Headers that may be forwarded across origins are kept apart from the rest.
        val crossOriginHeaders =
            normalizedHeaders
                .filter { (name, _) -> name.lowercase(Locale.ROOT) in crossOriginRequestHeaders }
        // Complement of the cross-origin set, so each normalized header lands in exactly one map.
        val sensitiveHeaders =
            normalizedHeaders
                .filterKeys { name -> name.lowercase(Locale.ROOT) !in crossOriginRequestHeaders }
        val origins =
            buildSet {
                add(upstreamOrigin(validatedUrl))
                // Every allowed redirect is validated too; one bad address rejects the whole
                // registration.
                allowed.forEach { redirect ->
                    add(upstreamOrigin(validateUpstreamUrl(redirect)))
                }
            }
        val entry =
            ProxyEntry(
                upstreamUrl = validatedUrl,
                upstreamHeaders = crossOriginHeaders,
                sensitiveUpstreamHeaders = sensitiveHeaders,
                allowedRedirectOrigins = origins,
            )
        return registryMutex
            .withLock {
                // Checked under the lock so no entry is added unless a session is active.
                check(activeSessionId != 0L) { "代理服务器未启动" }
                tokenForEntry(entry, isRoot = true).also { token ->
                    rootTokens.add(token)
                    // Root tokens are never kept in the derived access order, even if the same
                    // entry was first created as derived.
                    derivedAccessOrder.remove(token)
                }
            }
    }

    suspend fun registerForCast(
        localUrl: String,
        upstreamHeaders: Map<String, String>,
        hostIp: String,
        allowedRedirectUrls: Set<String>,
    ): ProxiedMedia {
        val id = register(localUrl, upstreamHeaders, allowedRedirectUrls)
        return ProxiedMedia(
            proxyUrl = proxyUrl(id, hostIp),
            contentType = inferMediaType(localUrl),
        )
    }

    suspend fun registerLocal(
        rootPath: String,
        source: LocalMediaSource,
        parserManaged: Boolean,
    ): String {
        val normalizedRoot = normalizeLocalRootPath(rootPath)
        val displayName = normalizedRoot.s0()
        val entry =
            ProxyEntry(
                upstreamUrl = null,
                localSource = source,
                localRootPath = normalizedRoot,
                localRootName = displayName,
                parserManaged = parserManaged,
                upstreamHeaders = emptyMap(),
                sensitiveUpstreamHeaders = emptyMap(),
                allowedRedirectOrigins = emptySet(),
            )
        return registryMutex
            .withLock {
                check(activeSessionId != 0L) { "代理服务器未启动" }
                tokenForEntry(entry, isRoot = true).also { token ->
                    rootTokens.add(token)
                    derivedAccessOrder.remove(token)
                }
            }
    }

    private suspend fun writeResponseHead(
        output: ByteWriteChannel,
        status: HttpStatusCode,
        headers: List<Pair<String, String>>,
    ) {
        output.writeStringUtf8("HTTP/1.1 ${status.value} ${status.description}\r\n")
        headers.forEach { (name, value) -> output.writeStringUtf8("$name: $value\r\n") }
        // Every response closes the connection; the blank line ends the head.
        output.writeStringUtf8("Connection: close\r\n\r\n")
    }

    private suspend fun writePassthroughHead(
        downstream: DownstreamResponse,
        upstream: HttpResponse,
        contentType: String?,
        contentLength: Long?,
    ) {
        val status = upstream.status
        // Only these headers are copied from upstream; type and length are left out when null.
        val headers =
            buildList {
                if (contentType != null) {
                    add("Content-Type" to contentType)
                }
                if (contentLength != null) {
                    add("Content-Length" to contentLength.toString())
                }
                upstream.headers["Content-Range"]?.let { add("Content-Range" to it) }
                upstream.headers["Content-Encoding"]?.let { add("Content-Encoding" to it) }
                upstream.headers["Accept-Ranges"]?.let { add("Accept-Ranges" to it) }
            }
        downstream.writeHead(status, headers)
    }

    private fun tokenForEntry(
        entry: ProxyEntry,
        isRoot: Boolean,
    ): String {
        // An entry that already has a token gets that token back, so registering the same entry
        // twice yields one token; a derived lookup also marks it as recently used.
        entryTokens[entry]?.let { existing ->
            if (!isRoot) touchDerivedToken(existing)
            return existing
        }
        val token = generateUniqueToken(entries)
        entries[token] = entry
        entryTokens[entry] = token
        // Only derived tokens are tracked by access order.
        if (!isRoot) derivedAccessOrder.add(token)
        return token
    }

    private fun touchDerivedToken(token: String) {
        // Root tokens keep no position in the access order.
        if (token in rootTokens) return
        // Removing and re-adding moves the token to the end of the insertion-ordered set, the most
        // recently used place.
        derivedAccessOrder.remove(token)
        derivedAccessOrder.add(token)
    }

    private fun upstreamOrigin(address: String): UpstreamOrigin {
        val url = Url(address)
        // Host is lowercased so origins compare case-insensitively; the port is part of the
        // origin.
        return UpstreamOrigin(url.protocol, url.host.lowercase(Locale.ROOT), url.port)
    }

    private fun validateUpstreamUrl(address: String): String {
        require(upstreamUrlProblem(address) == null) { "投屏代理上游地址无效" }
        val url = Url(address)
        // Only HTTP and HTTPS upstreams are accepted; the returned string is the parsed URL's
        // form.
        require(url.protocol == URLProtocol.HTTP || url.protocol == URLProtocol.HTTPS) {
            "投屏代理仅支持 HTTP/HTTPS 上游地址"
        }
        return url.toString()
    }
}
