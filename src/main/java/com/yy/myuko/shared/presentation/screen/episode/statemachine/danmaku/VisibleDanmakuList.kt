package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel

/** The danmaku of [state] that its blocked words let through (see [visibleDanmakuList]). */
fun getVisibleDanmakuList(state: DanmakuState): List<DanmakuUiModel> = state.visibleDanmakuList
