/*
 * Sealed set of one-off skin store effects: a text message, a confirm prompt holding a skin id and
 * target dark flag, and a DarkMode switch.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import com.yy.myuko.core.ui.foundation.theme.DarkMode

/**
 * 皮肤中心一次性副作用。
 */
sealed interface SkinStoreEffect {
    data class ShowMessage(
        val message: String
    ) : SkinStoreEffect

    data class ShowModeChangeConfirm(
        val skinsId: String,
        val targetIsDark: Boolean
    ) : SkinStoreEffect

    data class SwitchDarkMode(
        val darkMode: DarkMode
    ) : SkinStoreEffect
}
