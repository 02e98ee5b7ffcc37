package com.yy.myuko.shared.presentation.screen.episode

/**
 * Whether the awaited start-intro target for the selection is positive.
 */
private class StartIntroPendingLambda internal constructor(private val viewModel: EpisodeViewModel) {
    /**
     * A target of 0 or below counts as not pending.
     */
    suspend operator fun invoke(selection: EpisodeSelection): Boolean =
        viewModel.awaitFromStartIntroTargetMillis(selection) > 0
}
