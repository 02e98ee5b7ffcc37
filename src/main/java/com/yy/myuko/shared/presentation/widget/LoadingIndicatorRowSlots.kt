/*
 * Both composables draw the same ring progress indicator, tinted with the theme's brand color;
 * only their names differ.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator

@Composable
internal fun renderLoadingIndicatorPreview() {
    RingProgressIndicator(color = MyukoTheme.colorScheme.brandColor)
}

@Composable
internal fun renderLoadingIndicatorRow() {
    RingProgressIndicator(color = MyukoTheme.colorScheme.brandColor)
}
