package com.yy.myuko.shared.data.search.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.search.model.SearchConfigApiData
import com.yy.myuko.shared.data.search.model.SearchSuggestApiData
import com.yy.myuko.shared.data.search.model.SearchSuggestRequest
import com.yy.myuko.shared.data.search.model.SearchVideosApiData
import com.yy.myuko.shared.data.search.model.SearchVideosRequest
import kotlinx.serialization.json.JsonObject

/** Client of the RDIC `search.*` ops. */
class SearchApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authSessionManager: AuthSessionManager? = null,
) {
    /** `search.config`: default keyword and hot-search list. */
    suspend fun getSearchConfig(): Either<DomainError, SearchConfigApiData> =
        rdicInvoker.invokeSemantic(
            "search.config",
            rdicParamsJson.encodeToString(JsonObject.serializer(), JsonObject(emptyMap())),
            SearchConfigApiData.serializer(),
            authSessionManager,
            true,
        )

    /** `search.suggest`: videos whose title matches what has been typed so far. */
    suspend fun getSuggestions(keyword: String, limit: Int): Either<DomainError, SearchSuggestApiData> =
        rdicInvoker.invokeSemantic(
            "search.suggest",
            rdicParamsJson.encodeToString(SearchSuggestRequest.serializer(), SearchSuggestRequest(keyword, limit)),
            SearchSuggestApiData.serializer(),
            authSessionManager,
            true,
        )

    /** `search.videos`: one page of videos for a keyword, sort and filter. */
    suspend fun searchVideos(request: SearchVideosRequest): Either<DomainError, SearchVideosApiData> =
        rdicInvoker.invokeSemantic(
            "search.videos",
            rdicParamsJson.encodeToString(SearchVideosRequest.serializer(), request),
            SearchVideosApiData.serializer(),
            authSessionManager,
            true,
        )
}
