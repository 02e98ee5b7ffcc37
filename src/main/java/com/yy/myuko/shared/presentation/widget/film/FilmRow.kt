package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * One row of a film grid laid out in a list: [films] share the width in [columns] equal cells, and
 * a short last row keeps its cells the same width by leaving the rest empty.
 */
@Composable
fun FilmRow(
    films: List<FilmUiModel>,
    columns: Int,
    modifier: Modifier = Modifier,
    onItemClick: (FilmUiModel) -> Unit = {},
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        films.forEach { film ->
            Box(modifier = Modifier.weight(1f)) {
                FilmItem(film = film, onEvent = { if (it is FilmItemEvent.Clicked) onItemClick(film) })
            }
        }
        repeat((columns - films.size).coerceAtLeast(0)) {
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
