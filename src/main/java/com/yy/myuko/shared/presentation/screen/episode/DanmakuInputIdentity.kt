package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.PlayableKey
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot

// 弹幕输入绑定的业务标识。
internal data class DanmakuInputIdentity(
    private val videoId: String,
    private val epoch: Int,
    private val screenMode: ScreenMode,
    private val selection: EpisodeSelection,
    private val playbackGeneration: Long,
    private val playableKey: PlayableKey,
    private val accountSession: AccountSessionSnapshot,
)
