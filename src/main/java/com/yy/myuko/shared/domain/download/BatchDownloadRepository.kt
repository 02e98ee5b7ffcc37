/*
 * Defines the data contract for batch downloads. An order is created for a video, then credentials
 * addressed by a key and an index are claimed, renewed and released. Every call returns either a
 * DomainError or a result.
 */
package com.yy.myuko.shared.domain.download

import arrow.core.Either

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.download.model.BatchDownloadCredential
import com.yy.myuko.shared.domain.download.model.BatchOrder
import com.yy.myuko.shared.domain.playback.model.VideoQuality

interface BatchDownloadRepository {
    suspend fun createBatchOrder(
        groupId: String?,
        videoId: Long,
        playerCode: String,
        quality: VideoQuality?,
        maskedEpisodeNums: List<Int>,
        maskedPartIds: List<Int>,
    ): Either<DomainError, BatchOrder>

    suspend fun claimCredential(key: String?, index: Int): Either<DomainError, BatchDownloadCredential>
    suspend fun renewCredential(key: String?, index: Int): Either<DomainError, BatchDownloadCredential>
    suspend fun releaseCredential(key: String?, index: Int): Either<DomainError, Unit>

    /**
     * By default this delegates to releaseCredential, turns success into null (no limit reported)
     * and passes errors through unchanged.
     */
    suspend fun releaseCredentialReportingLimit(key: String?, index: Int): Either<DomainError, Int?> =
        releaseCredential(key, index).map { null }
}
