package com.yy.myuko.shared.domain.home.model

/** 一个分类下的视频专栏；isCacheFallback 表示网络失败后回退的缓存。 */
data class VideoModulesResult(
    val modules: List<VideoModule>,
    val isCacheFallback: Boolean = false,
)
