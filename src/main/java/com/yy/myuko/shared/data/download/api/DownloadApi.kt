/*
 * Exposes each download and video-ID-mapping operation as a suspend call. Each method serialises
 * its request into a JSON body string with rdicParamsJson. It then forwards that body, a resource
 * ID and the payload serializer, together with the shared invoker and authSessionManager, to
 * invokeSemantic, returning its Either unchanged. Methods with no input send the literal body
 * "{}". The class keeps no mutable state, so calls are independent and can be made in any order.
 * The unnamed fifth Boolean is true only for quota, episodes and cache list, and false elsewhere.
 */
package com.yy.myuko.shared.data.download.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.download.model.BatchCredentialApiData
import com.yy.myuko.shared.data.download.model.BatchCredentialRequest
import com.yy.myuko.shared.data.download.model.BatchOrderApiData
import com.yy.myuko.shared.data.download.model.BatchOrderRequest
import com.yy.myuko.shared.data.download.model.CacheListApiData
import com.yy.myuko.shared.data.download.model.DownloadEpisodesApiData
import com.yy.myuko.shared.data.download.model.DownloadEpisodesRequest
import com.yy.myuko.shared.data.download.model.DownloadQuotaApiData
import com.yy.myuko.shared.data.download.model.DownloadResolveApiData
import com.yy.myuko.shared.data.download.model.DownloadResolveRequest
import com.yy.myuko.shared.data.download.model.ReleaseBatchCredentialApiData
import com.yy.myuko.shared.data.download.model.VideoIdMappingApiData
import com.yy.myuko.shared.data.download.model.VideoIdMappingRequest
import kotlinx.serialization.encodeToString

/**
 * 下载能力 API 包装类。
 *
 * 方法按 RDIC 业务语义调用(语义: `download.<resource>`)。
 * [claimBatchCredential]、[renewBatchCredential] 与 [resolveDownload] 的请求带 features=[dlcp]。
 */
class DownloadApi internal constructor(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Quota takes no parameters, so the body is the empty JSON object.
     */
    suspend fun getDownloadQuota(): Either<DomainError, DownloadQuotaApiData> {
        return rdicInvoker.invokeSemantic(
            resourceId = "download.quota",
            body = "{}",
            payloadSerializer = DownloadQuotaApiData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )
    }

    suspend fun getDownloadEpisodes(
        videoId: Long,
        imageType: String,
    ): Either<DomainError, DownloadEpisodesApiData> {
        // videoId is sent as a decimal string, not a number.
        val body = rdicParamsJson.encodeToString(
            DownloadEpisodesRequest.serializer(),
            DownloadEpisodesRequest(videoId = videoId.toString(), imageType = imageType),
        )
        return rdicInvoker.invokeSemantic(
            resourceId = "download.episodes",
            body = body,
            payloadSerializer = DownloadEpisodesApiData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )
    }

    suspend fun claimBatchCredential(
        request: BatchCredentialRequest,
    ): Either<DomainError, BatchCredentialApiData> {
        // Shadows the parameter with a copy whose features is exactly listOf("dlcp"), so any
        // features the caller set are discarded.
        val request = request.copy(features = listOf("dlcp"))
        val body = rdicParamsJson.encodeToString(BatchCredentialRequest.serializer(), request)
        return rdicInvoker.invokeSemantic(
            resourceId = "download.credentialClaim",
            body = body,
            payloadSerializer = BatchCredentialApiData.serializer(),
            authSessionManager = authSessionManager,
            false,
        )
    }

    suspend fun renewBatchCredential(
        request: BatchCredentialRequest,
    ): Either<DomainError, BatchCredentialApiData> {
        // Same override as claim, so renewals always carry dlcp too.
        val request = request.copy(features = listOf("dlcp"))
        val body = rdicParamsJson.encodeToString(BatchCredentialRequest.serializer(), request)
        // Unlike every other method here, renew also passes isActionSemanticResource = true.
        return rdicInvoker.invokeSemantic(
            resourceId = "download.credentialRenew",
            body = body,
            payloadSerializer = BatchCredentialApiData.serializer(),
            authSessionManager = authSessionManager,
            false,
            isActionSemanticResource = true,
        )
    }

    suspend fun releaseBatchCredential(
        request: BatchCredentialRequest,
    ): Either<DomainError, ReleaseBatchCredentialApiData> {
        // Release serialises the request as given, so its features stay whatever the caller
        // supplied and dlcp is not forced.
        val body = rdicParamsJson.encodeToString(BatchCredentialRequest.serializer(), request)
        return rdicInvoker.invokeSemantic(
            resourceId = "download.credentialRelease",
            body = body,
            payloadSerializer = ReleaseBatchCredentialApiData.serializer(),
            authSessionManager = authSessionManager,
            false,
        )
    }

    /**
     * Also sends "{}" because the cache list takes no input.
     */
    suspend fun getCacheList(): Either<DomainError, CacheListApiData> {
        return rdicInvoker.invokeSemantic(
            resourceId = "download.cacheList",
            body = "{}",
            payloadSerializer = CacheListApiData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )
    }

    suspend fun createBatchOrder(
        request: BatchOrderRequest,
    ): Either<DomainError, BatchOrderApiData> {
        // The order request goes out unchanged, with no features added here.
        val body = rdicParamsJson.encodeToString(BatchOrderRequest.serializer(), request)
        return rdicInvoker.invokeSemantic(
            resourceId = "download.batchOrder",
            body = body,
            payloadSerializer = BatchOrderApiData.serializer(),
            authSessionManager = authSessionManager,
            false,
        )
    }

    /**
     * 旧 ID -> 新 ID 批量映射。
     */
    suspend fun mapLegacyVideoIds(
        request: VideoIdMappingRequest,
    ): Either<DomainError, VideoIdMappingApiData> {
        // The 20-ID batch limit is checked by callers such as
        // LegacyIdMappingRepositoryImpl.mapBatch, not in this method.
        val body = rdicParamsJson.encodeToString(VideoIdMappingRequest.serializer(), request)
        // Uses the video.idMapping resource rather than a download.* one, even though it lives in
        // this class.
        return rdicInvoker.invokeSemantic(
            resourceId = "video.idMapping",
            body = body ,
            payloadSerializer = VideoIdMappingApiData.serializer(),
            authSessionManager = authSessionManager,
            false,
        )
    }

    suspend fun resolveDownload(
        videoId: Long,
        imageType: String,
        manifestType: Int,
        imageQuality: String,
    ): Either<DomainError, DownloadResolveApiData> {
        // The caller cannot choose features, because resolve always builds its request with dlcp.
        val request = DownloadResolveRequest(
            videoId = videoId.toString(),
            imageType = imageType,
            manifestType = manifestType,
            imageQuality = imageQuality,
            features = listOf("dlcp"),
        )
        // Relies on the reified encodeToString overload, so the serializer comes from the static
        // type DownloadResolveRequest while the JSON configuration is still rdicParamsJson's.
        val body = rdicParamsJson.encodeToString(request)

        return rdicInvoker.invokeSemantic(
            resourceId = "download.resolve",
            body = body,
            payloadSerializer = DownloadResolveApiData.serializer(),
            authSessionManager = authSessionManager,
            false,
        )
    }
}
