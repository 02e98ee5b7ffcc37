/*
 * Renders the "猜你喜欢" recommendation grid in two ways. One is a standalone composable built on
 * GuessYouLikeList with a fixed span count of 3. The other is a LazyListScope extension that adds
 * the rows to an existing lazy list using caller-supplied spacing, padding and title colour. Both
 * wrap each FilmItem in LocalTrackingScene set to "detail_related". Both pass only Clicked events
 * on to the callback.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.GuessYouLikeList
import com.yy.myuko.shared.presentation.widget.RankTitle
import com.yy.myuko.shared.presentation.widget.film.FilmItem
import com.yy.myuko.shared.presentation.widget.film.FilmItemEvent
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.film.LocalTrackingScene
import com.yy.myuko.shared.presentation.widget.guessYouLikeLazyItems
import com.yy.myuko.shared.presentation.widget.toGuessYouLikeRows

@Composable
fun EpisodeRecommendationsSection(
    recommendFilms: List<FilmUiModel>,
    onRecommendFilmClick: (FilmUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    GuessYouLikeList(
        recommendFilms,
        false,
        {},
        modifier,
        horizontalPadding = MyukoTheme.paddings.huge,
        spanCount = 3,
        titleContent = {
            RankTitle(text = "猜你喜欢")
        },
    ) { film ->
        CompositionLocalProvider(LocalTrackingScene provides "detail_related") {
            FilmItem(
                film = film,
                onEvent = { event ->
                    if (event is FilmItemEvent.Clicked) {
                        // Only Clicked events reach the callback; FilmItem's other events are
                        // dropped here.
                        onRecommendFilmClick(film)
                    }
                },
            )
        }
    }
}

/**
 * Unlike the composable above, spans, spacing, paddings and title colour all come from the caller,
 * so this can sit inside a larger lazy list.
 */
fun LazyListScope.episodeRecommendationsItems(
    recommendFilms: List<FilmUiModel>,
    spanCount: Int,
    rowSpacing: Dp,
    columnSpacing: Dp,
    filmItemPaddings: PaddingValues,
    titleColor: Color,
    onRecommendFilmClick: (FilmUiModel) -> Unit,
) {
    // The same spanCount both splits the films into rows and lays those rows out, which keeps the
    // grid consistent.
    guessYouLikeLazyItems(
        toGuessYouLikeRows(recommendFilms, spanCount),
        spanCount,
        columnSpacing,
        rowSpacing,
        filmItemPaddings,
        titleContent = {
            RankTitle(
                text = "猜你喜欢",
                color = titleColor,
            )
        },
    )  { film ->
            CompositionLocalProvider(LocalTrackingScene provides "detail_related") {
                FilmItem(
                    film = film,
                    onEvent = { event: FilmItemEvent ->
                        if (event is FilmItemEvent.Clicked) onRecommendFilmClick(film)
                    },
                )
            }
        }
}
