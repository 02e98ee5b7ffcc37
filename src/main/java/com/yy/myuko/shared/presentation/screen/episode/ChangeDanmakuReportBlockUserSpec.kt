/*
 * Handles the block-user toggle of the danmaku report panel: only while the panel is visible and
 * not submitting does it swap danmakuReport in the active state for the result of changeBlockUser.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/** `ChangeDanmakuReportBlockUser` 处理。 */
internal class ChangeDanmakuReportBlockUserSpec {
  companion object {
    private fun applyChangeDanmakuReportBlockUser(
      user: EpisodeAction.ChangeDanmakuReportBlockUser,
      snapshot: EpisodeState.Active,
    ): EpisodeState.Active = snapshot.copy(
      danmakuReport = changeBlockUser(snapshot.danmakuReport, user.blockUser),
    )
  }

  suspend operator fun invoke(
    state: ChangeableState<EpisodeState.Active>,
    user: EpisodeAction.ChangeDanmakuReportBlockUser,
  ): ChangedState<out EpisodeState> {
    val reportState = state.snapshot.danmakuReport
    // Changes made after the panel closes or during submission are dropped, so the values being
    // submitted do not change.
    return if (!reportState.isVisible || reportState.isSubmitting) {
      state.noChange()
    } else {
      state.mutate { applyChangeDanmakuReportBlockUser(user, this) }
    }
  }
}
