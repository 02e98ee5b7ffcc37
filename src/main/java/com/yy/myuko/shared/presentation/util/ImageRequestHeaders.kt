/*
 * A Ktor client plugin prepares each outgoing image request: it clears any URL fragment, adds a
 * desktop-browser User-Agent only when the caller set none, and sets a Referer chosen by
 * imageRefererFor from the request host, which matches the lowercased host against a fixed suffix
 * table.
 */
package com.yy.myuko.shared.presentation.util

import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders

val ImageRequestHeadersPlugin: ClientPlugin<Unit> = createClientPlugin("ImageRequestHeaders") {
    onRequest { requestBuilder, _ ->
        if (requestBuilder.url.encodedFragment.isNotEmpty()) {
            requestBuilder.url.encodedFragment = ""
        }
        if (requestBuilder.headers[HttpHeaders.UserAgent] == null) {
            requestBuilder.header(HttpHeaders.UserAgent, COMMON_IMAGE_USER_AGENT)
        }
        imageRefererFor(requestBuilder.url.host)?.let { referer ->
            requestBuilder.headers[HttpHeaders.Referrer] = referer
        }
    }
}

internal fun imageRefererFor(host: String): String? {
    val normalizedHost = host.lowercase()
    // Matches the exact host or a dot-separated subdomain, so cdn.x.com matches x.com but badx.com
    // does not; the first matching entry in map order wins, and null means no Referer is set.
    return imageRefererByHostSuffix.entries.firstOrNull { (suffix, _) ->
        normalizedHost == suffix || normalizedHost.endsWith(".$suffix")
    }?.value
}

private const val COMMON_IMAGE_USER_AGENT =
    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 " +
        "(KHTML, like Gecko) Chrome/148.0.0.0 Safari/537.36"

private val imageRefererByHostSuffix = mapOf(
    "doubanio.com" to "https://movie.douban.com/",
    "douban.com" to "https://movie.douban.com/",
    "sinaimg.cn" to "https://weibo.com/",
    "hdslb.com" to "https://www.bilibili.com/",
)
