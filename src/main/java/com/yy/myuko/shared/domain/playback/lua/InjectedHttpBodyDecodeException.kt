/*
 * Signals an injected response whose body could not be decoded losslessly; the message holds
 * method, seq and the url's hashCode, never the url.
 */
package com.yy.myuko.shared.domain.playback.lua

internal class InjectedHttpBodyDecodeException(
    private val method: String,
    url: String,
    private val seq: Int,
) : RuntimeException(buildString {
    append("注入响应体无法无损解码: method=")
    append(method)
    append(" seq=")
    append(seq)
    append(" requestFingerprint=")
    append(url.hashCode())
}) {
    private val requestFingerprint: String = url.hashCode().toString()
}
