/*
 * Tells the view model the episode screen is inactive once the Compose effect returning this
 * result is disposed.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.DisposableEffectResult

internal class EpisodeScreenOnDispose(private val viewModel: EpisodeViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.invoke(EpisodeAction.ChangeScreenActive(active = false))
    }
}
