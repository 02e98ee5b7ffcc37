/*
 * Supplies title bar slot content: two slots that draw nothing, a preview NavBar, and an edit
 * label in brand color.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

@Composable
internal fun renderEmptyTitleBarContent() {
}

@Composable
internal fun renderEmptyTitleBarTrailing() {
}

@Composable
internal fun ColumnScope.renderTitleBarPreview() {
    // take(10) keeps at most ten characters, so the 9-character "Title Bar" passes unchanged;
    // onBack does nothing.
    NavBar("Title Bar".take(10), onBack = {}, content = { renderEditTitleText() })
}

@Composable
internal fun renderEditTitleText() {
    // Medium horizontal padding insets the label, which sits at the top start of the box.
    Box(
        modifier = Modifier.padding(
            horizontal = MyukoTheme.paddings.medium,
        ), contentAlignment = Alignment.TopStart
    ) {
        SingleText(
            "编辑",
            color = MyukoTheme.colorScheme.brandColor,
        )
    }
}
