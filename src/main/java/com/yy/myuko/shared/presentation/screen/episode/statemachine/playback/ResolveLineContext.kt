package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * 解析阶段的换线上下文，由 [withResolveLineContext] 并入 [RecoveryContext]；
 * [enabled] 为 false 时不生效。
 */
internal data class ResolveLineContext(
    val nextLineCode: String?,
    val codecLineSwitched: Boolean,
    val resolveRetried: Boolean,
    val networkOnline: Boolean,
    val userPickedLine: Boolean,
    val enabled: Boolean,
)
