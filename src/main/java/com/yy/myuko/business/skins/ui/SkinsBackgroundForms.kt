package com.yy.myuko.business.skins.ui

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.yy.myuko.business.skins.data.models.SkinsConfig

/**
 * [skinsBackground] whose image url is read off the skin by [overrideBackgroundUrl]; [color] is
 * drawn while no skin applies or the skin gives no url.
 */
fun Modifier.skinsBackground(
    color: Color,
    contentScale: ContentScale,
    alignment: Alignment,
    overrideBackgroundUrl: SkinsConfig.() -> String?,
): Modifier = skinsBackground(color = color, contentScale = contentScale, alignment = alignment, getUrl = { config -> config.overrideBackgroundUrl() })
