/*
 * Opens a film's episode screen from a card one frame after the call. It hands over the card's
 * transition token, cover URL, title and formatted score as preview data.
 */
package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.runtime.withFrameNanos

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.OnDemandContainerTransform
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.navigation.navigateToEpisodeCapped
import com.yy.myuko.shared.presentation.screen.episode.widget.formatRoutePreviewScore

/**
 * Must run in a coroutine whose context has a frame clock, because withFrameNanos needs one.
 */
internal suspend fun navigateFilmCard(
    navigator: MyukoNavigator,
    film: FilmUiModel,
    transform: OnDemandContainerTransform
) {
    // Waits for the next frame before navigating.
    withFrameNanos { }
    // A blank title is sent as null.
    navigator.navigateToEpisodeCapped(
        episode = EpisodeRouter(
            filmId = film.id,
            onDemandToken = transform.token,
            imageUrl = film.coverUrl,
            title = film.title.takeIf { it.isNotBlank() },
            scoreText = formatRoutePreviewScore(film.score)
        )
    )
}
