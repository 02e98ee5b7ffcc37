/*
 * Reads the bubble-skin catalog over RDIC (bubbleSkin.catalog).
 */
package com.yy.myuko.shared.data.bubbleskin.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.bubbleskin.model.BubbleSkinCatalogApiData

/**
 * Both dependencies are nullable with null defaults and are handed as they are to invokeSemantic.
 */
class BubbleSkinCatalogApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Sends an empty params object and decodes the reply with the catalog serializer; it is
     * flagged as idempotent because it only reads.
     */
    suspend fun getCatalog(): Either<DomainError, BubbleSkinCatalogApiData> =
        rdicInvoker.invokeSemantic(
            semOperation = "bubbleSkin.catalog",
            paramsJson = "{}",
            dataSerializer = BubbleSkinCatalogApiData.serializer(),
            authSessionManager = authSessionManager,
            isIdempotent = true,
        )
}
