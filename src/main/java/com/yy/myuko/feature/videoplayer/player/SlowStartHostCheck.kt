package com.yy.myuko.feature.videoplayer.player

/**
 * 慢起播换 host 检查的状态。
 *
 * @param armedUri 检查所针对的源 URI
 * @param failedHosts 已失败的切片 host 集
 * @param previousSourceUri 之前的源 URI，可为 null
 */
data class SlowStartHostCheck(
    val armedUri: String,
    val failedHosts: Set<String>,
    val previousSourceUri: String?,
)
