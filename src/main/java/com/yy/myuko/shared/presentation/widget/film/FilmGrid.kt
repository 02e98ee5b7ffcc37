package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** How many film covers fit a row this many dp wide (at least one). */
fun Int.calculateFilmGridColumns(): Int = calculateFilmGridColumns(this)

/**
 * A non-lazy grid of film covers, [columns] a row; every cell takes an equal share of the row, so
 * covers in a partial last row keep the width of the others. A click on a cover calls
 * [onItemClick]; other cover events are dropped.
 */
@Composable
fun FilmGrid(
    list: List<FilmUiModel>,
    columns: Int,
    onItemClick: (FilmUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    val perRow = columns.coerceAtLeast(1)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        list.chunked(perRow).forEach { rowFilms ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalAlignment = Alignment.Top,
            ) {
                for (index in 0 until perRow) {
                    Box(modifier = Modifier.weight(1f)) {
                        val film = rowFilms.getOrNull(index)
                        if (film != null) {
                            FilmItem(
                                film = film,
                                onEvent = { event -> if (event is FilmItemEvent.Clicked) onItemClick(film) },
                            )
                        }
                    }
                }
            }
        }
    }
}
