/*
 * Turns line-switch outcomes into follow-up episode actions, which are dispatched asynchronously
 * through the injected launch function. Each public method hands relay a lambda that builds the
 * action. relay dispatches only if the state flow's value is Active when the launched block runs.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import androidx.compose.runtime.internal.StabilityInferred
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import kotlinx.coroutines.flow.StateFlow

/** 线路切换后续动作的转发器：在 [launch] 启动的协程中派发后续动作。 */
@StabilityInferred(parameters = 1)
internal class LineSwitchFollowUpRelay(
    private val state: () -> StateFlow<EpisodeState>,
    private val launch: (suspend () -> Unit) -> Unit,
    private val dispatch: (EpisodeAction) -> Unit,
) {
    fun autoLineSwitchNext(
        playerCode: String,
        reason: String,
        positionMs: Long?,
        selection: EpisodeSelection?,
    ) = relay {
        // The arguments are passed by position, in the same order as the method's parameters.
        EpisodeAction.InternalCodecLineSwitch(
            playerCode,
            reason,
            positionMs,
            selection,
        )
    }

    fun lineSwitchFallbackFailed(
        message: String,
        positionMs: Long?,
    ) = relay {
        EpisodeAction.InternalLineSwitchFallbackFailed(
            message,
            positionMs,
        )
    }

    /** 先取 state 流，再在 launch 的协程里读其当前值发射 follow-up；非分集页丢弃。 */
    private fun relay(makeAction: () -> EpisodeAction) {
        val stateFlow = state()
        launch {
            // The value is read when the coroutine runs, not when the method was called, so
            // leaving Active in between drops the action.
            val s = stateFlow.value
            if (s is EpisodeState.Active) {
                // makeAction runs only after the Active check, so no action is built for other
                // states.
                dispatch(makeAction())
            }
        }
    }
}
