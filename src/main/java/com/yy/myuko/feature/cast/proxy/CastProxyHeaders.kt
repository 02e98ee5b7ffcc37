package com.yy.myuko.feature.cast.proxy

import io.ktor.http.HttpStatusCode

/** 431: the request line and headers went past the proxy's header limit. */
internal val requestHeaderFieldsTooLargeStatus: HttpStatusCode = HttpStatusCode.RequestHeaderFieldTooLarge

/**
 * Request headers that the proxy sets itself (or that describe one hop only); a caller's value for
 * them is never forwarded upstream.
 */
internal val proxyControlledRequestHeaders: Set<String> = setOf(
    "host",
    "range",
    "accept-encoding",
    "connection",
    "keep-alive",
    "proxy-connection",
    "proxy-authorization",
    "te",
    "trailer",
    "transfer-encoding",
    "upgrade",
    "content-length",
)

/**
 * Request headers that carry no credentials, so they may follow a redirect to another origin;
 * every other registered header goes only to the registered origins.
 */
internal val crossOriginRequestHeaders: Set<String> = setOf(
    "user-agent",
    "accept",
    "accept-language",
    "referer",
    "origin",
)

/** Extension form of [resolveUriReference]: resolves [reference] against this URL. */
internal fun String.resolveUriReference(reference: String): String = resolveUriReference(this, reference)
