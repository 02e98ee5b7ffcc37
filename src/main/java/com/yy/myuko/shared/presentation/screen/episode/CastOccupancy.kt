package com.yy.myuko.shared.presentation.screen.episode

// 投屏占用快照。
data class CastOccupancy(
    val deviceName: String,
    // 占用集，可能为空。
    val episodeName: String?,
    val episodeNum: Int?,
)
