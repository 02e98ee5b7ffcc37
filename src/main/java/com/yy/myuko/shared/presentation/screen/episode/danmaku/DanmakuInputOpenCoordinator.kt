package com.yy.myuko.shared.presentation.screen.episode.danmaku

/** The screen's danmaku-input openers, under the name the layouts import. */
typealias DanmakuInputOpenCoordinator = com.yy.myuko.shared.presentation.screen.episode.DanmakuInputOpenCoordinator
