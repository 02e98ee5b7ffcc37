/*
 * Declares the composition locals that skins composables read. Reading the manager or image loader
 * without a provider throws. The config defaults to null, so readers must handle the case where no
 * skin is set.
 */
package com.yy.myuko.business.skins.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import coil3.ImageLoader
import com.yy.myuko.business.skins.api.SkinsManager
import com.yy.myuko.business.skins.data.models.SkinsConfig

/**
 * CompositionLocal providing [SkinsManager] to skins composables.
 */
val LocalSkinsManager: ProvidableCompositionLocal<SkinsManager> = staticCompositionLocalOf<SkinsManager> {
    error("No SkinsManager provided")
}

/**
 * CompositionLocal providing [ImageLoader] to skins composables.
 */
val LocalSkinsImageLoader: ProvidableCompositionLocal<ImageLoader> = staticCompositionLocalOf<ImageLoader> {
    error("No SkinsImageLoader provided")
}

/** CompositionLocal providing the effective [SkinsConfig]. */
val LocalSkinsConfig: ProvidableCompositionLocal<SkinsConfig?> = compositionLocalOf<SkinsConfig?> {
    // compositionLocalOf tracks reads, so only readers recompose when the config changes; the
    // static locals above recompose their whole provided subtree.
    null
}
