/*
 * Encodes the request to JSON with the shared RDIC Json settings and invokes it as the semantic
 * unit "subscription.toggle" with the optional invoker and session manager. The call yields Unit
 * on success or a DomainError.
 */
package com.yy.myuko.shared.data.subscription.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.getRdicParamsJson
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.subscription.model.ToggleSubscriptionRequest
import kotlinx.serialization.encodeToString

/**
 * Both dependencies default to null, so the class can be built without either; the DI module
 * passes null when one is not registered.
 */
class SubscriptionApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null
) {
    suspend fun toggleSubscription(request: ToggleSubscriptionRequest): Either<DomainError, Unit> =
        invokeSemanticUnit(rdicInvoker, "subscription.toggle", getRdicParamsJson().encodeToString(request), authSessionManager, false, null)
}
