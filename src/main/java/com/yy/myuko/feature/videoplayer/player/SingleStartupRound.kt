/*
 * Pure helpers for one startup round, with no shared state. One caps the first-frame stall
 * timeout. The others take lowercase hosts from URLs, find the hosts of the next few segments from
 * a playback position, and compare two host sets. upcomingSegmentHostsOf runs hostOfUrl on each
 * segment URI, and its result is the kind of set slowStartHostsChanged compares.
 */
package com.yy.myuko.feature.videoplayer.player

/** 一轮起播的首帧 stall 超时：[capMs] 为 null 时用 [firstFrameStallTimeoutMs]，否则取两者较小值（[capMs] 先夹到不小于 0）。 */
internal fun cappedFirstFrameStallTimeoutMs(firstFrameStallTimeoutMs: Long, capMs: Long?): Long =
    capMs?.let { minOf(firstFrameStallTimeoutMs, it.coerceAtLeast(0L)) } ?: firstFrameStallTimeoutMs

/** URL 的 host 段（scheme 之后到第一个 `/?#`），userinfo 截掉；IPv6 字面量保留方括号（端口丢掉），结果转小写；取不到时返回 null。 */
internal fun hostOfUrl(url: String): String? {
    // With an empty default, a string with no "://" gives "" and so null; for example "/a/b"
    // returns null.
    val authority = url.substringAfter("://", "").takeIf { it.isNotEmpty() } ?: return null
    val hostPort = authority.substringBefore('/').substringBefore('?').substringBefore('#')
        .substringAfter('@')
    // A bracketed IPv6 literal is kept through ']' so its inner colons are not taken as a port;
    // "[::1]:443" gives "[::1]".
    val host = if (hostPort.startsWith("[")) {
        hostPort.substringBefore(']') + "]"
    } else {
        hostPort.substringBefore(':')
    }
    return host.lowercase().takeIf { it.isNotEmpty() }
}

/**
 * 切片 host 集合是否「换过」：任一侧为 null 或空一律 true；
 * 否则 [currentHosts] 中只要有一个 host 不在 [upcomingHosts] 里即 true。大小写不敏感。
 */
internal fun slowStartHostsChanged(
    upcomingHosts: Set<String>?,
    currentHosts: Set<String>?,
): Boolean {
    if (upcomingHosts.isNullOrEmpty() || currentHosts.isNullOrEmpty()) return true
    val upcoming = upcomingHosts.mapTo(HashSet()) { it.lowercase() }
    return currentHosts.any { it.lowercase() !in upcoming }
}

/**
 * 从播放位置 [positionMs] 所在的切片起（位置超出总时长时取最后一个切片），取至多 [maxSegments] 个切片的 host（保序去重）。
 *
 * 切片列表为空、时长与切片数不一致、[maxSegments] 不为正或一个 host 都取不到时返回 null。
 */
internal fun upcomingSegmentHostsOf(
    segmentUris: List<String>,
    durationsMs: List<Long>,
    positionMs: Long,
    maxSegments: Int,
): Set<String>? {
    if (segmentUris.isEmpty() || durationsMs.size != segmentUris.size || maxSegments <= 0) return null
    var cumul = 0L
    var headIdx = segmentUris.lastIndex
    for (i in durationsMs.indices) {
        // The head is the first segment whose end passes the position. With durations
        // 4000,4000,4000 and position 5000, the index is 1. A position past the total keeps
        // lastIndex.
        if (positionMs < cumul + durationsMs[i]) { headIdx = i; break }
        cumul += durationsMs[i]
    }
    val hosts = segmentUris.drop(headIdx.coerceAtLeast(0)).take(maxSegments)
        .mapNotNullTo(LinkedHashSet()) { hostOfUrl(it) }
    return hosts.takeIf { it.isNotEmpty() }
}
