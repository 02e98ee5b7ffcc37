/*
 * Bundles the resolved quality options with the selected index and the playable in use, and
 * derives trial and link-expiry state from the selected option. Construction calls markUhdSource
 * on every option, then records in UhdSourceRegistry, under the playable's key, whether the
 * selected quality is UHD.
 */
package com.yy.myuko.shared.domain.playback.model

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.feature.videoplayer.player.UhdSourceRegistry
import kotlin.time.Duration.Companion.seconds

data class ResolvedPlaySource(
    val qualityOptions: List<ResolvedQualityOption>,
    val selectedQualityIndex: Int,
    val currentPlayable: Playable,
    val skippedTooHeavyPreference: VideoQuality? = null,
) {
    /**
     * Null when selectedQualityIndex is out of range, which makes isTrial and isUrlExpiredAt false
     * and skips the registry mark.
     */
    private val currentResolvedOption: ResolvedQualityOption?
        get() = qualityOptions.getOrNull(selectedQualityIndex)

    val isTrial: Boolean
        get() = currentPlayable is Playable.Remote &&
            currentResolvedOption?.isTrial == true

    /**
     * 当前选中清晰度的直链是否已过期 (提前 marginMs 即视为过期)。
     * 本地文件 / 无过期时间的直链均返 false。
     */
    fun isUrlExpiredAt(nowMs: Long, marginMs: Long = 5_000): Boolean {
        if (currentPlayable !is Playable.Remote) return false
        val expiresAt = currentResolvedOption?.urlExpiresAtEpochMs ?: return false
        // With expiresAt 100000 and the default margin, nowMs 95000 already counts as expired.
        return nowMs >= expiresAt - marginMs
    }

    init {
        qualityOptions.forEach { option ->
            option.markUhdSource()
        }
        currentResolvedOption?.let { option ->
            UhdSourceRegistry.mark(
                key = currentPlayable.uhdRegistryKey(),
                uhd = option.quality.isUhd(),
            )
        }
    }

    companion object {
        /**
         * 计算直链过期时间戳: nowMs + ttlSeconds。
         * ttlSeconds <= 0 返 null(不过期)。
         */
        fun urlExpiryDeadlineMs(nowMs: Long, ttlSeconds: Long): Long? {
            if (ttlSeconds <= 0L) return null
            // For nowMs 1000 and ttlSeconds 60 this gives 61000.
            return nowMs + ttlSeconds.seconds.inWholeMilliseconds
        }
    }
}
