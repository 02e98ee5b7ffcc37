package com.yy.myuko.business.skins.api

import coil3.ImageLoader
import com.yy.myuko.business.skins.data.models.PageTemplate
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.ThemeConfig
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import kotlinx.coroutines.flow.StateFlow

/**
 * State is exposed through StateFlows. The suspend methods report their outcome as a Result rather
 * than a bare value, with the SkinsConfig or list on success.
 */
interface SkinsManager {
    val currentSkins: StateFlow<SkinsConfig?>
    val homeTemplate: StateFlow<String?>

    val skinsImageLoader: ImageLoader

    val pageTemplates: StateFlow<Map<String, PageTemplate>>

    val serverDefaultsByMode: StateFlow<Map<ActualDarkMode, SkinsConfig>>

    suspend fun getSkinsList(): Result<List<SkinsConfig>>

    val themes: StateFlow<List<ThemeConfig>>

    suspend fun refreshCurrentSkins(): Result<SkinsConfig?>

    suspend fun restoreAndRefresh(): Result<SkinsConfig?>

    suspend fun switchSkins(themeName: String): Result<SkinsConfig>
}
