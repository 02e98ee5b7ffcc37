/*
 * Fetches the home guide entries through the semantic op guide.list, sending an empty JSON object
 * and decoding the reply into GuidesApiData. The invoker and session manager, either of which may
 * be null, go to invokeSemantic untouched.
 */
package com.yy.myuko.shared.data.guide.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.guide.model.GuidesApiData

/** The home guide entries over RDIC; both dependencies may be missing (null). */
class GuideApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * Passes true as the last argument, as the read ops of the other APIs do.
     */
    suspend fun getGuides(): Either<DomainError, GuidesApiData> =
        rdicInvoker.invokeSemantic(
            "guide.list",
            "{}",
            GuidesApiData.serializer(),
            authSessionManager,
            true,
        )
}
