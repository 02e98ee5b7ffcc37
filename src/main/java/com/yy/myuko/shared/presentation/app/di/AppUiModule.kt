/*
 * Registers app-level presentation singletons in a Koin module, each built through a private
 * helper in this file. The UiClientInfoProvider re-reads build info on every request rather than
 * caching it, and the image client logs its creation through a lazily created logger.
 */
package com.yy.myuko.shared.presentation.app.di

import co.touchlab.kermit.Logger
import com.russhwolf.settings.Settings
import com.yy.myuko.business.skins.cache.ImageLoaderHttpClient
import com.yy.myuko.business.skins.data.api.UiClientInfo
import com.yy.myuko.business.skins.data.api.UiClientInfoProvider
import com.yy.myuko.business.skins.data.local.HomeTemplateAcceptor
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.data.app.ClientBuildInfo
import com.yy.myuko.shared.data.auth.local.currentThreadLabel
import com.yy.myuko.shared.presentation.app.AppLaunchSession
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache
import com.yy.myuko.shared.presentation.screen.main.home.homeTemplateComponentTypes
import com.yy.myuko.shared.presentation.screen.main.home.isHomeTemplateUsable
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * presentation 层 App 级依赖注入 module：启动会话、图片客户端、看广告 VIP 横幅缓存、
 * 首页模板校验与 UiClientInfo 提供者。
 */
val AppUiModule = module {

    single<AppLaunchSession> { AppLaunchSession() }

    single<ImageLoaderHttpClient> { createImageLoaderHttpClient() }

    single<WatchAdVipBannerDecisionCache> {
        // getOrNull lets the cache still be built, with a null factory, when no Settings.Factory
        // is registered.
        provideWatchAdVipBannerDecisionCache(
            settingsFactory = getOrNull<Settings.Factory>(),
        )
    }

    single<HomeTemplateAcceptor> {
        provideHomeTemplateAcceptor()
    }

    // The lambda defers buildUiClientInfo to each call, so a patch loaded after startup is
    // reported.
    single<UiClientInfoProvider> {
        provideUiClientInfoProvider()
    }
}

/**
 * Built on the first image-client creation, not when the file loads.
 */
private val imageClientLog: Logger by lazy {
    createImageClientLogger()
}

private fun Scope.createImageLoaderHttpClient(): ImageLoaderHttpClient {
    // Spaces in the thread label become underscores so the value stays one token in the log line.
    imageClientLog.i { "image_client_created thread=${currentThreadLabel().replace(' ', '_')}" }
    // The fully qualified call picks the presentation.app builder, which receives the Koin
    // instance.
    return ImageLoaderHttpClient(
        com.yy.myuko.shared.presentation.app.createImageLoaderHttpClient(getKoin()),
    )
}

private fun provideWatchAdVipBannerDecisionCache(
    settingsFactory: Settings.Factory?,
): WatchAdVipBannerDecisionCache = WatchAdVipBannerDecisionCache(settingsFactory)

/**
 * Acceptance is delegated entirely to isHomeTemplateUsable.
 */
private fun provideHomeTemplateAcceptor(): HomeTemplateAcceptor = HomeTemplateAcceptor(::isHomeTemplateUsable)

private fun provideUiClientInfoProvider(): UiClientInfoProvider = UiClientInfoProvider { buildUiClientInfo() }

/**
 * 每次调用时按当前构建信息拼装 [UiClientInfo]；未加载补丁时补丁版本为空串。
 */
private fun buildUiClientInfo(): UiClientInfo = UiClientInfo(
    ClientBuildInfo.versionCode,
    ClientBuildInfo.loadedPatchVersion.orEmpty(),
    homeTemplateComponentTypes,
    ClientBuildInfo.baseCapability,
)

private fun createImageClientLogger(): Logger = logger("ContentImageLoader")
