/*
 * Handles relative seek. It logs the request with the current playback facts and drops it when
 * playback is absent or has no positive duration. Otherwise it passes a direction-based feedback
 * builder and session.seekBy to machine.command.
 */
package com.yy.myuko.shared.presentation.screen.cast

/** 快进快退：按 deltaMillis 相对 seek，并按方向给出反馈。 */
internal class SeekByHandler(
    private val machine: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: com.freeletics.flowredux2.ChangeableState<CastState>,
        action: CastAction.SeekBy,
    ): com.freeletics.flowredux2.ChangedState<CastState> {
        val playback = state.snapshot.playback
        machine.castDebugLogger.d {
            "UI 相对 seek 动作: deltaMillis=${action.deltaMillis}" +
                ", quality=${playback?.quality?.code}" +
                ", durationMillis=${playback?.durationMillis}" +
                ", canSeek=${state.snapshot.capabilities.canSeek}" +
                ", playbackPresent=${playback != null}"
        }
        // canSeek is only logged and never checked. For example, durationMillis = 0 stops the seek
        // here even when canSeek is true.
        if (playback == null || playback.durationMillis <= 0L) {
            machine.castDebugLogger.d { "UI 相对 seek 未派发: 缺少播放事实或有效时长" }
            return state.noChange()
        }
        // The delta is sent as-is, with no clamping against position or duration.
        return machine.command(state, {
            CastFeedback(
                action.castFeedbackSeekMessage(),
            )
        }, { machine.session.seekBy(action.deltaMillis) })
    }
}
/**
 * Zero counts as forward: deltaMillis = 0 gives the fast-forward message, and only negative values
 * give the rewind one.
 */
private fun CastAction.SeekBy.castFeedbackSeekMessage(): String =
    if (deltaMillis < 0L) "已发送快退请求" else "已发送快进请求"
