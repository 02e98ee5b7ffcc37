package com.yy.myuko.shared.presentation.screen.episode

/**
 * 左格释放的标识：左格 [tag] 加上代际序号 [armSeq]。
 */
internal data class LeftEpisodeReleaseKey(val tag: String, val armSeq: Long)
