package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable

/**
 * The corner scale, smallest first; [full] is a pill.
 */
@Immutable
data class MyukoShapes(
    val extraSmall: RoundedCornerShape = Shape2,
    val small: RoundedCornerShape = Shape4,
    val smallMedium: RoundedCornerShape = Shape6,
    val mediumSmall: RoundedCornerShape = Shape8,
    val medium: RoundedCornerShape = Shape12,
    val mediumLarge: RoundedCornerShape = Shape16,
    val large: RoundedCornerShape = Shape20,
    val extraLarge: RoundedCornerShape = Shape28,
    val huge: RoundedCornerShape = Shape32,
    val full: RoundedCornerShape = RoundedCornerShape(50),
)
