/*
 * Converts the catalog API payload into the domain catalog, keeping the version and checking
 * styles one at a time. Each rejected style is logged and dropped without failing the whole
 * catalog. Each kept style gets absolute asset URLs and a text-mode flag.
 */
package com.yy.myuko.shared.data.bubbleskin.mapper

import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.textbubble.model.TextBubbleSkinValidationError
import com.yy.myuko.feature.textbubble.model.validate
import com.yy.myuko.shared.data.bubbleskin.model.BubbleSkinCatalogApiData
import com.yy.myuko.shared.data.bubbleskin.model.BubbleSkinStyleApiData
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinStyle

private val mapperLogger = logger("BubbleSkinCatalogMapper")

/**
 * BubbleSkinCatalogApiData → BubbleSkinCatalog 的映射。
 *
 * 协议兜底：
 * - styleId 为空 → 整条丢弃；
 * - skin 为空 → 整条丢弃；
 * - 校验失败 → 该样式整条丢弃；
 * - textMode 未知值 → 丢弃该样式；assetBaseUrl 按约定拼绝对地址（绝对 URL 透传）。
 */
fun BubbleSkinCatalogApiData.toDomain(): BubbleSkinCatalog = BubbleSkinCatalog(
    version,
    styles.mapNotNull { it.toDomainOrNull() }
)

/**
 * The first failing check, in the order below, returns null, so each dropped style logs exactly
 * one reason.
 */
private fun BubbleSkinStyleApiData.toDomainOrNull(): BubbleSkinStyle? {
    if (styleId.isBlank()) {
        mapperLogger.w { "丢弃 styleId 为空的皮肤样式" }
        return null
    }
    val skin = skin ?: run {
        mapperLogger.w { "丢弃皮肤样式 $styleId:缺少 skin 协议" }
        return null
    }
    val violations = skin.validate()
    if (violations.isNotEmpty()) {
        mapperLogger.w { "丢弃皮肤样式 $styleId:皮肤协议校验失败 " + violations.joinToString { it.describe() } }
        return null
    }
    // Matching is case-insensitive and ignores surrounding spaces, so " Static " yields true,
    // while null, blank text or "overlay" yield false.
    val useAnimatedText = when (textMode?.trim()?.lowercase()) {
        null, "", "overlay" -> false
        "static" -> true
        else -> {
            mapperLogger.w { "丢弃皮肤样式 $styleId:未知文字模式 $textMode" }
            return null
        }
    }
    // A missing animated asset leaves its URL null; the static asset is always joined.
    val animatedUrl = skin.assets.animated?.let { joinAssetUrl(assetBaseUrl, it) }
    return BubbleSkinStyle(
        styleId,
        skin,
        joinAssetUrl(assetBaseUrl, skin.assets.static),
        animatedUrl,
        useAnimatedText
    )
}

private fun TextBubbleSkinValidationError.describe(): String = "$field($reason)"

/** 按约定拼装资源绝对地址:绝对 URL 透传;相对路径接到 assetBaseUrl 后(base 以 / 结尾则直接追加)。 */
private fun joinAssetUrl(base: String, relative: String): String {
    if (relative.startsWith("https://") || relative.startsWith("http://")) return relative
    // Example: base "skins/v2" and "a.png" give "skins/v2/a.png"; base "skins/v2/" gives the same
    // result without doubling the slash.
    return if (base.endsWith('/')) base + relative else "$base/$relative"
}
