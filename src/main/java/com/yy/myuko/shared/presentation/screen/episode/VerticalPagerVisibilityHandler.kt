/*
 * Forwards the visible page set and the scroll progress unchanged to the episode view model.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal class VerticalPagerVisibilityHandler(
    private val viewModel: EpisodeViewModel,
) : (Set<String>, Float) -> Unit {
    override fun invoke(pages: Set<String>, progress: Float) {
        viewModel.onVerticalPagerPagesVisible(pages, progress)
    }
}
