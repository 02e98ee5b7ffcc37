package com.yy.myuko.business.skins.data.models

import kotlinx.serialization.Serializable

/**
 * One skin as the server sends it and as it is stored locally: identity, store fields (price,
 * unlock type, theme), colours and the image resources of each skinned area.
 */
@Serializable
data class SkinsConfig(
    val skinsId: String,
    val skinsName: String = "",
    val version: Int = 0,
    /** "light" or "dark": the mode this skin is made for (see [SkinsDarkMode.fromString]). */
    val supportedDarkMode: String = SkinsDarkMode.Light.value,
    val primaryColor: String = "",
    val coverUrl: String = "",
    /** Id of the [ThemeConfig] this skin belongs to; blank means the default theme. */
    val templateId: String = "",
    /** 0 free, 1 coin unlock ([coinPrice]), 2 VIP only. */
    val unlockType: Int = 0,
    val coinPrice: Long = 0,
    val home: HomeSkins = HomeSkins(),
    val bottomBar: BottomBarSkins = BottomBarSkins(),
    val player: PlayerSkins? = null,
    val loading: LoadingSkins? = null,
    val me: MeSkins? = null,
    val secondaryPage: SecondaryPageSkins? = null,
    val task: TaskSkins? = null,
    /** Slot keys the server declares required (used with [integrityContractVersion] 1). */
    val requiredSlotKeys: List<String>? = null,
    val integrityContractVersion: Int = 0,
)

@Serializable
data class HomeSkins(val background: String = "")

@Serializable
data class BottomBarSkins(
    val background: String = "",
    val navigationItems: List<NavigationItemSkins> = emptyList(),
)

@Serializable
data class NavigationItemSkins(
    val itemId: String,
    val iconUrl: String = "",
    val selectedIconUrl: String? = null,
)

@Serializable
data class PlayerSkins(
    val loadingIcon: String? = null,
    val loadingAnimation: String? = null,
    val progressThumb: String? = null,
) {
    /** The static loading icon, null when blank. */
    val resolvedStaticLoadingIcon: String? get() = loadingIcon?.takeIf { it.isNotBlank() }

    /** The animated loading image, null when blank. */
    val resolvedLoadingAnimation: String? get() = loadingAnimation?.takeIf { it.isNotBlank() }
}

/** Loading animations of the page, search and pull-to-refresh indicators. */
@Serializable
data class LoadingSkins(
    val page: String? = null,
    val search: String? = null,
    val refresh: String? = null,
)

@Serializable
data class MeSkins(val background: String? = null)

@Serializable
data class SecondaryPageSkins(val background: String? = null)

@Serializable
data class TaskSkins(
    val background: String? = null,
    val decorativeImages: String? = null,
)

/** Bottom-bar items every skin must carry icons for (the ids of MainPage). */
val REQUIRED_SKINS_NAVIGATION_IDS: List<String> = listOf("home", "new_film", "task", "me")

/**
 * The skin with every blank loading animation taken from [bundled] (the bundled default of the
 * same mode), so a skin without its own animations still shows the bundled ones.
 */
fun withBundledLoadingFallback(skins: SkinsConfig, bundled: SkinsConfig?): SkinsConfig {
    val fallback = bundled?.loading ?: return skins
    val own = skins.loading
    fun pick(mine: String?, theirs: String?) = mine?.takeIf { it.isNotBlank() } ?: theirs
    val merged = LoadingSkins(
        page = pick(own?.page, fallback.page),
        search = pick(own?.search, fallback.search),
        refresh = pick(own?.refresh, fallback.refresh),
    )
    return if (merged == own) skins else skins.copy(loading = merged)
}

/** Every image resource of the skin that has a URL, each as the [SkinsAsset] of its slot. */
fun SkinsConfig.assets(): List<SkinsAsset> = buildList {
    fun String?.usable() = this?.takeIf { it.isNotBlank() }
    home.background.usable()?.let { add(SkinsAsset.HomeBackground(it)) }
    bottomBar.background.usable()?.let { add(SkinsAsset.BottomBarBackground(it)) }
    bottomBar.navigationItems.forEach { item ->
        val required = item.itemId in REQUIRED_SKINS_NAVIGATION_IDS
        item.iconUrl.usable()?.let { add(SkinsAsset.NavigationIcon(item.itemId, it, !required)) }
        item.selectedIconUrl.usable()?.let {
            add(SkinsAsset.NavigationIcon(item.itemId + "_selected", it, !required))
        }
    }
    player?.resolvedStaticLoadingIcon?.let { add(SkinsAsset.PlayerLoadingIcon(it)) }
    player?.progressThumb.usable()?.let { add(SkinsAsset.PlayerProgressThumb(it)) }
    me?.background.usable()?.let { add(SkinsAsset.MeBackground(it)) }
    secondaryPage?.background.usable()?.let { add(SkinsAsset.SecondaryPageBackground(it)) }
    task?.background.usable()?.let { add(SkinsAsset.TaskBackground(it)) }
    task?.decorativeImages.usable()?.let { add(SkinsAsset.TaskDecorativeImages(it)) }
}
