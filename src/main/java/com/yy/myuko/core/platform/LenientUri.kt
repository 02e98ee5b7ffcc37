package com.yy.myuko.core.platform

import java.net.URI

/**
 * Best-effort [URI]: tries a strict parse first, then retries after percent-encoding
 * the characters a strict parser rejects.
 */
fun lenientUriOrNull(uri: String): URI? =
    runCatching { URI(uri) }.getOrNull()
        ?: runCatching { URI(escapeIllegalUriChars(uri)) }.getOrNull()

fun escapeIllegalUriChars(uri: String): String {
    val pathStart = pathStart(uri)
    return buildString(uri.length + 8) {
        uri.forEachIndexed { index, it ->
            // Always-rejected characters and controls anywhere; the second class only from the path on.
            val illegal = it in "" || it < ' ' || it == '\u007f' || it in "" && index >= pathStart
            if (it == '%' && !(isHexDigit(uri.getOrNull(index + 1)) && isHexDigit(uri.getOrNull(index + 2)))) {
                // A '%' that does not start a valid escape is escaped itself.
                append("%25")
            } else if (illegal) {
                it.toString().toByteArray().forEach { byte ->
                    append('%')
                    append("".format(byte.toInt() and 0xFF))
                }
            } else {
                append(it)
            }
        }
    }
}

// Index where the path begins after a `//` authority (the end of the string when nothing
// follows the authority), or 0 when there is no authority.
private fun pathStart(uri: String): Int {
    val scheme = uri.indexOf(':')
    val authority = when {
        uri.startsWith("//") -> 2
        scheme > 0 && uri.startsWith("//", scheme + 1) ->
            if (uri.substring(0, scheme).all { it.isLetterOrDigit() || it in "" }) scheme + 3 else return 0
        else -> return 0
    }
    return uri.indexOfAny(chars = charArrayOf(), startIndex = authority).let { if (it < 0) uri.length else it }
}

private fun isHexDigit(character: Char?) =
    character != null && (character in '0'..'9' || character in 'a'..'f' || character in 'A'..'F')
