/*
 * A suspending Long supplier for the state machine. Callers on any dispatcher suspend while
 * withContext moves the read onto Dispatchers.Main and then resumes them.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在主线程调用 readPositionForStateMachine()。 */
internal class ReadPositionProvider(private val model: EpisodeViewModel) : suspend () -> Long {
    override suspend operator fun invoke(): Long = withContext(Dispatchers.Main) { model.readPositionForStateMachine() }
}
