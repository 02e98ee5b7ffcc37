/*
 * Implements SkinsManager as a thin layer over the skins repository. Every state flow is the
 * repository's own flow passed straight through, and each suspend call is forwarded unchanged
 * after a debug log line. Callers get the repository's Result values, including failures, with
 * nothing added here. The image loader is taken from the factory each time it is read rather than
 * being stored.
 */
package com.yy.myuko.business.skins.api

import coil3.ImageLoader
import com.yy.myuko.business.skins.cache.SkinsCacheManager
import com.yy.myuko.business.skins.cache.SkinsImageLoaderFactory
import com.yy.myuko.business.skins.data.models.PageTemplate
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.ThemeConfig
import com.yy.myuko.business.skins.data.repository.SkinsRepositoryImpl
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import kotlinx.coroutines.flow.StateFlow

/**
 * 皮肤管理
 */
class SkinsManagerImpl(
    private val repository: SkinsRepositoryImpl,
    private val cacheManager: SkinsCacheManager,
    private val skinsImageLoaderFactory: SkinsImageLoaderFactory
) : SkinsManager {

    private val logger = logger("SkinsManager")

    /**
     * The cast only retypes the repository's flow, so collectors observe the same instance the
     * repository emits into.
     */
    override val currentSkins: StateFlow<SkinsConfig?> = repository.currentSkins as StateFlow<SkinsConfig?>
    override val serverDefaultsByMode: StateFlow<Map<ActualDarkMode, SkinsConfig>> =
        repository.serverDefaultsByMode
    override val homeTemplate: StateFlow<String?> = repository.homeTemplate
    override val pageTemplates: StateFlow<Map<String, PageTemplate>> = repository.pageTemplates
    override val themes: StateFlow<List<ThemeConfig>> = repository.themes
    /**
     * A custom getter with no backing field, so getSkinsImageLoader runs on every access.
     */
    override val skinsImageLoader: ImageLoader get() = skinsImageLoaderFactory.getSkinsImageLoader()

    override suspend fun getSkinsList(): Result<List<SkinsConfig>> =
        repository.getSkinsList()

    override suspend fun refreshCurrentSkins(): Result<SkinsConfig?> {
        logger.d { "SkinsManager: 实时刷新当前皮肤" }
        return repository.refreshCurrentSkins()
    }

    override suspend fun restoreAndRefresh(): Result<SkinsConfig?> {
        logger.d { "SkinsManager: 恢复并刷新服务端主题" }
        return repository.restoreAndRefresh()
    }

    /**
     * themeName is passed on as given, with no check against themes here.
     */
    override suspend fun switchSkins(themeName: String): Result<SkinsConfig> {
        logger.d { "SkinsManager: 切换主题到 $themeName" }
        return repository.switchSkins(themeName)
    }
}
