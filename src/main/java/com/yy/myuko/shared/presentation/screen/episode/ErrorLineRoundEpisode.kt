package com.yy.myuko.shared.presentation.screen.episode

/**
 * 以视频 id 与集数标识的一集。
 */
data class ErrorLineRoundEpisode(val videoId: String, val episodeNum: Int)
