/*
 * Fetches the signed-in user's waiting phone confirmation requests and sends answers over RDIC,
 * with an auth token required for both calls. pending() takes one monotonic receive time for the
 * whole decoded batch and maps each server item through toRequest. toRequest turns the relative
 * expiresIn into an absolute deadline on that clock. answer() encodes the answer with the shared
 * RDIC JSON settings and yields either Unit or a DomainError.
 */
package com.yy.myuko.shared.data.phoneconfirm.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmRequest
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmType
import com.yy.myuko.shared.domain.phoneconfirm.model.monotonicMillis

/** RDIC client of phone confirmation: the signed-in user's waiting requests and the answers. */
class PhoneConfirmApi(
    private val rdicInvoker: SemanticInvoker,
    private val authSessionManager: AuthSessionManager,
) {
    /** The waiting requests; items of a type this build does not know, or without an id, are left out. */
    suspend fun pending(): Either<DomainError, List<PhoneConfirmRequest>> =
        rdicInvoker.invokeSemantic(
            context = PhoneConfirmContract.OP_PENDING,
            paramsJson = "{}",
            decode = PhoneConfirmPendingResponse.serializer(),
            authSessionManager = authSessionManager,
            requiresAuthToken = true,
        ).map { response ->
            val received = monotonicMillis()
            // Rejected items vanish silently, and an empty items list gives an empty list rather
            // than an error.
            response.items.mapNotNull { it.toRequest(received) }
        }

    suspend fun answer(answer: PhoneConfirmAnswer): Either<DomainError, Unit> =
        rdicInvoker.invokeSemanticUnit(
            context = PhoneConfirmContract.OP_ANSWER,
            paramsJson = rdicParamsJson.encodeToString(PhoneConfirmAnswer.serializer(), answer),
            authSessionManager = authSessionManager,
            requiresAuthToken = true,
        )
}

/** The time left is counted from [receivedAtMillis], on the request's monotonic clock. */
private fun PhoneConfirmPendingItem.toRequest(receivedAtMillis: Long): PhoneConfirmRequest? {
    // The type is checked before the id, so an item of unknown type is dropped whatever its id
    // holds.
    val type = PhoneConfirmType.fromWire(type) ?: return null
    if (requestId.isBlank()) return null
    // Blank optional strings become null and createdAt passes through unchanged. Example:
    // expiresIn 30000 received at monotonic 1000 gives expiresAtMillis 31000, and a missing
    // expiresIn gives no deadline.
    return PhoneConfirmRequest(
        requestId = requestId,
        type = type,
        choices = choices,
        pcDeviceName = pcDeviceName?.takeIf { it.isNotBlank() },
        platform = platform?.takeIf { it.isNotBlank() },
        ipRegion = ipRegion?.takeIf { it.isNotBlank() },
        createdAtMillis = createdAt,
        expiresAtMillis = expiresIn?.let { receivedAtMillis + it },
    )
}
