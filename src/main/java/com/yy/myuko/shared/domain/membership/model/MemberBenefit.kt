package com.yy.myuko.shared.domain.membership.model

/** One benefit of a level: its name, the value shown for the level and its layered icon. */
data class MemberBenefit(
    val benefitId: String,
    val name: String,
    val value: String,
    val iconUrl: List<BenefitIconLayer>,
) {
    val iconLayers: List<BenefitIconLayer> get() = iconUrl
}

/** How a layer of a benefit icon is coloured. */
enum class BenefitIconTint {
    /** Drawn as loaded. */
    None,

    /** Re-coloured with the viewer's member gradient. */
    Member,
}

/** One layer of a benefit icon: the image [url] and how it is tinted. */
data class BenefitIconLayer(
    val url: String,
    val tint: BenefitIconTint = BenefitIconTint.None,
)

/** What a level allows. */
data class MemberCapabilities(
    val canDownload: Boolean,
    val adMode: String,
    val desktopPets: List<String>,
    val customThemeColors: Boolean,
    val maxOfflineCacheBatch: Int,
    val offlineCacheQuota: Int,
    val downloadDailyQuota: Int,
    val cloudCacheCapable: Boolean,
    val cloudCacheTier1Backup: Boolean,
    val canWatchVip: Boolean = false,
    val canWatchSvip: Boolean = false,
)

/** A level's colours as hex strings; the lists are gradient stops, left to right. */
data class MemberColorTokens(
    val buttonBg: String,
    val buttonText: String,
    val buttonText2: String,
    val textButtonPrimary: String,
    val textButtonSecondary: String,
    val bg1: String,
    val labelBg: String,
    val buttonIconLabelBorder: List<String>,
    val textIcon: List<String>,
    val borderContainerBg: List<String>,
)

/** A level's colours for the light and the dark theme. */
data class MemberColorPalette(
    val light: MemberColorTokens,
    val dark: MemberColorTokens,
)
