/*
 * Private holder for six named colors; Kotlin limits its use to this file.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.ui.graphics.Color

private data class MockupPalette(
    val bg: Color,
    val surface: Color,
    val capsule: Color,
    val outline: Color,
    val poster: Color,
    val accent: Color,
)
