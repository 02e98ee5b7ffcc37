package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.yy.myuko.business.skins.ui.SkinsLoadingType
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow

/**
 * Stands in for content that is being reloaded: a page-coloured block of the content's aspect
 * ratio with the loading image of [loadingSize] in its centre.
 */
@Composable
fun ContentReloadingOverlay(
    contentAspectRatio: Float,
    loadingSize: Dp,
    backgroundShape: Shape,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(contentAspectRatio)
            .background(MyukoTheme.colorScheme.bgColorSecondaryPage, backgroundShape),
        contentAlignment = Alignment.Center,
    ) {
        LoadingIndicatorRow(skinsLoadingType = SkinsLoadingType.Page, imageSize = loadingSize)
    }
}
