/*
 * Thin layer over the batch repository that turns repository failures into DownloadError. Claiming
 * and renewing both send the returned credential through the client parse resolver, so a resolver
 * failure comes back as Left just like a repository one.
 */
package com.yy.myuko.shared.domain.download.usecase

import arrow.core.Either
import arrow.core.flatMap

import com.yy.myuko.shared.domain.download.BatchDownloadRepository
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.error.toDownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadCredential
import com.yy.myuko.shared.domain.download.model.BatchOrder
import com.yy.myuko.shared.domain.playback.model.VideoQuality

class BatchDownloadRemoteUseCase(
    private val repository: BatchDownloadRepository,
    private val clientParseResolver: DownloadClientParseResolver,
) {
    /**
     * Arguments pass through unchanged; only the error side is converted.
     */
    suspend fun createOrder(
        groupId: String?,
        videoId: Long,
        playerCode: String,
        quality: VideoQuality?,
        maskedEpisodeNums: List<Int>,
        maskedPartIds: List<Int>,
    ): Either<DownloadError, BatchOrder> =
        repository.createBatchOrder(
            groupId = groupId,
            videoId = videoId,
            playerCode = playerCode,
            quality = quality,
            maskedEpisodeNums = maskedEpisodeNums,
            maskedPartIds = maskedPartIds,
        ).mapLeft { it.toDownloadError() }

    /**
     * A failed claim short-circuits, so the resolver runs only on success; a null quality resolves
     * with an empty code.
     */
    suspend fun claim(
        orderId: String?,
        episodeNum: Int,
        quality: VideoQuality?,
        durationSec: Long?,
        errorHint: String?,
    ): Either<DownloadError, BatchDownloadCredential> {
        val credential = repository.claimCredential(orderId, episodeNum)
            .mapLeft { it.toDownloadError() }
        return credential.flatMap { claimed ->
            clientParseResolver.resolveCredential(
                credential = claimed,
                qualityCode = quality?.code.orEmpty(),
                episodeNum = episodeNum,
                durationSec = durationSec,
                errorHint = errorHint,
            )
        }
    }

    /**
     * Follows the same steps as claim, but takes the credential from renewCredential instead.
     */
    suspend fun renew(
        orderId: String?,
        episodeNum: Int,
        quality: VideoQuality?,
        durationSec: Long?,
        errorHint: String?,
    ): Either<DownloadError, BatchDownloadCredential> {
        val renewedCredential = repository.renewCredential(orderId, episodeNum)
            .mapLeft { it.toDownloadError() }
        return renewedCredential.flatMap { credential ->
            clientParseResolver.resolveCredential(
                credential = credential,
                qualityCode = quality?.code.orEmpty(),
                episodeNum = episodeNum,
                durationSec = durationSec,
                errorHint = errorHint,
            )
        }
    }

    /**
     * Gives back the repository's Int result without any resolver step.
     */
    suspend fun releaseReportingLimit(
        orderId: String?,
        episodeNum: Int,
    ): Either<DownloadError, Int?> =
        repository.releaseCredentialReportingLimit(orderId, episodeNum)
            .mapLeft { it.toDownloadError() }
}
