/*
 * Renders the episode destination by decoding the back-stack entry's arguments into an
 * EpisodeRouter and running the router's compose effect if it has one. It then passes the decoded
 * fields and the navigator's episode actions to EpisodeScreen. Two DisposableEffects keyed on Unit
 * sit on either side of that call, so each one's setup runs once when the destination enters
 * composition.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreen

/**
 * Keeps the entry and navigator so that callers can compose the route by invoking the instance
 * like a function.
 */
internal class EpisodeRouteInner(
    private val entry: NavBackStackEntry, private val navigator: MyukoNavigator,
) {

    @Composable
    operator fun invoke() {
        // toRoute rebuilds the typed route from the entry's saved arguments, so the fields below
        // match what was passed when navigating.
        val router = entry.toRoute<EpisodeRouter>()
        // Routes that carry a compose effect run it before their content.
        (router as? RouteComposeEffect)?.Effect()
        // The enter and exit effects bracket the episode screen.
        val videoId = router.videoId
        val initialEpisodeName = router.initialEpisodeName
        val initialEpisodeNum = router.initialEpisodeNum
        val initialPlayerCode = router.initialPlayerCode
        val initialPlayPositionMs = router.initialPlayPositionMs
        val initialQuality = router.initialQuality
        val transitionKey = router.transitionKey
        val coverUrl = router.coverUrl
        val title = router.title
        val score = router.score

        // Keyed on Unit, so recomposition never reruns it. Compose starts effects in composition
        // order, so this setup runs before the exit effect's setup.
        DisposableEffect(Unit) { episodeEnterEffect() }
        // Each callback is a bound reference to a navigator method, so the screen reports user
        // actions without holding the navigator itself.
        EpisodeScreen(
            videoId = videoId,
            initialEpisodeNum = initialEpisodeNum,
            initialEpisodeName = initialEpisodeName,
            initialPlayerCode = initialPlayerCode,
            initialPlayPositionMs = initialPlayPositionMs,
            initialQuality = initialQuality,
            transitionKey = transitionKey,
            coverUrl = coverUrl,
            title = title,
            score = score,
            onBack = navigator::episodeBackAction,
            onEpisodeClick = navigator::episodeItemClickAction,
            onCommentClick = navigator::episodeCommentAction,
            onShareClick = navigator::episodeShareAction,
            onDownloadClick = navigator::episodeDownloadAction,
            onAdClick = navigator::episodeAdAction,
            onCastClick = navigator::episodeCastAction,
        )
        DisposableEffect(Unit) { episodeExitEffect() }
    }
}
