package com.yy.myuko.shared.data.download

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.download.api.DownloadApi
import com.yy.myuko.shared.data.download.model.BatchCredentialApiData
import com.yy.myuko.shared.data.download.model.BatchCredentialRequest
import com.yy.myuko.shared.data.download.model.BatchOrderRequest
import com.yy.myuko.shared.domain.download.BatchDownloadRepository
import com.yy.myuko.shared.domain.download.model.BatchDownloadCredential
import com.yy.myuko.shared.domain.download.model.BatchOrder
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * [BatchDownloadRepository] over [DownloadApi]: one order a submission, then one credential a
 * episode of the order, claimed, renewed and released by (batchId, episodeNum).
 */
class BatchDownloadRepositoryImpl(
    private val api: DownloadApi,
) : BatchDownloadRepository {

    override suspend fun createBatchOrder(
        groupId: String?,
        videoId: Long,
        playerCode: String,
        quality: VideoQuality?,
        maskedEpisodeNums: List<Int>,
        maskedPartIds: List<Int>,
    ): Either<DomainError, BatchOrder> =
        api.createBatchOrder(
            BatchOrderRequest(
                videoId = videoId.toString(),
                imageType = playerCode,
                imageQuality = quality?.code.orEmpty(),
                episodeNums = maskedEpisodeNums,
                partIds = maskedPartIds,
                groupId = groupId,
            ),
        ).map { BatchOrder(batchId = it.batchId, expireAtEpochSeconds = it.expireAt, episodeNums = it.episodeNums) }

    override suspend fun claimCredential(key: String?, index: Int): Either<DomainError, BatchDownloadCredential> {
        val request = request(key, index) ?: return missingOrder()
        return api.claimBatchCredential(request).map { it.toDomain() }
    }

    override suspend fun renewCredential(key: String?, index: Int): Either<DomainError, BatchDownloadCredential> {
        val request = request(key, index) ?: return missingOrder()
        return api.renewBatchCredential(request).map { it.toDomain() }
    }

    override suspend fun releaseCredential(key: String?, index: Int): Either<DomainError, Unit> =
        releaseCredentialReportingLimit(key, index).map { }

    /** The release reply carries the concurrency after the release; a missing limit gives null. */
    override suspend fun releaseCredentialReportingLimit(key: String?, index: Int): Either<DomainError, Int?> {
        val request = request(key, index) ?: return missingOrder()
        return api.releaseBatchCredential(request).map { it.concurrency.limit?.takeIf { limit -> limit >= 1 } }
    }

    private fun request(batchId: String?, episodeNum: Int): BatchCredentialRequest? =
        batchId?.takeIf { it.isNotBlank() }?.let { BatchCredentialRequest(batchId = it, episodeNum = episodeNum) }

    // A credential belongs to an order: without a batch id there is nothing to ask the server for.
    private fun missingOrder(): Either<DomainError, Nothing> =
        Either.Left(DomainError.Unknown(message = "batch order missing"))
}

/** A missing limit counts as one download at a time and is marked as not reported. */
internal fun BatchCredentialApiData.toDomain(): BatchDownloadCredential = BatchDownloadCredential(
    downloadUrl = downloadUrl,
    credentialExpireAtEpochSeconds = credentialExpireAt,
    expiresInSeconds = expiresIn,
    concurrencyLimit = concurrency.limit ?: 1,
    activeCount = concurrency.active,
    isClientParse = isClientParse,
    luaScript = luaScript,
    originalUrl = originalUrl,
    concurrencyLimitReported = concurrency.limit != null,
)
