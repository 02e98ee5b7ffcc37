package com.yy.myuko.shared.domain.cache.usecase

/** 离线线路的最小元信息：播放器代码与播放器名称。 */
data class OfflineCachedRoute(val playerCode: String, val playerName: String)
