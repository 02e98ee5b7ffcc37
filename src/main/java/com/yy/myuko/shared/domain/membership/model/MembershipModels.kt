package com.yy.myuko.shared.domain.membership.model

import co.touchlab.kermit.Logger
import com.yy.myuko.shared.domain.welfare.model.VipTier
import com.yy.myuko.shared.domain.welfare.model.parseVipExpireTime
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * The server's current level id could not be found in the catalog, so the membership is taken
 * from a tier the server lists for the user: [tier], ending at [expireTime].
 */
data class MembershipTierFallback(
    val currentLevelId: String?,
    val tier: VipTier,
    val expireTime: Instant?,
)

/** The server's current level id and the tier it marks as current disagree. */
data class MembershipTopLevelConflict(
    val currentLevelId: String?,
    val currentTier: VipTier,
)

/**
 * Returns the tier fallback when [currentLevelId] is missing or unknown to [lookup] and the
 * server lists a tier: the tier marked current, else the first tier the catalog knows, else the
 * first tier. Null when no fallback is needed or none is possible.
 */
fun resolveCurrentTierFallback(
    currentLevelId: String?,
    tiers: List<VipTier>,
    lookup: (String) -> MembershipLevel?,
): MembershipTierFallback? {
    if (!currentLevelId.isNullOrBlank() && lookup(currentLevelId) != null) return null
    val tier = tiers.firstOrNull { it.isCurrent }
        ?: tiers.firstOrNull { lookup(it.levelId) != null }
        ?: tiers.firstOrNull()
        ?: return null
    return MembershipTierFallback(currentLevelId, tier, parseVipExpireTime(tier.expireTime))
}

/**
 * A level built for [tier] when the catalog has none: it takes the tier's id and name and the
 * look, capabilities and benefits of [reference] (the top paid level), if any.
 */
fun toFallbackLevel(tier: VipTier, reference: MembershipLevel?): MembershipLevel {
    val tokens = MemberColorTokens("", "", "", "", "", "", "", emptyList(), emptyList(), emptyList())
    return MembershipLevel(
        levelId = tier.levelId,
        levelName = tier.name,
        shortName = reference?.shortName ?: tier.levelCode,
        orderNo = reference?.orderNo ?: 1,
        shortNameOnly = reference?.shortNameOnly ?: false,
        isSelected = true,
        colors = reference?.colors ?: MemberColorPalette(tokens, tokens),
        capabilities = reference?.capabilities ?: MemberCapabilities(
            canDownload = false,
            adMode = "",
            desktopPets = emptyList(),
            customThemeColors = false,
            maxOfflineCacheBatch = 0,
            offlineCacheQuota = 0,
            downloadDailyQuota = 0,
            cloudCacheCapable = false,
            cloudCacheTier1Backup = false,
        ),
        benefits = reference?.benefits ?: emptyList(),
        emblem = reference?.emblem ?: emptyList(),
    )
}

/**
 * Derives the membership from the server's fields.
 *
 * - Not VIP, or VIP with [expireAt] at or before [now]: Expired when the level and the end are
 *   known, else None.
 * - VIP: the catalog's level for [levelId]; when there is none, the tier fallback
 *   ([onFallback] is told), its level from the catalog or built by [toFallbackLevel] from
 *   [fallbackLevel]. No level at all gives None.
 * - A tier marked current whose id differs from [levelId] is told to [onTopLevelConflict].
 */
fun deriveCurrentMembership(
    isVip: Boolean,
    levelId: String?,
    expireAt: Instant?,
    findLevelMeta: (String) -> MembershipLevel?,
    displayTiers: List<VipTier>,
    now: Instant = Clock.System.now(),
    fallbackLevel: MembershipLevel? = null,
    onFallback: (MembershipTierFallback) -> Unit = {},
    onTopLevelConflict: (MembershipTopLevelConflict) -> Unit = {},
): CurrentMembership {
    val known = levelId?.takeIf { it.isNotBlank() }?.let(findLevelMeta)
    if (!isVip || (expireAt != null && expireAt <= now)) {
        return if (known != null && expireAt != null) CurrentMembership.Expired(known, expireAt) else CurrentMembership.None
    }
    displayTiers.firstOrNull { it.isCurrent && it.levelId != levelId }?.let {
        onTopLevelConflict(MembershipTopLevelConflict(levelId, it))
    }
    if (known != null) return CurrentMembership.Active(known, expireAt, displayTiers)
    val fallback = resolveCurrentTierFallback(levelId, displayTiers, findLevelMeta) ?: return CurrentMembership.None
    onFallback(fallback)
    val level = findLevelMeta(fallback.tier.levelId) ?: toFallbackLevel(fallback.tier, fallbackLevel)
    return CurrentMembership.Active(level, expireAt ?: fallback.expireTime, displayTiers)
}

/** Log of tier fallbacks, tagged with where the membership came from. */
object MembershipTierFallbackLog {
    private val log = Logger.withTag("MembershipTierFallback")

    fun report(fallback: MembershipTierFallback, source: String) {
        log.w { "tier fallback source=$source levelId=${fallback.currentLevelId} tier=${fallback.tier.levelId}" }
    }
}

/** Log of disagreements between the current level id and the current tier. */
object MembershipTopLevelConflictLog {
    private val log = Logger.withTag("MembershipTopLevelConflict")

    fun report(conflict: MembershipTopLevelConflict, source: String) {
        log.w { "top level conflict source=$source levelId=${conflict.currentLevelId} tier=${conflict.currentTier.levelId}" }
    }
}

/** Log of each derived membership. */
object MembershipDeriveLog {
    private val log = Logger.withTag("MembershipDerive")

    fun report(source: String, derived: CurrentMembership, tierFallbackUsed: Boolean, levelId: String?, configVersion: Int?) {
        val kind = when (derived) {
            is CurrentMembership.Active -> "active(${derived.level.levelId})"
            is CurrentMembership.Expired -> "expired(${derived.level.levelId})"
            CurrentMembership.None -> "none"
        }
        log.i { "derive source=$source result=$kind fallback=$tierFallbackUsed levelId=$levelId catalog=$configVersion" }
    }
}
