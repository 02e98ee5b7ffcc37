/*
 * Fetches the current splash configuration through the RDIC invoker and decodes the reply into
 * SplashApiData.
 */
package com.yy.myuko.shared.data.splash.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.splash.model.SplashApiData

/** Client of the RDIC op `splash.list` (the current splash configuration; no params). */
class SplashApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * The params are the literal empty JSON object. The invoker and session manager may be null,
     * because the module injects them with getOrNull; both are passed on unchanged.
     */
    suspend fun getSplashes(): Either<DomainError, SplashApiData> =
        rdicInvoker.invokeSemantic(
            "splash.list",
            "{}",
            SplashApiData.serializer(),
            authSessionManager,
            true,
        )
}
