/*
 * The splash repository: local state through SplashCacheSettings, the current configuration
 * through the splash.list op. The server's first splash is the one the app uses; an empty list
 * means the server has none (NoSplashDataError), a failed call is a Generic error.
 */
package com.yy.myuko.shared.data.splash

import arrow.core.Either
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.data.splash.api.SplashApi
import com.yy.myuko.shared.data.splash.local.SplashCacheSettings
import com.yy.myuko.shared.data.splash.model.SplashItem
import com.yy.myuko.shared.domain.splash.SplashRepository
import com.yy.myuko.shared.domain.splash.error.SplashError
import com.yy.myuko.shared.domain.splash.model.SplashAdFreeMemo
import com.yy.myuko.shared.domain.splash.model.SplashDataContent

/** 开屏数据仓库实现。 */
class SplashRepositoryImpl(
    private val api: SplashApi,
    private val cache: SplashCacheSettings,
) : SplashRepository {

    /**
     * Stays true until alreadyFirstLaunch has run once, because nothing in the store removes the
     * launched flag.
     */
    override fun isFirstLaunch(): Boolean = cache.isFirstLaunch()

    override fun alreadyFirstLaunch() = cache.markLaunched()

    /**
     * A failed call keeps its cause, converted by toGenericError, inside Generic. A successful
     * reply with an empty list is kept apart as NoSplashDataError, so callers can tell "no splash"
     * from "call failed".
     */
    override suspend fun fetchSplashContent(): Either<SplashError, SplashDataContent> =
        when (val result = api.getSplashes()) {
            is Either.Left -> Either.Left(SplashError.Generic(result.value.toGenericError()))
            is Either.Right -> result.value.list.firstOrNull()
                ?.let { Either.Right(it.toContent()) }
                ?: Either.Left(SplashError.NoSplashDataError)
        }

    /**
     * Null both when nothing is cached and when the stored JSON can't be decoded.
     */
    override fun readReturningCache(): SplashDataContent? = cache.readReturning()?.toContent()

    /**
     * The stored item gets the default empty id, because SplashDataContent carries no id through
     * toItem.
     */
    override fun writeReturningCache(content: SplashDataContent) = cache.writeReturning(content.toItem())

    override fun clearReturningCache() = cache.clearReturning()

    override fun readSplashAdFreeMemo(): SplashAdFreeMemo? = cache.readAdFreeMemo()

    /**
     * Passed through unchanged. The store converts the memo to its own JSON form.
     */
    override fun writeSplashAdFreeMemo(memo: SplashAdFreeMemo) = cache.writeAdFreeMemo(memo)

    override fun clearSplashAdFreeMemo() = cache.clearAdFreeMemo()

    /**
     * This mapper and toItem below must list the same fields. A field added to only one of them is
     * lost when content is written to the returning cache and read back.
     */
    private fun SplashItem.toContent() = SplashDataContent(
        imageUrl = imageUrl,
        videoUrl = videoUrl,
        durationSeconds = durationSeconds,
        skipEnabled = skipEnabled,
        showStyle = showStyle,
        showStartTime = showStartTime,
        showEndTime = showEndTime,
    )

    private fun SplashDataContent.toItem() = SplashItem(
        imageUrl = imageUrl,
        videoUrl = videoUrl,
        durationSeconds = durationSeconds,
        skipEnabled = skipEnabled,
        showStyle = showStyle,
        showStartTime = showStartTime,
        showEndTime = showEndTime,
    )
}
