/*
 * Building blocks for the grouped rows of a panel. PanelCard is a full-width column clipped to the
 * theme's medium shape and filled with the container colour. PanelCardItems runs its builder block
 * to collect row lambdas, then emits them in a padded column with a divider between each pair.
 * PanelCheckRow is a full-width tappable row whose trailing check icon shows only while selected.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1

/** The rounded card that the side and bottom panels group their rows in. */
@Composable
internal fun PanelCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Clip comes before background, so the fill is painted inside the rounded shape; the other way
    // round, the corners would stay square.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(MyukoTheme.shapes.medium)
            .background(MyukoTheme.colorScheme.bgColorContainer),
        content = content,
    )
}

/**
 * The rows that [content] adds to a [PanelCardItemsScope], in call order, padded by
 * [contentPadding] and split by dividers.
 */
@Composable
internal fun PanelCardItems(
    contentPadding: PaddingValues = PaddingValues(horizontal = MyukoTheme.paddings.large),
    content: PanelCardItemsScope.() -> Unit,
) {
    // The block is a plain, non-composable lambda, so it only records rows into a fresh scope on
    // each composition; the rows themselves are composed in the loop below.
    val entries = PanelCardItemsScope().apply(content).entries
    Column(Modifier.fillMaxWidth().padding(contentPadding)) {
        entries.forEachIndexed { index, entry ->
            entry()
            // Dividers go only between rows: three entries have lastIndex 2 and get dividers after
            // indices 0 and 1. A single entry gets none, and an empty list leaves only the padded
            // column.
            if (index < entries.lastIndex) HorizontalDivider(color = MyukoTheme.colorScheme.appColorDivideLine)
        }
    }
}

/** A tappable panel row whose trailing check mark shows whether it is [selected]. */
@Composable
internal fun PanelCheckRow(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    // Clickable sits before the caller's modifier and the vertical padding, so the tap and ripple
    // area spans the full width and includes that padding; anything the caller adds lies inside
    // it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .then(modifier)
            .padding(vertical = MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        content()
        // The weighted spacer takes all leftover width, which pushes the check icon to the
        // trailing edge.
        Spacer(Modifier.weight(1f))
        if (selected) {
            // Unspecified tint keeps the icon's own colours; its size reuses the large padding
            // token.
            Icon(
                imageVector = AppIcons.Check1,
                contentDescription = null,
                tint = Color.Unspecified,
                modifier = Modifier.size(MyukoTheme.paddings.large),
            )
        }
    }
}
