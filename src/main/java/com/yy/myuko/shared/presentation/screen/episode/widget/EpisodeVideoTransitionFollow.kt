package com.yy.myuko.shared.presentation.screen.episode.widget

/**
 * Moves this transition to each target that the placement's owner reports, until cancelled.
 */
internal suspend fun EpisodeVideoTransition.follow(placement: EpisodeVideoPlacement) {
    syncPlacementTarget(placement, this)
}

/**
 * The call form of [EpisodeVideoPresentation.diagLabel] that the placement sync logs with.
 */
internal fun diagLabel(presentation: EpisodeVideoPresentation): String = presentation.diagLabel()
