package com.yy.myuko.shared.presentation.ad

/**
 * The brand colour (ARGB) of the theme last applied by the app; AppTheme writes it after each
 * committed composition so code outside Compose can tint what it draws. Null until a theme is
 * applied.
 */
object AppBrandColorSnapshot {
    @Volatile
    var argb: Int? = null
}
