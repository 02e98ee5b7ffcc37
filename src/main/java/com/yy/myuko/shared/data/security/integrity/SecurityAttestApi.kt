/*
 * Encodes a SecurityAttestRequest with rdicParamsJson and sends it to the "security.attest"
 * service through invokeSemanticUnit, with the session manager and requiresAuth set to true.
 */
package com.yy.myuko.shared.data.security.integrity

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager

/**
 * 安全自检上报客户端：走 RDIC `security.attest`。
 */
class SecurityAttestApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /** 上报客户端完整性判定（需要登录态） */
    suspend fun report(request: SecurityAttestRequest): Either<DomainError, Unit> {
        val paramsJson = rdicParamsJson.encodeToString(SecurityAttestRequest.serializer(), request)
        // The Either from the invocation is returned unchanged, so any DomainError reaches the
        // caller as Left; this method neither retries nor logs.
        return rdicInvoker.invokeSemanticUnit(
            service = "security.attest",
            paramsJson = paramsJson,
            authSessionManager = authSessionManager,
            requiresAuth = true,
        )
    }
}
