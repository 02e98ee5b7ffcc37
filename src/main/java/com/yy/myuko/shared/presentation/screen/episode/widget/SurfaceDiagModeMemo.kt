package com.yy.myuko.shared.presentation.screen.episode.widget

/**
 * The last presentation label that EpisodeVideoHost logged, so a mode change is logged once.
 */
internal class SurfaceDiagModeMemo {
    var last: String? = null
}
