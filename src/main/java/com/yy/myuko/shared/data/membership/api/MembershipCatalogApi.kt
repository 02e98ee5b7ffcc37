/*
 * Reads the membership level catalog over RDIC (membership.catalog).
 */
package com.yy.myuko.shared.data.membership.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.membership.model.MembershipCatalogApiData

/**
 * Both dependencies default to null and are passed on unchanged to invokeSemantic.
 */
class MembershipCatalogApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * A read with an empty params object, flagged idempotent.
     */
    suspend fun getCatalog(): Either<DomainError, MembershipCatalogApiData> =
        rdicInvoker.invokeSemantic(
            semOperation = "membership.catalog",
            paramsJson = "{}",
            dataSerializer = MembershipCatalogApiData.serializer(),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )
}
