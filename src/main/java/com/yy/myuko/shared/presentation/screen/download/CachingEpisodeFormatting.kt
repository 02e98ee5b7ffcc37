/*
 * Builds caching-episode display text: a quality badge that is suppressed for blank or default
 * codes, and a size string that falls back from byte totals to part counts.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.core.io.FileSize.Companion.bytes
import com.yy.myuko.shared.domain.playback.model.formatQualityDisplay

/**
 * 将当前单集的质量编码映射为可见标签。
 * 若编码为空或为 default，则返回 null。
 */
fun cachedQualityBadgeText(
    code: String,
    label: String
): String? {
    val normalizedQuality = code.trim()
    // Trimming comes first, so " Default " also yields null, as does an empty code.
    if (normalizedQuality.isBlank() || normalizedQuality.equals("default", ignoreCase = true)) {
        return null
    }
    return formatQualityDisplay(normalizedQuality, label.trim())
}

/**
 * 将详情页下载进度格式化为文件大小文本。
 * 优先按已下载/总大小展示；拿不到总大小时回退到分片数 / "片"。
 */
fun formatCachedSize(
    downloadedBytes: Long,
    totalBytes: Long,
    totalDownloadedParts: Int,
    totalParts: Int
): String {
    // Byte totals are used only if the total is known and not exceeded. For example, 1200
    // downloaded of 1000 falls through to the part count.
    if (totalBytes > 0L && totalBytes >= downloadedBytes) {
        return "${downloadedBytes.bytes} / ${totalBytes.bytes}"
    }
    if (totalParts > 0) {
        // Clamping keeps the counter within range: 12 parts of 10 shows "10/10 片", and -3 shows
        // "0/10 片".
        return "${totalDownloadedParts.coerceIn(0, totalParts)}/$totalParts 片"
    }
    // When neither the byte total nor the part count is usable, only the downloaded bytes are
    // shown.
    return downloadedBytes.bytes.toString()
}
