/*
 * Builds the Material type scale for the theme. typography starts from Material's default styles
 * and gives all fifteen roles the scheme's primary text colour and, when one is given, a font
 * family. LocalTypography holds the unthemed defaults until a provider supplies another value.
 */
package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily

/**
 * This is a static local, so providing a new value recomposes the whole subtree under the
 * provider, not only the composables that read it.
 */
val LocalTypography: ProvidableCompositionLocal<Typography> = staticCompositionLocalOf { defaultTypography() }

fun defaultTypography(): Typography = Typography()

/**
 * Material's type scale in [family] (the platform default when null), coloured with the scheme's
 * primary text color.
 */
fun typography(scheme: MyukoColorScheme, family: FontFamily?): Typography {
    val base = defaultTypography()
    // Keeps each style's size, weight and spacing. A null family leaves the style's own fontFamily
    // in place.
    fun TextStyle.themed() = copy(color = scheme.textAndIconColorPrimary, fontFamily = family ?: fontFamily)
    return Typography(
        displayLarge = base.displayLarge.themed(),
        displayMedium = base.displayMedium.themed(),
        displaySmall = base.displaySmall.themed(),
        headlineLarge = base.headlineLarge.themed(),
        headlineMedium = base.headlineMedium.themed(),
        headlineSmall = base.headlineSmall.themed(),
        titleLarge = base.titleLarge.themed(),
        titleMedium = base.titleMedium.themed(),
        titleSmall = base.titleSmall.themed(),
        bodyLarge = base.bodyLarge.themed(),
        bodyMedium = base.bodyMedium.themed(),
        bodySmall = base.bodySmall.themed(),
        labelLarge = base.labelLarge.themed(),
        labelMedium = base.labelMedium.themed(),
        labelSmall = base.labelSmall.themed(),
    )
}
