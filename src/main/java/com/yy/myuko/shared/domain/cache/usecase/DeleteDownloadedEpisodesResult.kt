package com.yy.myuko.shared.domain.cache.usecase

/** 批量删除的结果：删掉的与失败的分片 id。 */
data class DeleteDownloadedEpisodesResult(
    val deleted: Set<Long>,
    val failed: Set<Long>,
)
