/*
 * Converts the skins feature's server DTOs into the local models, and builds the ui config request
 * from optional client info. toSkinsConfig flattens the DTO's per-area fields into nested groups.
 * An optional group is created only when at least one of its fields is present. Themes and fonts
 * are mapped field for field. uiConfigRequest fills any client field it lacks with zero or empty
 * values, so a request can be built before client info exists.
 */
package com.yy.myuko.business.skins.data.api

import com.yy.myuko.business.skins.data.models.BottomBarSkins
import com.yy.myuko.business.skins.data.models.HomeSkins
import com.yy.myuko.business.skins.data.models.LoadingSkins
import com.yy.myuko.business.skins.data.models.MeSkins
import com.yy.myuko.business.skins.data.models.NavigationItemSkins
import com.yy.myuko.business.skins.data.models.PlayerSkins
import com.yy.myuko.business.skins.data.models.SecondaryPageSkins
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.TaskSkins
import com.yy.myuko.business.skins.data.models.ThemeConfig
import com.yy.myuko.business.skins.font.AppFontOption

/** A skin without an id can't be selected or stored: null. */
fun UiSkinDto.toSkinsConfig(): SkinsConfig? {
    if (skinsId.isBlank()) return null
    // The player group exists once any one of its three fields is non-null. For example, with only
    // playerProgressThumb set the result is PlayerSkins(null, null, thumb); with all three null,
    // player stays null and not an empty PlayerSkins.
    val hasPlayer = playerLoadingIcon != null || playerLoadingAnimation != null || playerProgressThumb != null
    // The same rule applies to loading: one non-null field of page, search or refresh creates
    // LoadingSkins. The other two stay null, so withBundledLoadingFallback can fill them in later.
    val hasLoading = loadingPage != null || loadingSearch != null || loadingRefresh != null
    // Navigation items with a blank itemId are dropped before mapping. me and secondaryPage are
    // null whenever their background is null. task needs either its background or its decorative
    // images.
    return SkinsConfig(
        skinsId = skinsId,
        skinsName = skinsName,
        version = version,
        supportedDarkMode = supportedDarkMode,
        primaryColor = primaryColor,
        coverUrl = coverUrl,
        templateId = templateId,
        unlockType = unlockType,
        coinPrice = coinPrice,
        home = HomeSkins(homeBackground),
        bottomBar = BottomBarSkins(
            background = bottomBarBackground,
            navigationItems = navigationItems.filter { it.itemId.isNotBlank() }
                .map { NavigationItemSkins(it.itemId, it.iconUrl, it.selectedIconUrl) },
        ),
        player = if (hasPlayer) PlayerSkins(playerLoadingIcon, playerLoadingAnimation, playerProgressThumb) else null,
        loading = if (hasLoading) LoadingSkins(loadingPage, loadingSearch, loadingRefresh) else null,
        me = meBackground?.let { MeSkins(it) },
        secondaryPage = secondaryPageBackground?.let { SecondaryPageSkins(it) },
        task = if (taskBackground != null || taskDecorativeImages != null) TaskSkins(taskBackground, taskDecorativeImages) else null,
        requiredSlotKeys = requiredSlotKeys,
        integrityContractVersion = integrityContractVersion,
    )
}

/**
 * The arguments are positional and follow ThemeConfig's constructor order: id, name, coverUrl,
 * isDefault, sort.
 */
fun UiThemeDto.toThemeConfig(): ThemeConfig = ThemeConfig(id, name, coverUrl, isDefault, sort)

/** Server fonts are never builtin; a blank preview keeps the default preview text. */
fun UiFontDto.toAppFontOption(): AppFontOption =
    if (previewText.isNullOrBlank()) AppFontOption(id = id, name = name, builtin = false, fontUrl = fontUrl)
    else AppFontOption(id = id, name = name, previewText = previewText, builtin = false, fontUrl = fontUrl)

/**
 * With a null info the request carries clientVer 0, baseCapability 0, and an empty patchVersion,
 * components and fingerprint, so only localUiVersion has meaning.
 */
fun uiConfigRequest(localUiVersion: Int, info: UiClientInfo?): UiConfigReqDto = UiConfigReqDto(
    localUiVersion = localUiVersion,
    clientVer = info?.clientVer ?: 0L,
    patchVersion = info?.patchVersion.orEmpty(),
    components = info?.components.orEmpty(),
    baseCapability = info?.baseCapability ?: 0,
    fingerprint = info?.fingerprint.orEmpty(),
)
