package com.yy.myuko.shared.presentation.screen.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCard

/**
 * One cell of the calendar grid: a [FilmCard] whose click, favorite and subscribe become
 * calendar actions, with the film's release time above it when [showTimeLabel] is set.
 */
@Composable
internal fun CalendarFilmGridItem(
    film: FilmUiModel,
    onAction: (CalendarAction) -> Unit,
    showTimeLabel: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
    ) {
        if (showTimeLabel && film.startTime.isNotBlank()) {
            Text(
                text = film.startTime,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.labelLarge,
            )
        }
        FilmCard(
            film = film,
            onClick = { onAction(CalendarAction.NavigateToEpisodePlay(film.id)) },
            onFavorite = { toFavorite -> onAction(CalendarAction.Favorite(film.id, toFavorite)) },
            onSubscribe = { toSubscribe -> onAction(CalendarAction.Subscribe(film.id, toSubscribe)) },
        )
    }
}
