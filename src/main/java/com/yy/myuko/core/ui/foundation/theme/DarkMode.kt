package com.yy.myuko.core.ui.foundation.theme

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
