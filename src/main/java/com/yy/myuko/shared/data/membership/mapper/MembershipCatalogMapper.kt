/*
 * Maps the catalog and the persisted VIP tiers to their domain models.
 */
package com.yy.myuko.shared.data.membership.mapper

import com.yy.myuko.shared.data.membership.local.PersistedVipTier
import com.yy.myuko.shared.data.membership.model.BenefitIconLayerApiData
import com.yy.myuko.shared.data.membership.model.MemberColorTokensApiData
import com.yy.myuko.shared.data.membership.model.MembershipCatalogApiData
import com.yy.myuko.shared.domain.membership.model.BenefitIconLayer
import com.yy.myuko.shared.domain.membership.model.BenefitIconTint
import com.yy.myuko.shared.domain.membership.model.MemberBenefit
import com.yy.myuko.shared.domain.membership.model.MemberCapabilities
import com.yy.myuko.shared.domain.membership.model.MemberColorPalette
import com.yy.myuko.shared.domain.membership.model.MemberColorTokens
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.welfare.model.VipTier

/**
 * Only the tint "member", in any letter case, maps to Member; every other string, blank included,
 * becomes None.
 */
private fun BenefitIconLayerApiData.toDomain() = BenefitIconLayer(
    url = url,
    tint = if (tint.equals("member", ignoreCase = true)) BenefitIconTint.Member else BenefitIconTint.None,
)

/**
 * The arguments are positional, so they must stay in MemberColorTokens' parameter order.
 */
private fun MemberColorTokensApiData.toDomain() = MemberColorTokens(
    buttonBg, buttonText, buttonText2, textButtonPrimary, textButtonSecondary, bg1, labelBg,
    buttonIconLabelBorder, textIcon, borderContainerBg,
)

/**
 * Copies the catalog field by field; levels keep the server's order and are not sorted by orderNo.
 */
fun MembershipCatalogApiData.toDomain(): MembershipCatalog = MembershipCatalog(
    version = version,
    isOnce = isOnce,
    levels = levels.map { level ->
        MembershipLevel(
            levelId = level.levelId,
            levelName = level.levelName,
            shortName = level.shortName,
            orderNo = level.orderNo,
            shortNameOnly = level.shortNameOnly,
            isSelected = level.isSelected,
            colors = MemberColorPalette(level.colors.light.toDomain(), level.colors.dark.toDomain()),
            capabilities = with(level.capabilities) {
                // The arguments are positional too and must follow MemberCapabilities' parameter
                // order.
                MemberCapabilities(
                    canDownload, adMode, desktopPets, customThemeColors, maxOfflineCacheBatch, offlineCacheQuota,
                    downloadDailyQuota, cloudCacheCapable, cloudCacheTier1Backup, canWatchVip, canWatchSvip,
                )
            },
            benefits = level.benefits.map { MemberBenefit(it.benefitId, it.name, it.value, it.iconUrl.map { l -> l.toDomain() }) },
            emblem = level.emblem.map { it.toDomain() },
        )
    },
)

/**
 * Reverses VipTier.toPersisted, using the same field order.
 */
fun PersistedVipTier.toDomain(): VipTier = VipTier(levelId, levelCode, name, expireTime, isCurrent)
