/*
 * Declares the base colours as extension getters on MyukoColorScheme's companion, so schemes and
 * callers read them as MyukoColorScheme.brand and the like. Each getter builds a new Color on
 * every read, so nothing is stored or shared. Each translucent variant is a copy of an opaque base
 * with only its alpha changed.
 */
package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.ui.graphics.Color

// Palette constants the schemes are built from. The suffix _aNN is the alpha in hundredths
// (_a6 and _a8 are tenths).

val MyukoColorScheme.Companion.brand: Color get() = Color(0xFFFF4D6A)

val MyukoColorScheme.Companion.white: Color get() = Color.White
val MyukoColorScheme.Companion.white_a6: Color get() = Color.White.copy(alpha = 0.6f)
val MyukoColorScheme.Companion.white_a8: Color get() = Color.White.copy(alpha = 0.8f)
val MyukoColorScheme.Companion.white_a16: Color get() = Color.White.copy(alpha = 0.16f)
val MyukoColorScheme.Companion.white_a26: Color get() = Color.White.copy(alpha = 0.26f)
val MyukoColorScheme.Companion.white_a46: Color get() = Color.White.copy(alpha = 0.46f)
val MyukoColorScheme.Companion.white_a56: Color get() = Color.White.copy(alpha = 0.56f)
val MyukoColorScheme.Companion.white_a66: Color get() = Color.White.copy(alpha = 0.66f)

val MyukoColorScheme.Companion.black: Color get() = Color.Black
/**
 * Like _a6 and _a8, _a4 counts in tenths: its alpha is 0.4, not 0.04, so black_a4 is more opaque
 * than black_a16.
 */
val MyukoColorScheme.Companion.black_a4: Color get() = Color.Black.copy(alpha = 0.4f)
val MyukoColorScheme.Companion.black_a6: Color get() = Color.Black.copy(alpha = 0.6f)
val MyukoColorScheme.Companion.black_a16: Color get() = Color.Black.copy(alpha = 0.16f)
val MyukoColorScheme.Companion.black_a26: Color get() = Color.Black.copy(alpha = 0.26f)
val MyukoColorScheme.Companion.black_a46: Color get() = Color.Black.copy(alpha = 0.46f)
val MyukoColorScheme.Companion.black_a56: Color get() = Color.Black.copy(alpha = 0.56f)
val MyukoColorScheme.Companion.black_a66: Color get() = Color.Black.copy(alpha = 0.66f)

/**
 * Opaque status colours. Each _a86 getter below reads one of them.
 */
val MyukoColorScheme.Companion.error: Color get() = Color(0xFFF5433B)
val MyukoColorScheme.Companion.success: Color get() = Color(0xFF2BB75E)
val MyukoColorScheme.Companion.warning: Color get() = Color(0xFFFF9A1F)
val MyukoColorScheme.Companion.collect: Color get() = Color(0xFFFFC21A)
/**
 * Each _a86 colour copies its base getter at alpha 0.86, so changing a status colour above changes
 * its translucent twin as well.
 */
val MyukoColorScheme.Companion.error_a86: Color get() = error.copy(alpha = 0.86f)
val MyukoColorScheme.Companion.success_a86: Color get() = success.copy(alpha = 0.86f)
val MyukoColorScheme.Companion.warning_a86: Color get() = warning.copy(alpha = 0.86f)
val MyukoColorScheme.Companion.collect_a86: Color get() = collect.copy(alpha = 0.86f)
