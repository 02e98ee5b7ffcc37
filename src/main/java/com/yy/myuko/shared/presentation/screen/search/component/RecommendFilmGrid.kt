/*
 * Adds a recommendation section to a lazy list: one title item, then rows of films with up to
 * columns items each. Every item animates placement through animateItem and uses the huge
 * horizontal padding, so the title lines up with the rows.
 */
package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.RankTitle
import com.yy.myuko.shared.presentation.widget.TitleScaffold
import com.yy.myuko.shared.presentation.widget.film.FilmRow
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

internal fun LazyListScope.recommendFilmGrid(
    title: String,
    films: List<FilmUiModel>,
    columns: Int,
    onItemClick: (FilmUiModel) -> Unit,
) {
    // The fixed key keeps the title item stable across recompositions; the content lambda is empty
    // because only the title slot is filled.
    item(key = "recommend_title") {
        TitleScaffold(
            title = {
                RankTitle(
                    text = title,
                    color = MyukoTheme.colorScheme.brandColor,
                )
            },
            modifier = Modifier
                .animateItem()
                .padding(
                    start = MyukoTheme.paddings.huge,
                    top = MyukoTheme.paddings.huge,
                    end = MyukoTheme.paddings.huge,
                ),
            titlePadding = PaddingValues(0.dp),
        ) { }
    }
    // chunked throws unless columns > 0; for example, 7 films with columns 3 give rows of 3, 3 and
    // 1, so the last row can be partial.
    val rows = films.chunked(columns)
    // Rows are keyed by index, so changing columns or the film list moves films under existing
    // keys.
    items(
        count = rows.size,
        key = { index -> "recommend_row_$index" },
    ) { index ->
        val rowFilms = rows[index]
        FilmRow(
            films = rowFilms,
            columns = columns,
            modifier = Modifier
                .animateItem()
                .padding(horizontal = MyukoTheme.paddings.huge),
            onItemClick = onItemClick,
        )
    }
}

@Composable
private fun ColumnScope.renderContent() {
}
