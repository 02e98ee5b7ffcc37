/*
 * Builds the app's light and dark palettes from one brand colour, deriving its translucent
 * variants with copy(alpha) and filling the rest from constants on MyukoColorScheme or the private
 * colours at the end. Both builders fill the same fields, so the palettes differ only in the
 * values chosen.
 */
package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Static local that holds the light palette by default, which readers get when no MyukoTheme
 * provides one; changing it recomposes the whole providing subtree.
 */
val LocalColorScheme = staticCompositionLocalOf { lightColorScheme() }

/**
 * Brand-derived fields keep the brand's RGB and swap only the alpha: brandColor_a56 is the brand
 * at 56% opacity and brandColor_a16 at 16%. Status colours use the _a86 constants, and content on
 * the brand is black.
 */
fun darkColorScheme(
    brand: Color = MyukoColorScheme.brand
) = MyukoColorScheme(
    brandColor = brand,

    brandColor_a56 = brand.copy(alpha = 0.56f),
    brandColor_a36 = brand.copy(alpha = 0.36f),
    brandColor_a26 = brand.copy(alpha = 0.26f),
    brandColor_a16 = brand.copy(alpha = 0.16f),

    errorColor = MyukoColorScheme.error_a86,
    successColor = MyukoColorScheme.success_a86,
    warningColor = MyukoColorScheme.warning_a86,
    collectColor = MyukoColorScheme.collect_a86,

    onBrandColor = MyukoColorScheme.black,

    primaryText = MyukoColorScheme.white_a6,
    secondaryText = MyukoColorScheme.white_a16,
    hintText = MyukoColorScheme.white_a8,
    disableText = MyukoColorScheme.white_a56,

    toastBg = ToastDark,
    toastText = MyukoColorScheme.white_a6,

    cardBg_0 = MyukoColorScheme.white_a16,
    cardBg_1 = MyukoColorScheme.white,
    cardBg_2 = MyukoColorScheme.white_a66,
    cardBg_3 = MyukoColorScheme.white_a46,
    cardBg = MyukoColorScheme.white_a26,
    inputBg = MyukoColorScheme.white,

    dividerColor = MyukoColorScheme.white,

    brandColorContainer = MyukoColorScheme.white_a26,
    onBrandColorContainer = brand.copy(alpha = 0.86f),

    dialogDivider = MyukoColorScheme.white_a8
)

/**
 * Same derivation as darkColorScheme, but with full-strength status colours, white content on the
 * brand, and the unaltered brand for onBrandColorContainer.
 */
fun lightColorScheme(
    brand: Color = MyukoColorScheme.brand
) = MyukoColorScheme(
    brandColor = brand,

    brandColor_a56 = brand.copy(alpha = 0.56f),
    brandColor_a36 = brand.copy(alpha = 0.36f),
    brandColor_a26 = brand.copy(alpha = 0.26f),
    brandColor_a16 = brand.copy(alpha = 0.16f),

    errorColor = MyukoColorScheme.error,
    successColor = MyukoColorScheme.success,
    warningColor = MyukoColorScheme.warning,
    collectColor = MyukoColorScheme.collect,

    onBrandColor = MyukoColorScheme.white,

    primaryText = MyukoColorScheme.black_a6,
    secondaryText = MyukoColorScheme.black_a4,
    hintText = MyukoColorScheme.black_a4,
    disableText = MyukoColorScheme.black_a56,

    toastBg = ToastLight,
    toastText = MyukoColorScheme.black_a6,

    cardBg_0 = MyukoColorScheme.black_a16,
    cardBg_1 = MyukoColorScheme.black,
    cardBg_2 = MyukoColorScheme.black_a66,
    cardBg_3 = MyukoColorScheme.black_a46,
    cardBg = MyukoColorScheme.black_a26,
    inputBg = MyukoColorScheme.white,

    dividerColor = MyukoColorScheme.white,

    brandColorContainer = MyukoColorScheme.white_a56,
    onBrandColorContainer = brand,

    dialogDivider = DialogDividerLight
)

/**
 * These are ARGB literals; the E6 alpha byte makes the toast background slightly translucent in
 * both palettes.
 */
private val ToastLight = Color(0xE6101010)
private val ToastDark = Color(0xE62A2A2A)

/**
 * Fully opaque because of its FF alpha byte, unlike the dark palette's white_a8 divider.
 */
private val DialogDividerLight = Color(0xFFEBEBEB)
