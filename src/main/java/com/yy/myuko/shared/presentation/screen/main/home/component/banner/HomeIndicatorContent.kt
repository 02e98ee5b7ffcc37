/*
 * Draws a row of circular page dots from the indicator node's properties, read through
 * LocalProperties. The caller supplies the page count and the current page, and each dot's colour
 * comes from comparing its index with the current page.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.dp
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode

/**
 * The banner's page dots: [count] dots, the one at [current] in the active colour. Unspecified
 * colours fall back to white and half-transparent white.
 */
@Composable
internal fun HomeIndicatorContent(node: ComponentNode, current: Int, count: Int) {
    // When the properties are missing or of another type, the defaults apply: 6 dp dots, 6 dp gaps
    // and unspecified colours.
    val properties = LocalProperties.current as? HomeIndicatorProperties ?: HomeIndicatorProperties()
    val active = properties.activeColor.takeIf { it.isSpecified } ?: Color.White
    val inactive = properties.inactiveColor.takeIf { it.isSpecified } ?: Color.White.copy(alpha = 0.5f)
    // spacedBy puts gaps only between dots, so three 6 dp dots with 6 dp gaps span 30 dp.
    Row(
        horizontalArrangement = Arrangement.spacedBy(properties.dotSpacing.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A count of zero draws an empty row. A current index outside 0 until count leaves every
        // dot inactive: current 5 with count 3 draws three inactive dots.
        repeat(count) { index ->
            Box(
                Modifier
                    .size(properties.dotSize.dp)
                    .background(if (index == current) active else inactive, CircleShape),
            )
        }
    }
}
