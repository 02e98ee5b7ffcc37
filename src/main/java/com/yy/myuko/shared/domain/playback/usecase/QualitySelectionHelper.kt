package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.DecodeCapability
import com.yy.myuko.shared.domain.playback.PlayerConfigRepository
import com.yy.myuko.shared.domain.playback.PlayerDefaultQualityRepository
import com.yy.myuko.shared.domain.playback.isTooHeavy
import com.yy.myuko.shared.domain.playback.model.ResolvedQualityOption
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * Picks the index of the quality variant to play, from a resolved option, a saved
 * preference, a rank-based downgrade or the tenant default, optionally gated by
 * [com.yy.myuko.shared.domain.playback.DecodeCapability].
 */
class QualitySelectionHelper(
    private val playerConfigRepository: PlayerConfigRepository,
    private val decodeCapability: DecodeCapability,
    private val defaultQualityRepository: PlayerDefaultQualityRepository?,
) {

    /**
     * 当前租户配置的全局默认分辨率。`null` 表示没有配置。
     */
    fun tenantDefaultQuality(): VideoQuality? = defaultQualityRepository?.current()

    /**
     * A repository failure reads as no saved preference.
     */
    suspend fun getPreferredQuality(videoId: String): VideoQuality? {
        return when (val result = playerConfigRepository.getQuality(videoId)) {
            is Either.Right -> result.value?.let(::VideoQuality)
            is Either.Left -> null
        }
    }

    /**
     * Apply quality selection: match [bestClist] first, then [preferredQuality] against
     * variants (canonical vs legacy codes), then a rank-based downgrade from it. Only
     * when there is no preference, [defaultQuality] is matched or downgraded by rank.
     * Falls back to the first non-VIP variant. Variants too heavy for the device are
     * skipped only when [useRankDowngradeWhenPickFails] is set.
     */
    fun selectQualityIndex(
        variants: List<ResolvedQualityOption>,
        preferredQuality: VideoQuality?,
        bestClist: ResolvedQualityOption?,
        useRankDowngradeWhenPickFails: Boolean = false,
        defaultQuality: VideoQuality? = null,
    ): Int {
        // The resolved option wins before any preference and is never checked against decode
        // capability. A VIP-only match is ignored.
        if (bestClist != null) {
            val bestIdx = variants.indexOfFirst { it.quality.sameCodeAs(bestClist.quality) && !it.quality.isVipOnly }
            if (bestIdx >= 0) return bestIdx
        }

        // When the flag is off, every too-heavy check below is false, so device capability never
        // filters anything.
        val tooHeavyForDevice: (VideoQuality) -> Boolean = when {
            useRankDowngradeWhenPickFails -> { quality: VideoQuality ->
                decodeCapability.isTooHeavy(quality)
            }
            else -> { _: VideoQuality -> false }
        }

        if (preferredQuality != null && !tooHeavyForDevice(preferredQuality)) {
            var hit = variants.indexOfFirst {
                it.quality.sameCodeAs(preferredQuality) && !it.quality.isVipOnly
            }
            if (hit >= 0) return hit
            // The legacy code is tried only after the exact code misses. Here each variant is also
            // skipped if too heavy.
            val legacy = VideoQuality.legacyLabelToCode(preferredQuality.code)
            if (legacy != null) {
                hit = variants.indexOfFirst {
                    it.quality.sameCodeAs(legacy) && !it.quality.isVipOnly && !tooHeavyForDevice(it.quality)
                }
                if (hit >= 0) return hit
            }
        }

        // Rank target: the preference's own rank if positive, else the rank of its legacy-label
        // code. Example: target 3, variant ranks 1, 2, 4 picks rank 2.
        val targetRank = preferredQuality?.rank?.takeIf { it > 0 }
            ?: preferredQuality?.code?.let { VideoQuality.legacyLabelToCode(it) }?.rank?.takeIf { it > 0 }

        if (targetRank != null) {
            val candidates = variants.indices.filter {
                val q = variants[it].quality
                !q.isVipOnly && q.rank in 1..targetRank && !tooHeavyForDevice(q)
            }
            // If two variants tie on rank, the earliest index wins.
            candidates.maxByOrNull { variants[it].quality.rank }?.let { return it }
        }

        // Only without a preference: take an exact default match, else the best rank at or below
        // the default, else the lowest rank above it. Example: default 3, variant ranks 4 and 5
        // picks 4.
        if (preferredQuality == null && defaultQuality != null && defaultQuality.rank > 0) {
            val candidates = variants.indices.filter {
                val q = variants[it].quality
                !q.isVipOnly && q.rank > 0 && (!useRankDowngradeWhenPickFails || !tooHeavyForDevice(q))
            }
            candidates.firstOrNull { variants[it].quality.sameCodeAs(defaultQuality) }?.let { return it }
            val capture = candidates.filter { variants[it].quality.rank <= defaultQuality.rank }
                .maxByOrNull { variants[it].quality.rank }
            if (capture != null) return capture
            candidates.minByOrNull { variants[it].quality.rank }?.let { return it }
        }

        // All VIP-only gives 0; an empty list gives -1, which callers must handle.
        return variants.indexOfFirst { !it.quality.isVipOnly }.takeIf { it >= 0 } ?: run {
            if (variants.isNotEmpty()) {
                0
            } else {
                -1
            }
        }
    }

    /**
     * Find an exact quality index for initial per-video selection. This never
     * applies SoC-based fallback logic.
     */
    fun selectQualityIndexExact(
        variants: List<ResolvedQualityOption>,
        requestedQuality: VideoQuality,
    ): Int = variants.indexOfFirst { it.quality.sameCodeAs(requestedQuality) }

    /**
     * 对齐 [selectQualityIndex] 的过滤条件 —— 当偏好画质命中的非 VIP 候选对当前
     * 设备过重、且选中轨是别的候选时，返回被跳过的偏好画质；其余情况返回 `null`。
     *
     * 只读 [variants] 匹配偏好码，不做降级决策。
     */
    fun tooHeavyPreferenceSkipped(
        variants: List<ResolvedQualityOption>,
        preferredQuality: VideoQuality?,
        pickedIndex: Int,
    ): VideoQuality? {
        if (preferredQuality == null) return null
        val preferredLegacy = VideoQuality.legacyLabelToCode(preferredQuality.code)
        val matchedVariant = variants.firstOrNull { variant ->
            variant.quality.isVipOnly.not() && (
                variant.quality.sameCodeAs(preferredQuality) ||
                    (preferredLegacy != null && variant.quality.sameCodeAs(preferredLegacy))
                )
        }
        // Non-null only if the picked index is a different variant. An out-of-range pickedIndex
        // yields null.
        return matchedVariant
            ?.quality
            ?.takeIf { decodeCapability.isTooHeavy(it) }
            ?.takeIf { variants.getOrNull(pickedIndex)?.quality?.sameCodeAs(it) == false }
    }
}
