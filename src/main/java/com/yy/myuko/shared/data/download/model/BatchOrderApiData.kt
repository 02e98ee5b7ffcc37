package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

/**
 * Params of `download.batchOrder`: one order for [episodeNums] of a video on one player line
 * ([imageType]) in one quality ([imageQuality]); [partIds] are the masked ids of the parts that
 * the order resumes, [groupId] the caller's key of the submission.
 */
@Serializable
data class BatchOrderRequest(
    val videoId: String,
    val imageType: String,
    val imageQuality: String,
    val episodeNums: List<Int>,
    val partIds: List<Int> = emptyList(),
    val groupId: String? = null,
)

/** Reply of `download.batchOrder`: the order id, its expiry (epoch seconds) and the accepted episodes. */
@Serializable
data class BatchOrderApiData(
    val batchId: String = "",
    val expireAt: Long = 0L,
    val episodeNums: List<Int> = emptyList(),
)
