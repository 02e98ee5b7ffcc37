package com.yy.myuko.shared.presentation.screen.skinstore.detail

import androidx.compose.ui.graphics.Color

/** MockupKind 微型手机示意图的配色。 */
private data class MockPalette(
    val bg: Color,
    val bar: Color,
    val block: Color,
    val accent: Color,
    val faint: Color,
)
