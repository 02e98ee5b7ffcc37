/*
 * Calls `banner.list` for one category. The category id goes into a BannerListRequest encoded with
 * rdicParamsJson, and the reply is decoded as BannerApiData.
 */
package com.yy.myuko.shared.data.banner.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.banner.model.BannerApiData
import com.yy.myuko.shared.data.banner.model.BannerListRequest

/** Client of the RDIC op `banner.list` (one of the first-screen ops). */
class BannerApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /**
     * The session manager goes along with each call, and the last argument is true, as for the
     * parameterless reads in UserAuthApi.
     */
    suspend fun getBanners(categoryId: String): Either<DomainError, BannerApiData> =
        rdicInvoker.invokeSemantic(
            "banner.list",
            rdicParamsJson.encodeToString(BannerListRequest.serializer(), BannerListRequest(categoryId)),
            BannerApiData.serializer(),
            authSessionManager,
            true,
        )
}
