/*
 * Declares banner loading by key, split into a cached read that cannot fail and a fetch that
 * reports failure as a DomainError.
 */
package com.yy.myuko.shared.domain.banner.repository

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.banner.model.BannersResult

interface BannerRepository {

    suspend fun getCachedBanners(key: String): BannersResult?

    suspend fun getBanners(key: String): Either<DomainError, BannersResult>

    /** Clears cached banners. The default implementation does nothing and returns true. */
    suspend fun clearBannerCache(): Boolean = true
}
