/*
 * The dark mode that applying a skin leads to, and the dark flag of the skin effects.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.shared.domain.setting.SettingRepository

/**
 * A skin of the system's own kind lets the app follow the system, unless the user fixed that very
 * mode in the settings and it is shown now; a skin of the other kind fixes its own mode.
 */
internal fun darkModeAfterSkinApply(
    settingRepository: SettingRepository,
    current: DarkMode,
    target: DarkMode,
    systemIsDark: Boolean,
): DarkMode {
    val targetIsDark = target == DarkMode.Dark
    if (targetIsDark != systemIsDark) return target
    return if (current == target && settingRepository.readDarkMode() == target) target else DarkMode.FollowSystem
}

/** The mode the confirm dialog offers. */
internal val SkinStoreEffect.ShowModeChangeConfirm.isDark: Boolean get() = targetIsDark

/** Whether the requested mode is dark. */
internal val SkinStoreEffect.SwitchDarkMode.isDark: Boolean get() = darkMode == DarkMode.Dark

/**
 * Called when the user sets the mode by hand on the dark-mode page, before the new mode is shown.
 * The app saves every shown mode in [settingRepository], which is where [darkModeAfterSkinApply]
 * reads the user's own choice back; nothing more is kept here.
 */
fun onManualDarkModeChange(settingRepository: SettingRepository) = Unit
