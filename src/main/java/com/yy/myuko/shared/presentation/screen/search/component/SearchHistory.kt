/*
 * Draws the search history as a stateless block: the caller owns the keyword list and the expanded
 * flag, and every tap goes back out through a callback, so nothing here changes the list itself.
 * The header row holds the title, an expand/collapse arrow when needed and the clear-all icon.
 * Below it a flow row wraps the keyword chips onto as many lines as they need. Tapping the arrow
 * only asks the caller to flip expanded, and the next composition with the new flag decides how
 * many chips appear.
 */
package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowDownSmall
import com.yy.myuko.shared.presentation.res.icon.ArrowUpSmall
import com.yy.myuko.shared.presentation.res.icon.Close2
import com.yy.myuko.shared.presentation.res.icon.Delete
import com.yy.myuko.shared.presentation.screen.search.SearchScreenWidgets
import com.yy.myuko.shared.presentation.widget.SingleText

/** Keywords shown while the history is collapsed. */
private const val COLLAPSED_HISTORY_COUNT = 6

/**
 * The search history: a header with the clear-all icon, then one chip per keyword (tap searches
 * it, its close icon removes it). Collapsed, only the first [COLLAPSED_HISTORY_COUNT] show, and a
 * longer history gets an expand/collapse toggle.
 */
@Composable
fun SearchScreenWidgets.SearchHistory(
    history: List<String>,
    onSelect: (String) -> Unit,
    onRemove: (String) -> Unit,
    onClearAll: () -> Unit,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // take copes with short lists: with 4 keywords take(6) returns all 4, and with 10 it returns
    // the first 6, so no index can run past the end. Expanded shows the whole list however long it
    // is.
    val shown = if (expanded) history else history.take(COLLAPSED_HISTORY_COUNT)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        // The header row has a fixed order: title, flexible gap, optional arrow, then the
        // clear-all icon at the far end.
        Row(verticalAlignment = Alignment.CenterVertically) {
            SingleText(
                text = "搜索历史",
                style = MyukoTheme.typography.titleSmall,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
            // The weighted spacer takes all the width the title and icons leave, which pushes the
            // icons to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // The toggle appears only when collapsing hides something: 6 keywords fit in full and
            // get no arrow, while 7 leave one hidden and get one. The arrow points up while
            // expanded, and the tap passes the negated flag for the caller to store.
            if (history.size > COLLAPSED_HISTORY_COUNT) {
                Icon(
                    imageVector = if (expanded) AppIcons.ArrowUpSmall else AppIcons.ArrowDownSmall,
                    contentDescription = if (expanded) "收起" else "展开",
                    tint = MyukoTheme.colorScheme.textAndIconColorAverage,
                    modifier = Modifier
                        .padding(end = MyukoTheme.paddings.medium)
                        .clickable { onExpandedChange(!expanded) },
                )
            }
            // Clear-all is shown whatever the list holds, even when it is empty; what happens then
            // is up to onClearAll.
            Icon(
                imageVector = AppIcons.Delete,
                contentDescription = "清空搜索历史",
                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
                modifier = Modifier.clickable(onClick = onClearAll),
            )
        }
        // Spacing is set both ways so chips keep the same gap across and between the wrapped
        // lines.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        ) {
            // Each chip's lambdas capture that chip's own keyword, so duplicate keywords in the
            // list give chips that report the same string.
            shown.forEach { keyword ->
                Row(
                    modifier = Modifier
                        .background(MyukoTheme.colorScheme.bgColorSecondaryContainer, MyukoTheme.shapes.smallMedium)
                        .clickable { onSelect(keyword) }
                        .padding(horizontal = MyukoTheme.paddings.medium, vertical = MyukoTheme.paddings.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A long keyword is cut with an ellipsis, so the chip keeps room for its close
                    // icon.
                    SingleText(
                        text = keyword,
                        style = MyukoTheme.typography.bodySmall,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The icon's clickable sits inside the chip's clickable; the inner one takes
                    // the tap, so touching the icon removes the keyword instead of searching it.
                    Icon(
                        imageVector = AppIcons.Close2,
                        contentDescription = "删除",
                        tint = MyukoTheme.colorScheme.textAndIconColorAverage,
                        modifier = Modifier
                            .padding(start = MyukoTheme.paddings.small)
                            .size(12.dp)
                            .clickable { onRemove(keyword) },
                    )
                }
            }
        }
    }
}
