package com.yy.myuko.shared.presentation.screen.episode

// 投屏转本地播放时的恢复方式。
sealed interface CastLocalPlaybackResumeDecision {
    // 选中投屏会话对应分集。
    data class SelectEpisode(
        val episodeName: String,
        val episodeNum: Int,
    ) : CastLocalPlaybackResumeDecision

    // 继续当前分集。
    data object ResumeCurrent : CastLocalPlaybackResumeDecision

    // 从指定位置恢复本地播放。
    data class ResumeAt(val positionMillis: Long) : CastLocalPlaybackResumeDecision
}
