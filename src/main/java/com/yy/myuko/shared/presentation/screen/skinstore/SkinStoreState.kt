/*
 * Immutable UI state for the skin store screen, marked stable for Compose; the two derived
 * properties are recomputed from the stored lists and ids on every read.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.runtime.Stable

import com.yy.myuko.business.skins.data.models.SkinsConfig

@Stable
data class SkinStoreState(
    val skinsList: List<SkinsConfig> = emptyList(),
    val currentSkinId: String? = null,
    val isLoading: Boolean = true,
    val isSwitching: Boolean = false,
    val switchingSkinId: String? = null,
    val loadFailed: Boolean = false,
    val themes: List<ThemeUiModel> = emptyList(),
    val selectedThemeId: String? = null,
) {
    /**
     * Null when currentSkinId is null or matches no skin.
     */
    val currentSkin: SkinsConfig? get() = skinsList.find { it.skinsId == currentSkinId }
    val selectedThemeSkins: List<SkinsConfig>
        get() = themes.find { it.id == selectedThemeId }?.skins ?: skinsList
}
