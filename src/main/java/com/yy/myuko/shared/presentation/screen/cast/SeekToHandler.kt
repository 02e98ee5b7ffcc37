/*
 * Handles absolute seek. It applies the same playback and duration guard as relative seek, then
 * clamps the requested position into the duration range. The clamped target goes to the session
 * through machine.command, with feedback that compares it against the current position.
 */
package com.yy.myuko.shared.presentation.screen.cast

/** 把「绝对位置」clamp 到 [0, duration] 后下发给会话。 */
internal class SeekToHandler(
    private val machine: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: com.freeletics.flowredux2.ChangeableState<CastState>,
        action: CastAction.SeekTo,
    ): com.freeletics.flowredux2.ChangedState<CastState> {
        val playback = state.snapshot.playback
        machine.castDebugLogger.d {
            "UI 绝对 seek 动作: positionMillis=${action.positionMillis}" +
                ", quality=${playback?.quality?.code}" +
                ", durationMillis=${playback?.durationMillis}" +
                ", canSeek=${state.snapshot.capabilities.canSeek}" +
                ", playbackPresent=${playback != null}"
        }
        if (playback == null || playback.durationMillis <= 0L) {
            machine.castDebugLogger.d { "UI 绝对 seek 未派发: 缺少播放事实或有效时长" }
            return state.noChange()
        }
        // Example with durationMillis = 60000: -500 becomes 0, 75000 becomes 60000, and 30000
        // stays as it is.
        val target = action.positionMillis.coerceIn(0L, playback.durationMillis)
        return machine.command(
            state,
            { machine.seekFeedback(target, target < playback.positionMillis) },
            { machine.session.seekTo(target) },
        )
    }
}
