/*
 * Adds the suggestion rows to a lazy list the caller owns, one row per SuggestUiItem, with no
 * state of its own. Each row splits its title around the highlighted part, adds the badges, then
 * pushes the fill arrow to the far end.
 */
package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowLeftUp
import com.yy.myuko.shared.presentation.screen.search.SuggestUiItem
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * One row per suggestion: its title with the matched part in the brand colour, then its badges.
 * A tap on the row searches the title ([onSelect]); the trailing arrow only puts it into the
 * search field ([onFill]).
 */
internal fun LazyListScope.suggestItems(
    suggestions: List<SuggestUiItem>,
    onSelect: (String) -> Unit,
    onFill: (String) -> Unit,
) {
    // The key joins position and title, so two suggestions with the same title still get distinct
    // keys, as a lazy list requires; a row that moves to another index counts as a new item.
    itemsIndexed(suggestions, key = { index, item -> "suggest_${index}_${item.title}" }) { _, item ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onSelect(item.title) }
                .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.medium),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty match is turned into -1 so nothing is coloured; otherwise start is the
            // first occurrence only, and -1 when the title lacks the match.
            val start = if (item.highlightMatch.isEmpty()) -1 else item.title.indexOf(item.highlightMatch)
            Text(
                text = buildAnnotatedString {
                    if (start < 0) {
                        append(item.title)
                    } else {
                        // For title "abcabc" and match "bc", start is 1: the row shows "a", then
                        // "bc" in the brand colour, then "abc"; only the first hit is coloured.
                        append(item.title.substring(0, start))
                        withStyle(SpanStyle(color = MyukoTheme.colorScheme.brandColor)) { append(item.highlightMatch) }
                        append(item.title.substring(start + item.highlightMatch.length))
                    }
                },
                modifier = Modifier.weight(1f, fill = false),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodyMedium,
            )
            item.badges.forEach { badge ->
                SingleText(
                    text = badge,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    style = MyukoTheme.typography.labelSmall,
                )
            }
            // The title and this empty Row split the width left after badges and icon equally, so
            // a long title is cut at half of it, while a short one leaves its share to this filler
            // and the arrow stays at the end.
            Row(modifier = Modifier.weight(1f, fill = true)) {}
            Icon(
                imageVector = AppIcons.ArrowLeftUp,
                contentDescription = "填入",
                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
                modifier = Modifier.clickable { onFill(item.title) },
            )
        }
    }
}
