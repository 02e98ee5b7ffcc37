/*
 * Signals that no injected response matches a call; the message holds method, seq and the url's
 * hashCode in place of the url.
 */
package com.yy.myuko.shared.domain.playback.lua

internal class InjectedHttpMissException(
    private val method: String,
    url: String,
    private val seq: Int,
) : RuntimeException(buildString {
    append("注入表缺少上游响应: method=")
    append(method)
    append(" seq=")
    append(seq)
    append(" requestFingerprint=")
    append(url.hashCode())
}) {
    private val requestFingerprint: String = url.hashCode().toString()
}
