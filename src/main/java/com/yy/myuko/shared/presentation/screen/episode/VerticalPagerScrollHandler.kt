package com.yy.myuko.shared.presentation.screen.episode

/** Delegates scroll state changes to the ViewModel. */
internal class VerticalPagerScrollHandler(
    private val viewModel: EpisodeViewModel,
) : (Boolean) -> Unit {
    /**
     * Forwards the flag unchanged and keeps no state of its own.
     */
    override fun invoke(scrolled: Boolean) = viewModel.onVerticalPagerScrollChanged(scrolled)
}
