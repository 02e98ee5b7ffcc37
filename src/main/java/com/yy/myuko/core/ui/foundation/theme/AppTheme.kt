/*
 * Sets up the app theme by resolving a dark mode, colour scheme, font family and typography, then
 * providing them through composition locals under a Material 3 theme that receives only the
 * typography. Every parameter defaults from the surrounding composition, so a nested call inherits
 * the outer values and overrides only what it is given.
 */
package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily

import com.yy.myuko.core.ui.foundation.animate.ProvideAniMotionCompositionLocals

/**
 * Defaults are evaluated in order: mode picks the scheme, with System following
 * isSystemInDarkTheme, and typography is then built from that scheme and family.
 */
@Composable
fun MyukoTheme(
    mode: DarkMode = LocalDarkMode.current.value,
    scheme: MyukoColorScheme = when (mode) {
        DarkMode.System -> if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()
        DarkMode.Light -> lightColorScheme()
        DarkMode.Dark -> darkColorScheme()
    },
    family: FontFamily? = LocalAppFontFamily.current,
    typography: Typography = typography(scheme, family),
    shapes: MyukoShapes = MyukoTheme.shapes,
    paddings: Paddings = MyukoTheme.paddings,
    content: @Composable () -> Unit
) = MaterialTheme(
    typography = typography
) {
    // These are provided inside MaterialTheme's content, so these values, notably
    // LocalTextSelectionColors, override the ones MaterialTheme sets itself.
    CompositionLocalProvider(
        LocalActualDarkMode provides mode.toActualDarkMode(),
        LocalColorScheme provides scheme,
        LocalTextSelectionColors provides rememberTextSelectionColors(scheme),
        LocalTypography provides typography,
        LocalAppFontFamily provides family,
        LocalShapes provides shapes,
        LocalPaddings provides paddings,
        content = {
            ProvideAniMotionCompositionLocals { content() }
        },
    )
}

/**
 * Only the scheme changes, and it keeps the current brand colour; mode still comes from
 * LocalDarkMode, so LocalActualDarkMode keeps the outer value.
 */
@Composable
fun OnDarkSurface(
    content: @Composable () -> Unit
) = MyukoTheme(
    scheme = darkColorScheme(MyukoTheme.colorScheme.brandColor),
    content = content
)

@Composable
fun OnLightSurface(
    content: @Composable () -> Unit
) = MyukoTheme(
    scheme = lightColorScheme(MyukoTheme.colorScheme.brandColor),
    content = content
)

/**
 * Null means no custom family; MyukoTheme re-provides whatever it read, so nested themes keep an
 * outer choice.
 */
private val LocalAppFontFamily =
    staticCompositionLocalOf<FontFamily?> { null }

@Composable
private fun rememberTextSelectionColors(
    scheme: MyukoColorScheme
): TextSelectionColors {
    val brandColor = scheme.brandColor
    val brandColorContainer = scheme.brandColorContainer
    // Keyed on the two colours rather than on the scheme, so a freshly built scheme with the same
    // colours reuses the instance.
    return remember(brandColor, brandColorContainer) {
        TextSelectionColors(
            handleColor = brandColor,
            backgroundColor = brandColorContainer
        )
    }
}
