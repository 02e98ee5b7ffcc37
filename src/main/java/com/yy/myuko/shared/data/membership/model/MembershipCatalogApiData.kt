/*
 * The membership level catalog as the server sends it (membership.catalog): each level's names,
 * rank, colours, capabilities, benefits and emblem. It is also persisted as JSON.
 */
package com.yy.myuko.shared.data.membership.model

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a body without levels still decodes to an empty catalog with
 * version 0.
 */
@Serializable
data class MembershipCatalogApiData(
    val version: Int = 0,
    val isOnce: Boolean = false,
    val levels: List<MembershipLevelApiData> = emptyList(),
)

/**
 * levelId is the only field without a default, so a level that lacks it fails decoding.
 */
@Serializable
data class MembershipLevelApiData(
    val levelId: String,
    val levelName: String = "",
    val shortName: String = "",
    val orderNo: Int = 0,
    val shortNameOnly: Boolean = false,
    val isSelected: Boolean = false,
    val colors: MemberColorPaletteApiData = MemberColorPaletteApiData(),
    val capabilities: MemberCapabilitiesApiData = MemberCapabilitiesApiData(),
    val benefits: List<MemberBenefitApiData> = emptyList(),
    val emblem: List<BenefitIconLayerApiData> = emptyList(),
)

/**
 * A missing light or dark palette decodes to a token set of empty strings and empty lists.
 */
@Serializable
data class MemberColorPaletteApiData(
    val light: MemberColorTokensApiData = MemberColorTokensApiData(),
    val dark: MemberColorTokensApiData = MemberColorTokensApiData(),
)

/**
 * Colour values are kept as the server's strings without parsing.
 */
@Serializable
data class MemberColorTokensApiData(
    val buttonBg: String = "",
    val buttonText: String = "",
    val buttonText2: String = "",
    val textButtonPrimary: String = "",
    val textButtonSecondary: String = "",
    val bg1: String = "",
    val labelBg: String = "",
    val buttonIconLabelBorder: List<String> = emptyList(),
    val textIcon: List<String> = emptyList(),
    val borderContainerBg: List<String> = emptyList(),
)

/**
 * Missing capabilities default to off: false flags, zero quotas and empty lists.
 */
@Serializable
data class MemberCapabilitiesApiData(
    val canDownload: Boolean = false,
    val adMode: String = "",
    val desktopPets: List<String> = emptyList(),
    val customThemeColors: Boolean = false,
    val maxOfflineCacheBatch: Int = 0,
    val offlineCacheQuota: Int = 0,
    val downloadDailyQuota: Int = 0,
    val cloudCacheCapable: Boolean = false,
    val cloudCacheTier1Backup: Boolean = false,
    val canWatchVip: Boolean = false,
    val canWatchSvip: Boolean = false,
)

/**
 * Despite its name, iconUrl holds a list of icon layers, each mapped to a BenefitIconLayer.
 */
@Serializable
data class MemberBenefitApiData(
    val benefitId: String = "",
    val name: String = "",
    val value: String = "",
    val iconUrl: List<BenefitIconLayerApiData> = emptyList(),
)

/** tint "member" tints the layer in the level's colour; anything else draws it as it is. */
@Serializable
data class BenefitIconLayerApiData(
    val url: String = "",
    val tint: String = "",
)
