/*
 * Declares the favorites data contract: paged list fetches, favorite and unfavorite calls, and
 * status lookups, each returning Either with a FavoriteError on failure.
 */
package com.yy.myuko.shared.domain.favorite

import arrow.core.Either
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import com.yy.myuko.shared.domain.favorite.model.FavoriteListResult
import com.yy.myuko.shared.domain.favorite.model.FavoriteStatus

interface FavoriteRepository {
    suspend fun getFavoriteList(
        category: Int,
        page: Int,
        pageSize: Int
    ): Either<FavoriteError, FavoriteListResult>

    /**
     * Defaults to null, so there is no cached first page unless an implementation overrides this.
     */
    suspend fun getCachedFavoriteListFirstPage(category: Int, pageSize: Int): FavoriteListResult? = null

    /**
     * By default this only fetches page 1 through getFavoriteList and stores nothing; caching
     * needs an override.
     */
    suspend fun getFavoriteListFirstPageAndCache(
        category: Int,
        pageSize: Int
    ): Either<FavoriteError, FavoriteListResult> =
        getFavoriteList(category = category, page = 1, pageSize = pageSize)

    suspend fun favorite(id: String, type: Int): Either<FavoriteError, FavoriteStatus>

    suspend fun unfavorite(id: String): Either<FavoriteError, Unit>

    suspend fun batchUnfavorite(ids: List<String>): Either<FavoriteError, Unit>

    suspend fun getFavoriteStatus(ids: List<String>, type: Int = 1): Either<FavoriteError, Map<String, Boolean>>

    /**
     * Unless overridden, this returns exactly what getFavoriteList returns for the same arguments.
     */
    suspend fun getSeriesMergedFavoriteList(
        category: Int,
        page: Int,
        pageSize: Int
    ): Either<FavoriteError, FavoriteListResult> = getFavoriteList(category, page, pageSize)
}
