package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * 依据用户主动设置的DarkMode来判断，依据系统判断
 */
val LocalDarkMode: ProvidableCompositionLocal<MutableState<DarkMode>> =
    staticCompositionLocalOf { mutableStateOf(DarkMode.System) }

/**
 * 依据用户主动设置的DarkMode和系统进行判断
 */
val LocalActualDarkMode: ProvidableCompositionLocal<ActualDarkMode> =
    staticCompositionLocalOf { ActualDarkMode.Light }

/**
 * The dark mode the user picked; [System] follows the system setting.
 */
enum class DarkMode {
    System,
    Light,
    Dark;

    companion object {
        /** Same as [System]. */
        val FollowSystem: DarkMode get() = System
    }
}

/**
 * The mode actually rendered once [DarkMode.System] is resolved.
 */
enum class ActualDarkMode {
    Light,
    Dark,
}

/**
 * Resolves [DarkMode.System] against the system setting.
 */
@Composable
fun DarkMode.toActualDarkMode(): ActualDarkMode = when (this) {
    DarkMode.System -> if (isSystemInDarkTheme()) ActualDarkMode.Dark else ActualDarkMode.Light
    DarkMode.Light -> ActualDarkMode.Light
    DarkMode.Dark -> ActualDarkMode.Dark
}
