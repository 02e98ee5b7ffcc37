package com.yy.myuko.core.ui.foundation.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * `#RRGGBB` for an opaque color, `#AARRGGBB` otherwise (upper-case digits).
 */
fun Color.toHexString(): String {
    val argb = toArgb()
    return if (alpha >= 1f) {
        "#%06X".format(argb and 0xFFFFFF)
    } else {
        "#%08X".format(argb)
    }
}

/**
 * Parses `#RGB`, `#RRGGBB` or `#AARRGGBB` (the `#` is optional, surrounding blanks are ignored).
 * Anything else gives [Color.Unspecified].
 */
@JvmName("parseHexColorOf")
fun String.parseHexColor(): Color {
    val digits = trim().removePrefix("#")
    if (digits.isEmpty() || digits.any { Character.digit(it, 16) < 0 }) return Color.Unspecified
    return when (digits.length) {
        3 -> Color(("FF" + digits.map { "$it$it" }.joinToString("")).toLong(16).toInt())
        6 -> Color(("FF$digits").toLong(16).toInt())
        8 -> Color(digits.toLong(16).toInt())
        else -> Color.Unspecified
    }
}

fun parseHexColor(hex: String): Color = hex.parseHexColor()
