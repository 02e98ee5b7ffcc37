/*
 * The legacy calendar list's group: the group's release time as a title, then one FilmCell per
 * film with its subscribe and favorite pills.
 */
package com.yy.myuko.shared.presentation.screen.calendar.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel

/** A blank [title] shows no title row. */
@Composable
fun FilmGrid(
    films: List<FilmUiModel>,
    title: String,
    onFilmClick: (FilmUiModel) -> Unit,
    onFavorite: (FilmUiModel, Boolean) -> Unit,
    onSubscribe: (FilmUiModel, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        if (title.isNotBlank()) {
            Text(
                text = title,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.titleMedium,
            )
        }
        films.forEach { film ->
            FilmCell(
                film = film,
                onClick = { onFilmClick(film) },
                onFavorite = { toFavorite -> onFavorite(film, toFavorite) },
                onSubscribe = { toSubscribe -> onSubscribe(film, toSubscribe) },
            )
        }
    }
}
