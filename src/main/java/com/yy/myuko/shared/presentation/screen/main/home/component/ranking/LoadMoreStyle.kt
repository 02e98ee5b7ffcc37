/*
 * Holds the visual settings a load-more button is drawn with: text style, background color, an
 * optional border, a rounded shape and the padding around its content.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The Compose immutability promise lets equal style instances skip recomposition.
 */
@Immutable
data class LoadMoreStyle(
    val textStyle: TextStyle,
    val backgroundColor: Color,
    val border: BorderStroke?,
    val shape: RoundedCornerShape,
    val contentPadding: PaddingValues
)
