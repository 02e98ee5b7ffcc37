/*
 * Draws a centered row of small rounded bars, one per pager page, with the current page's bar in
 * the selected color and the rest in the disabled color.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

@Composable
fun SplashPagerSlider(
    pageState: PagerState,
) {
    // Bars sit 12dp apart, and the group is centered horizontally within the row.
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        // A pageCount of zero leaves the row empty. Because pageCount and currentPage are read
        // during composition, the row recomposes as the pager moves.
        repeat(pageState.pageCount) { page ->
            Box(
                modifier = Modifier
                    .size(width=16.dp, height=5.dp)
                    .background(
                        color =
                        when (pageState.currentPage == page) {
                            // For example, with pageCount 3 and currentPage 1, only the second bar
                            // (page 1) takes this color, and bars 0 and 2 take the disabled color.
                            true -> MyukoTheme.colorScheme.textAndIconColorSelected
                            false -> MyukoTheme.colorScheme.textAndIconColorDisabled
                        },
                        shape = MyukoTheme.shapes.small,
                    )
            )
        }
    }
}
