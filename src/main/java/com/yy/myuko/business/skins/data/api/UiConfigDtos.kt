/*
 * Wire shapes of the ui.config and ui.version ops: the request params and the replies with their
 * skins, themes, fonts and templates. Every field has a default, so a reply that omits a field
 * decodes to an empty string, zero, false, an empty list or null instead of failing.
 */
package com.yy.myuko.business.skins.data.api

import kotlinx.serialization.Serializable

/** Params of the `ui.config` and `ui.version` ops. */
@Serializable
data class UiConfigReqDto(
    val localUiVersion: Int = 0,
    val clientVer: Long = 0L,
    val patchVersion: String = "",
    val components: List<String> = emptyList(),
    val baseCapability: Int = 0,
    val fingerprint: String = "",
)

/** Reply of `ui.config`. */
@Serializable
data class UiConfigRespDto(
    val uiVersion: Int = 0,
    val notModified: Boolean = false,
    val defaultSkinId: String = "",
    val defaultSkinIdLight: String = "",
    val defaultSkinIdDark: String = "",
    val skins: List<UiSkinDto> = emptyList(),
    val template: UiTemplateDto? = null,
    val templateVersion: Int = 0,
    val themes: List<UiThemeDto> = emptyList(),
    val fonts: List<UiFontDto> = emptyList(),
    val pageTemplates: List<UiPageTemplateDto> = emptyList(),
)

/** Reply of `ui.version`: the server's current ui and home-template versions. */
@Serializable
data class UiVersionRespDto(
    val uiVersion: Int = 0,
    val templateVersion: Int? = null,
)

/**
 * The home template. layout stays an empty string when the reply leaves it out.
 */
@Serializable
data class UiTemplateDto(val layout: String = "")

/**
 * One entry of the reply's pageTemplates. version and minCapability fall back to 0, and
 * requiredComponents to an empty list, when absent.
 */
@Serializable
data class UiPageTemplateDto(
    val pageId: String = "",
    val layout: String = "",
    val version: Int = 0,
    val minCapability: Int = 0,
    val requiredComponents: List<String> = emptyList(),
)

/**
 * One theme of the reply. isDefault is false and sort is 0 when the reply omits them.
 */
@Serializable
data class UiThemeDto(
    val id: String = "",
    val name: String = "",
    val coverUrl: String = "",
    val isDefault: Boolean = false,
    val sort: Int = 0,
)

/**
 * One font. previewText is nullable, while fontUrl falls back to an empty string.
 */
@Serializable
data class UiFontDto(
    val id: String = "",
    val name: String = "",
    val previewText: String? = null,
    val fontUrl: String = "",
)

/**
 * One skin. supportedDarkMode defaults to "light" rather than an empty string. The player, loading
 * and page image fields stay null when absent. A null requiredSlotKeys means the field was
 * missing, which is not the same as an empty list sent by the server.
 */
@Serializable
data class UiSkinDto(
    val skinsId: String = "",
    val skinsName: String = "",
    val version: Int = 0,
    val supportedDarkMode: String = "light",
    val primaryColor: String = "",
    val coverUrl: String = "",
    val templateId: String = "",
    val unlockType: Int = 0,
    val coinPrice: Long = 0,
    val homeBackground: String = "",
    val bottomBarBackground: String = "",
    val navigationItems: List<UiNavigationItemDto> = emptyList(),
    val playerLoadingIcon: String? = null,
    val playerLoadingAnimation: String? = null,
    val playerProgressThumb: String? = null,
    val loadingPage: String? = null,
    val loadingSearch: String? = null,
    val loadingRefresh: String? = null,
    val meBackground: String? = null,
    val secondaryPageBackground: String? = null,
    val taskBackground: String? = null,
    val taskDecorativeImages: String? = null,
    val requiredSlotKeys: List<String>? = null,
    val integrityContractVersion: Int = 0,
)

/**
 * One bottom-bar item. selectedIconUrl may be missing entirely, while iconUrl falls back to an
 * empty string.
 */
@Serializable
data class UiNavigationItemDto(
    val itemId: String = "",
    val iconUrl: String = "",
    val selectedIconUrl: String? = null,
)
