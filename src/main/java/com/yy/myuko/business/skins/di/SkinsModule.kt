/*
 * Wires the skins feature into a Koin container: SkinsRepositoryImpl combines stored settings, the
 * network API, the cache and fonts, and SkinsManagerImpl builds on that repository, the cache and
 * the image loader factory. Optional collaborators are looked up with getOrNull, so the module
 * still starts when they are not registered. Koin singletons are created on first request and
 * looked up by type, so FontsManager can be declared below the repository that needs it.
 */
package com.yy.myuko.business.skins.di

import android.content.Context
import com.russhwolf.settings.Settings
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.skins.api.SkinsManager
import com.yy.myuko.business.skins.api.SkinsManagerImpl
import com.yy.myuko.business.skins.cache.ImageLoaderHttpClient
import com.yy.myuko.business.skins.cache.SkinsCacheManager
import com.yy.myuko.business.skins.cache.SkinsImageLoaderFactory
import com.yy.myuko.business.skins.data.api.SkinsApi
import com.yy.myuko.business.skins.data.api.UiClientInfoProvider
import com.yy.myuko.business.skins.data.local.DefaultSkinSource
import com.yy.myuko.business.skins.data.local.HomeTemplateAcceptor
import com.yy.myuko.business.skins.data.local.SkinsSettings
import com.yy.myuko.business.skins.data.repository.SkinsRepositoryImpl
import com.yy.myuko.business.skins.font.FontsManager
import com.yy.myuko.business.skins.font.FontsManagerImpl
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import io.ktor.client.HttpClient
import kotlinx.serialization.json.Json
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Koin DI module for the Skins feature.
 *
 * Registers singletons for:
 * - SkinsSettings
 * - SkinsApi
 * - SkinsImageLoaderFactory
 * - DefaultSkinSource
 * - SkinsCacheManager
 * - SkinsRepositoryImpl
 * - SkinsManager
 * - FontsManager
 *
 * Requires Android Context to be available in the container.
 */
val SkinsModule = module {

    single {
        SkinsSettings(
            get<Settings.Factory>(),
            Json {
                // Stored JSON that carries fields the current model lacks still decodes instead of
                // throwing.
                ignoreUnknownKeys = true
                prettyPrint = false
                // Properties that still hold their default values are written too, so the stored
                // JSON always lists every field.
                encodeDefaults = true
            },
        )
    }

    single {
        SkinsApi(
            get<HttpClient>(),
            getOrNull<SemanticInvoker>(),
            getOrNull<RdicSessionAuthority>(),
            getOrNull<UiClientInfoProvider>(),
        )
    }

    single {
        // The container is captured here so the lambda below can look up the HTTP client each time
        // it runs, not once at creation.
        val koin = getKoin()
        SkinsImageLoaderFactory(
            get<Context>(),
            get<Context>(),
            // Resolved lazily; null while no ImageLoaderHttpClient is registered.
            { koin.getOrNull<ImageLoaderHttpClient>()?.client },
        )
    }

    single {
        DefaultSkinSource(
            Json {
                // Unlike the settings Json, this one keeps Kotlin serialization's default of
                // leaving out properties that hold default values.
                ignoreUnknownKeys = true
            },
        )
    }

    // Constructor parameters are filled with get() by type, so each must already be registered in
    // the container.
    singleOf(::SkinsCacheManager)

    // Registered under the concrete type only; consumers such as SkinsManagerImpl must ask for
    // SkinsRepositoryImpl, not an interface.
    single {
        SkinsRepositoryImpl(
            get<SkinsSettings>(),
            get<SkinsApi>(),
            get<SkinsCacheManager>(),
            get<FontsManager>(),
            getOrNull<HomeTemplateAcceptor>(),
            getOrNull<UiClientInfoProvider>(),
        )
    }

    // Bound to the SkinsManager interface, so get<SkinsManagerImpl>() would not find this
    // instance.
    single<SkinsManager> {
        SkinsManagerImpl(
            get<SkinsRepositoryImpl>(),
            get<SkinsCacheManager>(),
            get<SkinsImageLoaderFactory>(),
        )
    }

    single<FontsManager> { FontsManagerImpl(get<Settings.Factory>()) }

    initPlatformContext()
}

/** The name under which the application runner registers [SkinsModule]. */
@get:JvmName("skinsModuleAlias")
val skinsModule: org.koin.core.module.Module get() = SkinsModule
