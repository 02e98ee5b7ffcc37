package com.yy.myuko.shared.presentation.screen.episode

/** 预加载切换日志的键：决定预加载形态的各项输入与结果。 */
internal data class PreloadSwitchLogKey(
    val lineCode: String?,
    val linePreload: Int?,
    val debugOverride: Int?,
    val screenMode: ScreenMode,
    val qualityRank: Int?,
    val form: PreloadForm,
)
