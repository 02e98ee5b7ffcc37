package com.yy.myuko.shared.domain.download.model

/**
 * 一次提交的启动结果：已入队的集数、被拒绝的集数及原因，以及提交后剩余的今日额度
 * （Int.MAX_VALUE 表示不限）。
 */
data class BatchDownloadStartResult(
    val acceptedEpisodes: List<Int>,
    val rejectedEpisodes: Map<Int, BatchEpisodeReason> = emptyMap(),
    val remaining: Int? = null,
)
