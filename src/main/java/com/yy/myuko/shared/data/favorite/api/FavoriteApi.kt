package com.yy.myuko.shared.data.favorite.api

import arrow.core.Either

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.favorite.model.FavoriteBatchDeleteRequest
import com.yy.myuko.shared.data.favorite.model.FavoriteCreateApiData
import com.yy.myuko.shared.data.favorite.model.FavoriteCreateRequest
import com.yy.myuko.shared.data.favorite.model.FavoriteDeleteRequest
import com.yy.myuko.shared.data.favorite.model.FavoriteListApiData
import com.yy.myuko.shared.data.favorite.model.FavoriteListRequest
import com.yy.myuko.shared.data.favorite.model.FavoriteStatusApiData
import com.yy.myuko.shared.data.favorite.model.FavoriteStatusRequest

/**
 * 收藏 API —— RDIC `favorite.*` 语义 key 的客户端。
 *
 * 请求参数经 [rdicParamsJson] 序列化后交给 [SemanticInvoker] 调用。
 */
class FavoriteApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {

    /** 添加收藏 —— key `favorite.create`。 */
    suspend fun favorite(
        targetId: String,
        category: Int,
    ): Either<DomainError, FavoriteCreateApiData> =
        rdicInvoker.invokeSemantic(
            semOperation = "favorite.create",
            paramsJson = rdicParamsJson.encodeToString(
                FavoriteCreateRequest.serializer(),
                FavoriteCreateRequest(targetId = targetId, category = category),
            ),
            dataSerializer = FavoriteCreateApiData.serializer(),
            authSessionManager = authSessionManager,
            false,
        )

    /** 取消收藏 —— key `favorite.delete`。 */
    suspend fun unfavorite(
        targetId: String,
    ): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            semOperation = "favorite.delete",
            paramsJson = rdicParamsJson.encodeToString(
                FavoriteDeleteRequest.serializer(),
                FavoriteDeleteRequest(targetId = targetId),
            ),
            authSessionManager = authSessionManager,
            false,
        )

    /** 批量取消收藏 —— key `favorite.batchDelete`。 */
    suspend fun batchUnfavorite(
        targetIds: List<String>,
    ): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            semOperation = "favorite.batchDelete",
            paramsJson = rdicParamsJson.encodeToString(
                FavoriteBatchDeleteRequest.serializer(),
                FavoriteBatchDeleteRequest(targetIds = targetIds),
            ),
            authSessionManager = authSessionManager,
            false,
        )

    /** 获取收藏列表 —— key `favorite.list`。 */
    suspend fun getFavoriteList(
        operation: Int,
        pageNo: Int = 1,
        pageSize: Int = 10,
        needTotalCount: Boolean = false,
    ): Either<DomainError, FavoriteListApiData> =
        rdicInvoker.invokeSemantic(
            semOperation = "favorite.list",
            paramsJson = rdicParamsJson.encodeToString(
                FavoriteListRequest.serializer(),
                FavoriteListRequest(
                    operation = operation,
                    pageNo = pageNo,
                    pageSize = pageSize,
                    needTotalCount = if (needTotalCount) 1 else 0,
                ),
            ),
            dataSerializer = FavoriteListApiData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )

    /**
     * 获取收藏列表（按收藏夹）—— key `favorite.list`；[representativePerSeries] 为 false 时逐季列出，
     * 为 true 时每个系列只列一条。
     */
    suspend fun getFavoriteList(
        folderId: Int,
        pageIndex: Int,
        pageSize: Int,
        representativePerSeries: Boolean,
        needTotalCount: Boolean = true,
    ): Either<DomainError, FavoriteListApiData> =
        rdicInvoker.invokeSemantic(
            "favorite.list",
            rdicParamsJson.encodeToString(
                FavoriteListRequest.serializer(),
                FavoriteListRequest(
                    operation = folderId,
                    pageNo = pageIndex,
                    pageSize = pageSize,
                    needTotalCount = if (needTotalCount) 1 else 0,
                    representativePerSeries = representativePerSeries,
                ),
            ),
            FavoriteListApiData.serializer(),
            authSessionManager,
            true,
        )

    /** 获取收藏状态 —— key `favorite.status`。 */
    suspend fun getFavoriteStatus(
        targetIds: List<String>,
        operation: Int,
    ): Either<DomainError, FavoriteStatusApiData> =
        rdicInvoker.invokeSemantic(
            semOperation = "favorite.status",
            paramsJson = rdicParamsJson.encodeToString(
                FavoriteStatusRequest.serializer(),
                FavoriteStatusRequest(targetId = targetIds, operation = operation),
            ),
            dataSerializer = FavoriteStatusApiData.serializer(),
            authSessionManager = authSessionManager,
            true,
        )
}
