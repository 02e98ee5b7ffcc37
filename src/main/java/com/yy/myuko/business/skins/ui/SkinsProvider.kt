package com.yy.myuko.business.skins.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.business.skins.api.SkinsManager
import com.yy.myuko.business.skins.cache.SkinsImageLoaderFactory
import com.yy.myuko.business.skins.data.local.DefaultSkinSource
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.SkinsDarkMode
import com.yy.myuko.business.skins.data.models.withBundledLoadingFallback
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.toActualDarkMode
import com.yy.myuko.core.ui.foundation.util.parseHexColor
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Skins-aware theme wrapper.
 *
 * @param mode Current [DarkMode] (System / Light / Dark).
 * @param skinsManager The [SkinsManager] instance.
 * @param skinsImageLoaderFactory Factory for creating an Coil [ImageLoader] with skins cache.
 * @param defaultSkinSource Source of the bundled default skins per [ActualDarkMode].
 * @param content Lambda receiving the extracted seed color (nullable) and the given [DarkMode].
 */
@Composable
fun SkinsTheme(
    darkMode: DarkMode = DarkMode.System,
    skinsManager: SkinsManager,
    imageLoaderFactory: SkinsImageLoaderFactory,
    defaultSkinSource: DefaultSkinSource,
    content: @Composable (extractedColor: Color?, darkMode: DarkMode) -> Unit,
) {
    val mode = darkMode
    // This is null until the manager emits, so the defaults apply at first.
    val appSkins by skinsManager.currentSkins.collectAsStateWithLifecycle(initialValue = null)
    val defaultSkins by defaultSkinSource.defaults.collectAsStateWithLifecycle()
    val serverDefaultSkins by skinsManager.serverDefaultsByMode.collectAsStateWithLifecycle()

    val actualMode = mode.toActualDarkMode()
    // Preload the bundled default skins once
    LaunchedEffect(Unit) {
        defaultSkinSource.preload()
    }

    // The user's skin is used only when its declared dark mode matches the resolved mode.
    // Otherwise the server default for that mode is used.
    val isServerMatching = appSkins != null && SkinsDarkMode.fromString(appSkins!!.supportedDarkMode) == when (actualMode) {
        ActualDarkMode.Dark -> SkinsDarkMode.Dark
        ActualDarkMode.Light -> SkinsDarkMode.Light
    }

    val currentDefaultSkins = defaultSkins[actualMode]
    val candidateSkins: SkinsConfig? = if (isServerMatching) {
        appSkins
    } else {
        serverDefaultSkins[actualMode]
    }
    // The value is recomputed only when either input changes. With no candidate, the bundled
    // default for the mode is used alone.
    val effectiveSkins: SkinsConfig? = remember(candidateSkins, currentDefaultSkins) {
        candidateSkins?.let {
            withBundledLoadingFallback(it, currentDefaultSkins)
        } ?: currentDefaultSkins
    }
    val skinsImageLoader = skinsManager.skinsImageLoader

    // Extract seed color from effective skins
    val extractedColor: Color? = effectiveSkins?.let {
        // This is null when no skins are in effect; otherwise it becomes the seed color passed to
        // content.
        parseHexColor(it.primaryColor)
    }

    CompositionLocalProvider(
        LocalSkinsManager provides skinsManager,
        LocalSkinsConfig provides effectiveSkins,
        LocalSkinsImageLoader provides skinsImageLoader,
    ) {
        // Content receives the requested mode, not actualMode, so System reaches it as System.
        content(extractedColor, mode)
    }
}

/**
 * Returns true if the given [SkinsConfig] is applicable to the current [ActualDarkMode].
 *
 * - Light mode → applicable when [SkinsConfig.supportedDarkMode] resolves to [SkinsDarkMode.Light]
 * - Dark mode → applicable when [SkinsConfig.supportedDarkMode] resolves to [SkinsDarkMode.Dark]
 */
@OptIn(ExperimentalContracts::class)
@Composable
fun isSkinsApplicable(
    config: SkinsConfig?,
    actualMode: ActualDarkMode = LocalActualDarkMode.current,
): Boolean {
    contract { returns(true) implies (config != null) }
    return when {
        // A missing config is never applicable.
        config == null -> false
        else ->
            when (actualMode) {
                ActualDarkMode.Light -> SkinsDarkMode.fromString(config.supportedDarkMode) == SkinsDarkMode.Light
                ActualDarkMode.Dark -> SkinsDarkMode.fromString(config.supportedDarkMode) == SkinsDarkMode.Dark
            }
    }
}
