/*
 * Defines the closed set of skin store user actions, each a data class carrying just a skin or
 * theme id, a dark-mode flag, or both.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

/**
 * 皮肤中心用户动作。
 */
internal sealed interface SkinStoreAction {
    data class SelectTheme(
        val themeId: String
    ) : SkinStoreAction

    data class ApplySkin(
        val skinsId: String,
        val currentIsDark: Boolean
    ) : SkinStoreAction

    data class ConfirmApplySkin(
        val skinsId: String
    ) : SkinStoreAction

    data class ApplyDefaultTheme(
        val isDark: Boolean
    ) : SkinStoreAction

    /** Loads the skin list again after a failed load. */
    data object RetryLoadSkins : SkinStoreAction

    /** Reloads the skin list and the current skin from the server. */
    data object RefreshFromRemote : SkinStoreAction
}
