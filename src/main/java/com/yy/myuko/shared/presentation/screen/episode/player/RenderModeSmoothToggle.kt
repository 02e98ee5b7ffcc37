package com.yy.myuko.shared.presentation.screen.episode.player

import com.yy.myuko.shared.presentation.screen.episode.component.selectRenderModeSmooth

/**
 * 渲染模式「流畅」开关回调，直接转交 [selectRenderModeSmooth]。
 */
val RenderModeSmoothToggle: (Boolean) -> Unit = { smooth: Boolean ->
    selectRenderModeSmooth(smooth)
}
