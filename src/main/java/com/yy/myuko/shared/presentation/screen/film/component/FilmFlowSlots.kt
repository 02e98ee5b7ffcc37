/*
 * Composable slot contents for the film grid: a refresh loading row, an empty placeholder, and a
 * label pointing to the home page.
 */
package com.yy.myuko.shared.presentation.screen.film.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.yy.myuko.business.skins.ui.SkinsLoadingType
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * The LazyGridItemScope receiver means this can only be called from inside a lazy grid item block,
 * though the scope itself is not used.
 */
@Composable
internal fun LazyGridItemScope.renderRefreshIndicator() {
    LoadingIndicatorRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = MyukoTheme.paddings.medium),
        skinsLoadingType = SkinsLoadingType.Refresh,
        imageSize = CONTENT_RELOADING_IMAGE_SIZE,
    )
}

@Composable
internal fun renderPlaceholder() {
    // Intentionally draws nothing
}

@Composable
internal fun renderGoHomeLabel() {
    // The label text is a fixed literal rather than a string resource, drawn in the theme's anti
    // text color at medium weight.
    SingleText(
        text = "去首页逛逛",
        color = MyukoTheme.colorScheme.textAndIconColorAnti,
        style = MyukoTheme.typography.bodyMedium.copy(
            fontWeight = FontWeight.Medium,
        ),
    )
}
