/*
 * Sends a "swipe_away" tracking event when a film card's disposable effect ends and no interaction
 * was recorded. Compose calls dispose when the effect leaves composition, and the shared
 * interacted state decides whether anything is reported.
 */
package com.yy.myuko.shared.presentation.screen.film.component

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

internal class FilmFlowCardOnDispose(private val behaviorTracker: BehaviorTracker?, private val film: FilmUiModel, private val impressStartMs: Long, private val interacted: MutableState<Boolean>): DisposableEffectResult {
  override fun dispose() {
    if(!interacted.value) {
      // Dwell is the wall-clock time since the impression start, narrowed to Int. For example, a
      // start of 1000 and a current time of 4500 gives 3500.
      behaviorTracker?.track(
        type = "swipe_away",
        targetId = this.film.id,
        dwellMs = (currentTimeMillis() - impressStartMs).toInt(),
        sourceModule = "category_list",
      )
    }
  }
}
