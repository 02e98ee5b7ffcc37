/*
 * Reads the state machine's playback position on the Main dispatcher, suspending the caller until
 * that read finishes.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * `withContext(Main)` position read.
 */
private class ReadPositionOnMainLambda internal constructor(private val viewModel: EpisodeViewModel) {
    suspend operator fun invoke(): Long = withContext(Dispatchers.Main) {
        viewModel.readPositionForStateMachine()
    }
}
