package com.yy.myuko.shared.data.download.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.base.rdic.invokeSemantic as rdicInvokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import kotlinx.serialization.KSerializer

/**
 * The form [DownloadApi] calls: [resourceId] is the op, [body] its params; [isIdempotent] marks
 * the reads. [isActionSemanticResource] marks an op that acts on a held resource (a renewal): it
 * does not change the wire call here.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun <T> SemanticInvoker?.invokeSemantic(
    resourceId: String,
    body: String,
    payloadSerializer: KSerializer<T>,
    authSessionManager: RdicSessionAuthority?,
    isIdempotent: Boolean,
    isActionSemanticResource: Boolean = false,
): Either<DomainError, T> =
    rdicInvokeSemantic(resourceId, body, payloadSerializer, authSessionManager, isIdempotent, adSignature = null)
