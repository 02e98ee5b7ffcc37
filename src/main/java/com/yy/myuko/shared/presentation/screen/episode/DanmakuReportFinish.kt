package com.yy.myuko.shared.presentation.screen.episode

// 弹幕举报的 UI 终态。
internal data class DanmakuReportFinish(
    val kind: DanmakuReportFinishKind,
    val message: String,
    val dismissPanel: Boolean,
)
