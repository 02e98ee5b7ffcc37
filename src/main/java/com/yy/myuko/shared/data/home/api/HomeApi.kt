/*
 * Defines the home page's remote source and its RDIC-backed client. Each method wraps its
 * arguments in a request model and encodes it with rdicParamsJson. It then decodes the reply with
 * the matching serializer through invokeSemantic and returns an Either with DomainError on the
 * left. Callers can depend on HomeRemoteDataSource alone, so another implementation can stand in
 * for HomeApi.
 */
package com.yy.myuko.shared.data.home.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.home.model.GuessYouLikeInfo
import com.yy.myuko.shared.data.home.model.RecommendRequest
import com.yy.myuko.shared.data.home.model.VideoModulesApiData
import com.yy.myuko.shared.data.home.model.VideoModulesRequest

/** The home page's remote calls. */
interface HomeRemoteDataSource {
    /**
     * pageKey is nullable, and excludeIds is sent as given without filtering here.
     */
    suspend fun getGuessYouLike(
        categoryId: String,
        excludeIds: List<String>,
        page: Int,
        pageSize: Int,
        pageKey: String?,
    ): Either<DomainError, GuessYouLikeInfo>

    suspend fun getVideoModules(categoryId: String, page: Int, pageSize: Int): Either<DomainError, VideoModulesApiData>
}

/** Client of the RDIC ops `home.load` (video modules) and `home.guessYouLike`. */
class HomeApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) : HomeRemoteDataSource {
    /**
     * RecommendRequest is built positionally, so the argument order here must match its
     * constructor.
     */
    override suspend fun getGuessYouLike(
        categoryId: String,
        excludeIds: List<String>,
        page: Int,
        pageSize: Int,
        pageKey: String?,
    ): Either<DomainError, GuessYouLikeInfo> =
        rdicInvoker.invokeSemantic(
            "home.guessYouLike",
            rdicParamsJson.encodeToString(RecommendRequest.serializer(), RecommendRequest(categoryId, excludeIds, page, pageSize, pageKey)),
            GuessYouLikeInfo.serializer(),
            authSessionManager,
            true,
        )

    /**
     * Loads one page of a category's modules through home.load. Like guessYouLike, it passes true
     * as the last argument.
     */
    override suspend fun getVideoModules(categoryId: String, page: Int, pageSize: Int): Either<DomainError, VideoModulesApiData> =
        rdicInvoker.invokeSemantic(
            "home.load",
            rdicParamsJson.encodeToString(VideoModulesRequest.serializer(), VideoModulesRequest(categoryId, page, pageSize)),
            VideoModulesApiData.serializer(),
            authSessionManager,
            true,
        )
}
