package com.yy.myuko.business.skins.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.business.skins.data.models.SkinsDarkMode
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode

/** Which loading animation of the skin a loading indicator shows. */
enum class SkinsLoadingType { Page, Search, Refresh }

/**
 * True when [this] skin is made for [actualMode]: a light skin applies in light mode, a dark skin
 * in dark mode; no skin never applies.
 */
fun SkinsConfig?.isApplicableIn(actualMode: ActualDarkMode): Boolean {
    val config = this ?: return false
    val mode = SkinsDarkMode.fromString(config.supportedDarkMode)
    return when (actualMode) {
        ActualDarkMode.Light -> mode == SkinsDarkMode.Light
        ActualDarkMode.Dark -> mode == SkinsDarkMode.Dark
    }
}

/** [isSkinsApplicable] in receiver form, for the current dark mode. */
@Composable
fun SkinsConfig?.isSkinsApplicable(): Boolean = isSkinsApplicable(this)

/** [SkinsAwareNavigationIcon] under the names MainScreen passes: [role] is the item id. */
@Composable
fun SkinsAwareNavigationIcon(
    role: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    fallback: @Composable () -> Unit,
) = SkinsAwareNavigationIcon(itemId = role, selected = selected, modifier = modifier, fallbackIcon = fallback)

/** [skinsBackground] with the page colour named [defaultColor]. */
fun Modifier.skinsBackground(
    defaultColor: Color,
    contentScale: ContentScale = ContentScale.FillBounds,
    getUrl: (SkinsConfig) -> String?,
): Modifier = skinsBackground(color = defaultColor, contentScale = contentScale, opacity = 1f, getUrl = getUrl)

/** [skinsRotatedBackground] with the colour named [defaultColor] and the angle [rotation]. */
fun Modifier.skinsRotatedBackground(
    defaultColor: Color,
    rotation: Float,
    getUrl: (SkinsConfig) -> String?,
): Modifier = skinsRotatedBackground(color = defaultColor, angle = rotation, opacity = 1f, getUrl = getUrl)
