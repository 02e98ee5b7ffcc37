@file:OptIn(UnstableApi::class)

package com.yy.myuko.feature.videoplayer.player

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import java.util.Locale

private val CDN_REQUEST_ID_HEADERS = listOf(
    "x-nws-log-uuid",
    "",
    "",
    "x-request-id",
    "x-correlation-id",
    "x-amz-request-id",
    "x-msedge-ref",
    "eagleid",
    "",
    "x-hcs-request-id",
    "x-ws-request-id",
    "x-log-id",
)

private val SingleFileContainerSuffixes = listOf(
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
)

private const val MaxDiagnosticCdnRequestIdLength = 128

/**
 * Collects request-correlation identifiers from the allowlisted headers of a response, as
 * `name=value` pairs joined by ';' in allowlist order. Header names are matched case-insensitively;
 * the first non-blank value of each header is used after trimming. Values containing control
 * characters or ';' are skipped, as is any pair that would push the result beyond the length limit.
 * Returns null when nothing was collected.
 */
internal fun Map<String?, List<String>?>.diagnosticCdnRequestId(): String? {
    val normalized = this
        .mapNotNull { (name, values) -> name?.let { it.lowercase(Locale.ROOT) to values } }
        .toMap()
    val values = CDN_REQUEST_ID_HEADERS.mapNotNull { name ->
        normalized[name]
            ?.firstOrNull { !it.isBlank() }
            ?.trim()
            ?.takeIf { value -> value.none { char -> char.isISOControl() || char == ';' } }
            ?.let { value -> "$name=$value" }
    }
    val result = buildString {
        for (value in values) {
            val separatorLength = if (isEmpty()) 0 else 1
            if (length + separatorLength + value.length <= MaxDiagnosticCdnRequestIdLength) {
                if (separatorLength == 1) append(';')
                append(value)
            }
        }
    }
    return result.takeIf { it.isNotEmpty() }
}

/**
 * Converts a media resource locator into its diagnostic representation: scheme, host, port, path
 * and non-blank query. User information and fragment are dropped. Returns null for non-http(s)
 * schemes or a missing host.
 */
internal fun toDiagnosticResourceUrl(uri: Uri): String? {
    val scheme = uri.scheme?.lowercase(Locale.ROOT)?.takeIf { it == "http" || it == "https" } ?: return null
    val host = uri.host?.takeIf { it.isNotBlank() } ?: return null
    val authorityHost = if (':' in host && !host.startsWith('[')) "[$host]" else host
    val port = uri.port.takeIf { it > 0 }
    val path = uri.encodedPath?.takeIf { it.isNotEmpty() } ?: "/"
    val query = uri.encodedQuery?.takeIf { it.isNotBlank() }
    return buildString {
        append(scheme).append("://").append(authorityHost)
        if (port != null) append(':').append(port)
        append(path)
        if (query != null) append('?').append(query)
    }
}
