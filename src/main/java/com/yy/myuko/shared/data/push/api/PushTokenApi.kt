/*
 * Reports the device's push token as the `push.token.report` RDIC operation. The request is
 * encoded with rdicParamsJson and the result is Either a DomainError or Unit.
 */
package com.yy.myuko.shared.data.push.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import kotlinx.serialization.Serializable

/** One push-token report: an empty [pushToken] unbinds the device for [vendor]. */
@Serializable
data class PushTokenReportRequest(
    val vendor: String,
    val pushToken: String,
    val appVersion: String,
    val patchVersion: String,
)

/**
 * Both dependencies are nullable and are passed as given to invokeSemanticUnit; the report is
 * flagged idempotent, so resending the same request is treated as one report.
 */
class PushTokenApi(
    private val semanticInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /** 上报推送 token —— key `push.token.report`；同一请求重发结果相同，故按幂等发送。 */
    suspend fun report(request: PushTokenReportRequest): Either<DomainError, Unit> =
        semanticInvoker.invokeSemanticUnit(
            semOperation = "push.token.report",
            paramsJson = rdicParamsJson.encodeToString(PushTokenReportRequest.serializer(), request),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )
}
