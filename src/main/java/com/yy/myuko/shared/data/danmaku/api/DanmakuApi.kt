/*
 * Wraps each danmaku operation as one RDIC semantic call. The request is encoded to JSON with
 * rdicParamsJson and sent under a fixed method name, together with the optional auth session
 * manager. The reply is then decoded by the given serializer, or dropped for Unit results. Every
 * method returns Either, so callers fold a DomainError instead of catching. The class keeps no
 * state beyond its two injected, possibly null collaborators, so calls need no set order.
 */
package com.yy.myuko.shared.data.danmaku.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.danmaku.model.DanmakuCoinCheckApiData
import com.yy.myuko.shared.data.danmaku.model.DanmakuDeleteRequest
import com.yy.myuko.shared.data.danmaku.model.DanmakuLikeRequest
import com.yy.myuko.shared.data.danmaku.model.DanmakuListApiData
import com.yy.myuko.shared.data.danmaku.model.DanmakuListRequest
import com.yy.myuko.shared.data.danmaku.model.DanmakuReportRequest
import com.yy.myuko.shared.data.danmaku.model.SendDanmakuApiData
import com.yy.myuko.shared.data.danmaku.model.SendDanmakuRequest
import com.yy.myuko.shared.data.report.ContentReportApiData
import kotlinx.serialization.encodeToString

/**
 * 弹幕接口：每个方法对应一个 RDIC 语义 method，参数以 [rdicParamsJson] 编码。
 */
class DanmakuApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Takes no request, so the params are the literal empty JSON object. Like the list call it
     * passes true as the last flag, while every write call passes false.
     */
    suspend fun checkDanmakuCoin(): Either<DomainError, DanmakuCoinCheckApiData> = rdicInvoker.invokeSemantic(
        "danmaku.coinCheck",
        "{}",
        DanmakuCoinCheckApiData.serializer(),
        authSessionManager,
        true,
    )

    suspend fun sendDanmaku(request: SendDanmakuRequest): Either<DomainError, SendDanmakuApiData> = rdicInvoker.invokeSemantic(
        "danmaku.send",
        rdicParamsJson.encodeToString(request),
        SendDanmakuApiData.serializer(),
        authSessionManager,
        false,
    )

    suspend fun getDanmakuList(request: DanmakuListRequest): Either<DomainError, DanmakuListApiData> = rdicInvoker.invokeSemantic(
        "danmaku.list",
        rdicParamsJson.encodeToString(request),
        DanmakuListApiData.serializer(),
        authSessionManager,
        true,
    )

    /**
     * Uses the Unit variant, which takes no serializer, because only success or a DomainError
     * matters here. The like call does the same.
     */
    suspend fun deleteDanmaku(request: DanmakuDeleteRequest): Either<DomainError, Unit> = rdicInvoker.invokeSemanticUnit(
        "danmaku.delete",
        rdicParamsJson.encodeToString(request),
        authSessionManager,
        false,
    )

    suspend fun likeDanmaku(request: DanmakuLikeRequest): Either<DomainError, Unit> = rdicInvoker.invokeSemanticUnit(
        "danmaku.like",
        rdicParamsJson.encodeToString(request),
        authSessionManager,
        false,
    )

    /**
     * Reports share the ContentReportApiData reply type from the report package rather than a
     * danmaku-specific model.
     */
    suspend fun reportDanmaku(request: DanmakuReportRequest): Either<DomainError, ContentReportApiData> = rdicInvoker.invokeSemantic(
        "danmaku.report",
        rdicParamsJson.encodeToString(request),
        ContentReportApiData.serializer(),
        authSessionManager,
        false,
    )
}
