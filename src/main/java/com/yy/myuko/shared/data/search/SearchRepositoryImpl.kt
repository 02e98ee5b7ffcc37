/*
 * Implements the search repository over SearchApi, mapping each API result to domain models inside
 * Arrow either blocks, so a failed call comes back as a Left DomainError. Only the search config
 * uses the optional raw response cache: getSearchConfig writes it and getCachedSearchConfig reads
 * it back under the same key. With no cache supplied, cached reads return null and writes are
 * skipped.
 */
package com.yy.myuko.shared.data.search

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.search.api.SearchApi
import com.yy.myuko.shared.data.search.mapper.toDomain
import com.yy.myuko.shared.data.search.model.SearchConfigApiData
import com.yy.myuko.shared.data.search.model.SearchVideosApiData
import com.yy.myuko.shared.data.search.model.SearchVideosRequest
import com.yy.myuko.shared.domain.search.model.AllVideosResult
import com.yy.myuko.shared.domain.search.model.SearchConfig
import com.yy.myuko.shared.domain.search.model.Video
import com.yy.myuko.shared.domain.search.repository.SearchRepository

class SearchRepositoryImpl(
    private val searchApi: SearchApi,
    private val rawCache: RawResponseCache?,
) : SearchRepository {

    override suspend fun getCachedSearchConfig(): SearchConfig? {
        // Returns null both when no cache was supplied and when the read yields nothing for the
        // key.
        val cached = rawCache?.read(SEARCH_CONFIG_KEY, SearchConfigApiData.serializer()) ?: return null
        return cached.toDomain()
    }

    override suspend fun getSearchConfig(): Either<DomainError, SearchConfig> = either {
        // bind ends the either block with the API's Left error, so a failed fetch is neither
        // cached nor mapped.
        val data = searchApi.getSearchConfig().bind()
        // Only configs that carry hot search items are cached; cache failures are ignored.
        if (!data.hotSearchData?.items.isNullOrEmpty()) {
            runCatching { rawCache?.write(SEARCH_CONFIG_KEY, SearchConfigApiData.serializer(), data) }
        }
        data.toDomain()
    }

    override suspend fun getSuggestions(
        keyword: String,
        limit: Int,
    ): Either<DomainError, List<Video>> =
        either {
            val data = searchApi.getSuggestions(keyword, limit).bind()
            // Only the response's videos list is mapped, so an empty list gives a Right holding an
            // empty list.
            data.videos.map { it.toDomain() }
        }

    override suspend fun searchVideos(
        keyword: String,
        offset: Int,
        limit: Int,
        sort: String,
        filter: String,
    ): Either<DomainError, AllVideosResult> =
        either {
            // The trailing positional 0 fills the request's sixth parameter, and the other
            // arguments pass through unchanged.
            val data =
                searchApi
                    .searchVideos(
                        SearchVideosRequest(
                            keyword = keyword,
                            offset = offset,
                            limit = limit,
                            sort = sort,
                            filter = filter,
                            0,
                        ),
                    ).bind()
            data.toDomain()
        }
}
