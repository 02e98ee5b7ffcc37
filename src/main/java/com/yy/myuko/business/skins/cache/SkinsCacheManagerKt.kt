/*
 * Decides which skin assets and config fields count as required, and lists the required ones that
 * a SkinsConfig leaves blank. Assets and fields are matched through dotted slot keys such as
 * "bottomBar.nav.newFilm.icon". slotKey builds these keys from assets, and
 * hasRequiredNavigationSlot parses them back into item ids. missingRequiredResourceFields runs a
 * fixed set of checks, then adds the config's own requiredSlotKeys, and
 * requireRequiredResourceStructure turns a non-empty result into an exception.
 */
package com.yy.myuko.business.skins.cache

import com.yy.myuko.business.skins.data.models.REQUIRED_SKINS_NAVIGATION_IDS
import com.yy.myuko.business.skins.data.models.SkinsAsset
import com.yy.myuko.business.skins.data.models.SkinsConfig

/**
 * A non-optional asset is always required. With integrity contract version 1 and a non-null slot
 * list, an optional asset is also required when its slot key is in that list; otherwise the list
 * is ignored.
 */
internal fun SkinsAsset.isRequiredFor(skins: SkinsConfig): Boolean {
    val requiredSlots = skins.requiredSlotKeys
    val structureVersion = skins.integrityContractVersion
    return if (structureVersion == 1 && requiredSlots != null)
        !isOptional || slotKey() in requiredSlots else !isOptional
}

private fun SkinsAsset.slotKey(): String = when (this) {
    is SkinsAsset.HomeBackground -> "home.background"
    is SkinsAsset.BottomBarBackground -> "bottomBar.background"
    is SkinsAsset.NavigationIcon -> {
        // Item ids ending in "_selected" map to the selectedIcon slot, so "new_film_selected"
        // becomes "bottomBar.nav.newFilm.selectedIcon" and "new_film" becomes
        // "bottomBar.nav.newFilm.icon".
        val suffix = if (itemId.endsWith("_selected")) "selectedIcon" else "icon"
        "bottomBar.nav.${itemId.removeSuffix("_selected").let { if (it == "new_film") "newFilm" else it }}.$suffix"
    }
    is SkinsAsset.PlayerLoadingIcon -> "player.loadingIcon"
    is SkinsAsset.PlayerProgressThumb -> "player.progressThumb"
    is SkinsAsset.MeBackground -> "me.background"
    is SkinsAsset.SecondaryPageBackground -> "secondaryPage.background"
    is SkinsAsset.TaskBackground -> "task.background"
    is SkinsAsset.TaskDecorativeImages -> "task.decorativeImages"
}

/**
 * Returns slot keys in the order they are checked. The fixed checks below run whatever
 * requiredSlotKeys holds, and then each listed slot rejected by hasRequiredSlot is appended. An
 * empty list means nothing is missing.
 */
internal fun SkinsConfig.missingRequiredResourceFields(): List<String> {
    val skins = this
    val missing = mutableListOf<String>()
    val requiredSlots = skins.requiredSlotKeys

    if (skins.home.background.isBlank()) missing.add("home.background")
    if (skins.bottomBar.background.isBlank()) missing.add("bottomBar.background")

    val navigationItems = skins.bottomBar.navigationItems.associateBy { it.itemId }
    REQUIRED_SKINS_NAVIGATION_IDS.forEach { itemId ->
        val item = navigationItems[itemId]
        // Slot keys spell the "new_film" item id in camel case
        val requiredId = if (itemId == "new_film") "newFilm" else itemId
        // A missing item reports both keys. The icon URL only has to be non-blank, while the
        // selected URL also counts as missing when it is null.
        if (item == null || item.iconUrl.isBlank()) missing.add("bottomBar.nav.$requiredId.icon")
        if (item == null || item.selectedIconUrl.isNullOrBlank()) missing.add("bottomBar.nav.$requiredId.selectedIcon")
    }

    if (skins.player?.resolvedStaticLoadingIcon.isNullOrBlank()) missing.add("player.loadingIcon")
    if (skins.player?.progressThumb.isNullOrBlank()) missing.add("player.progressThumb")
    if (skins.me?.background.isNullOrBlank()) missing.add("me.background")
    if (skins.secondaryPage?.background.isNullOrBlank()) missing.add("secondaryPage.background")
    if (skins.task?.background.isNullOrBlank()) missing.add("task.background")

    // The membership check keeps a slot the fixed checks already reported, such as
    // "home.background", from appearing twice. A null list adds nothing.
    requiredSlots.orEmpty().forEach { slot ->
        if (!slot.hasRequiredSlot(skins) && slot !in missing) missing.add(slot)
    }

    return missing
}

/**
 * Slot keys that are not recognised and lack the "bottomBar.nav." prefix count as present, so they
 * are never reported missing.
 */
private fun String.hasRequiredSlot(skins: SkinsConfig): Boolean {
    return when (this) {
        "home.background" -> skins.home.background.isNotBlank()
        "bottomBar.background" -> skins.bottomBar.background.isNotBlank()
        "primaryColor" -> skins.primaryColor.isNotBlank()
        "player.loadingIcon" -> !skins.player?.resolvedStaticLoadingIcon.isNullOrBlank()
        "player.progressThumb" -> !skins.player?.progressThumb.isNullOrBlank()
        "player.loadingAnimation" -> !skins.player?.resolvedLoadingAnimation.isNullOrBlank()
        "loading.page" -> !skins.loading?.page.isNullOrBlank()
        "loading.search" -> !skins.loading?.search.isNullOrBlank()
        "loading.refresh" -> !skins.loading?.refresh.isNullOrBlank()
        "me.background" -> !skins.me?.background.isNullOrBlank()
        "secondaryPage.background" -> !skins.secondaryPage?.background.isNullOrBlank()
        "task.background" -> !skins.task?.background.isNullOrBlank()
        "task.decorativeImages" -> !skins.task?.decorativeImages.isNullOrBlank()
        else -> if (startsWith("bottomBar.nav.")) skins.hasRequiredNavigationSlot(this) else true
    }
}

/**
 * Reverses slotKey, so "bottomBar.nav.newFilm.selectedIcon" yields "new_film" and checks
 * selectedIconUrl, and "new-film" maps to "new_film" as well. An unknown item id makes the slot
 * missing, and among duplicate ids the first one is used.
 */
private fun SkinsConfig.hasRequiredNavigationSlot(slot: String): Boolean {
    val parts = slot.removePrefix("bottomBar.nav.")
    val isSelected = parts.endsWith(".selectedIcon")
    val itemId = parts.removeSuffix(".selectedIcon").removeSuffix(".icon").let {
        if (it == "newFilm" || it == "new-film") "new_film" else it
    }
    val item = bottomBar.navigationItems.firstOrNull { it.itemId == itemId } ?: return false
    return if (isSelected) !item.selectedIconUrl.isNullOrBlank() else item.iconUrl.isNotBlank()
}

/**
 * Returns the same config when nothing is missing. Otherwise it throws IllegalStateException
 * naming the skin and listing the missing keys separated by commas.
 */
internal fun SkinsConfig.requireRequiredResourceStructure(): SkinsConfig {
    val missing = missingRequiredResourceFields()
    if (missing.isEmpty()) return this
    throw IllegalStateException("主题必需资源结构不完整: $skinsName($skinsId), 缺失字段: ${missing.joinToString()}")
}
