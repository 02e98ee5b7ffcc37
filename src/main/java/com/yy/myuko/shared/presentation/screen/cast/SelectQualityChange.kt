/*
 * Turns a quality pick into a switching command. The action is logged, then switchingCommand
 * receives three things: a notice naming the target code in upper case, a feedback lambda and the
 * switch call. The feedback reads confirmedPlayback only when it is invoked, so its title shows
 * the confirmed quality rather than the requested one.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

/**
 * 中文（职责）：切换清晰度命令。
 * 中文（约束）：先展示 switchingNotice，再执行切换。
 */
internal suspend fun CastStateMachineSpec.selectQualityChange(
    state: ChangeableState<CastState>,
    action: CastAction.SelectQuality,
): ChangedState<CastState> {
    // Playback fields print as null when the snapshot holds no playback.
    castDebugLogger.d {
        "UI 清晰度动作: targetQuality=${action.quality.code}, " +
            "currentQuality=${state.snapshot.playback?.quality?.code}, " +
            "positionMillis=${state.snapshot.playback?.positionMillis}, " +
            "durationMillis=${state.snapshot.playback?.durationMillis}"
    }
    return switchingCommand(
        state,
        CastSwitchingNotice(
            title = "正在切换至 ${action.quality.code.uppercase()}",
            subtitle = "设置将同步到当前设备",
        ),
        { switchedQualityFeedback() },
        { switchQualityBlock(action) },
    )
}

/**
 * 中文（职责）：切换清晰度确认反馈；无已确认的播放时返回 null。
 */
internal fun CastStateMachineSpec.switchedQualityFeedback(): CastFeedback? {
    // For a confirmed code of "hd", the title ends in "HD".
    return confirmedPlayback?.let { confirmed ->
        CastFeedback(title = "已切换至 ${confirmed.quality.code.uppercase()}")
    }
}
