package com.yy.myuko.shared.presentation.screen.episode.component

/** How an episode picker lays out its episodes: a grid of short names, or a list of long ones. */
enum class EpisodeDisplayMode { Grid, List }

/** Long names (more than half over 6 characters) show as a list; anything else, empty included, as a grid. */
fun determineEpisodeDisplayModeByNames(episodeNames: List<String>): EpisodeDisplayMode {
    // An empty list always shows as a grid.
    if (episodeNames.isEmpty()) return EpisodeDisplayMode.Grid
    // A name counts as long when it has more than 6 characters after trimming. With 3 of 4 long
    // the ratio is 0.75, which gives List. With 2 of 4 it is exactly 0.5, which stays Grid.
    val longCount = episodeNames.count { it.trim().length > 6 }
    return if (longCount.toFloat() / episodeNames.size > 0.5f) {
        EpisodeDisplayMode.List
    } else {
        EpisodeDisplayMode.Grid
    }
}
