package com.yy.myuko.shared.domain.download.usecase

/**
 * 下载前的空间预估：按已知文件大小，或按清晰度码率乘时长估算每集字节数，并检查可用空间
 * （扣除进行中下载尚未写完的字节与固定余量）能容下几集。
 */
object DownloadSpaceEstimator {
    /** Room kept free besides the downloads, as the single-episode start checks. */
    const val MARGIN_BYTES: Long = 200L * 1024 * 1024

    /** Length assumed for an episode whose duration is unknown (short dramas run a minute or two). */
    const val DEFAULT_DURATION_SECONDS: Long = 120L

    /** [fitCount] leading episodes fit into [availableBytes]; all of them need [requiredBytes]. */
    data class Shortfall(
        val fitCount: Int,
        val requiredBytes: Long,
        val availableBytes: Long,
    )

    /** Bytes a second of video takes at the quality of [qualityRank] (its vertical resolution). */
    fun bytesPerSecond(qualityRank: Int): Long = when {
        qualityRank >= 2160 -> 1_500_000L
        qualityRank >= 1080 -> 400_000L
        qualityRank >= 720 -> 200_000L
        qualityRank >= 480 -> 110_000L
        qualityRank > 0 -> 70_000L
        else -> 200_000L
    }

    /** A known positive [fileSize] wins; else the quality's rate times the duration. */
    fun estimateEpisodeBytes(fileSize: Long?, qualityRank: Int, duration: Long?): Long =
        fileSize?.takeIf { it > 0L }
            ?: (bytesPerSecond(qualityRank) * (duration?.takeIf { it > 0L } ?: DEFAULT_DURATION_SECONDS))

    /**
     * Null when every episode of [requiredBytes] fits; free space is [availableBytes] (or the debug
     * override) less [reservedBytes] still owed to running downloads and [MARGIN_BYTES].
     */
    suspend fun findShortfall(
        requiredBytes: List<Long>,
        availableBytes: suspend () -> Long,
        reservedBytes: suspend () -> Long,
    ): Shortfall? {
        val available = DownloadSpaceDebug.currentBytes() ?: availableBytes()
        val free = available - reservedBytes().coerceAtLeast(0L) - MARGIN_BYTES
        var used = 0L
        var fit = 0
        for (bytes in requiredBytes) {
            if (used + bytes.coerceAtLeast(0L) > free) break
            used += bytes.coerceAtLeast(0L)
            fit++
        }
        if (fit == requiredBytes.size) return null
        return Shortfall(fitCount = fit, requiredBytes = requiredBytes.sumOf { it.coerceAtLeast(0L) }, availableBytes = available)
    }
}
