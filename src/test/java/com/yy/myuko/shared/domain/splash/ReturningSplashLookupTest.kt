/*
 * Checks GetCachedReturningSplashUseCase.lookup and SplashPrefetchUseCase against an in-memory
 * SplashRepository and an image preloader backed by a set of URLs. lookup takes the current time
 * as an argument, so the tests pass fixed epoch milliseconds. A cached record inside its time
 * window gives Hit when its image is on disk, and ConfigOnly with just its timing when the image
 * is not. Outside the window, or with no record, lookup gives None. Prefetch stores the record
 * only once its image has downloaded, and after a failed fetch the lookup finds nothing.
 */
package com.yy.myuko.shared.domain.splash

import arrow.core.Either
import com.yy.myuko.shared.domain.splash.error.SplashError
import com.yy.myuko.shared.domain.splash.model.SplashAdFreeMemo
import com.yy.myuko.shared.domain.splash.model.SplashDataContent
import com.yy.myuko.shared.domain.splash.usecase.GetCachedReturningSplashUseCase
import com.yy.myuko.shared.domain.splash.usecase.ReturningSplashLookup
import com.yy.myuko.shared.domain.splash.usecase.SplashPrefetchUseCase
import com.yy.myuko.shared.domain.splash.usecase.SplashTimeWindowValidator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Robolectric: the use cases log through Kermit's Logcat writer. */
@RunWith(RobolectricTestRunner::class)
class ReturningSplashLookupTest {
    /**
     * `cache` is the only state kept. First-launch checks always report false, and the ad-free
     * memo calls do nothing.
     */
    private class MemoryRepository(var cache: SplashDataContent? = null) : SplashRepository {
        /**
         * Defaults to a Left, so a prefetch fails unless a test sets a Right first.
         */
        var fetchResult: Either<SplashError, SplashDataContent> = Either.Left(SplashError.NoSplashDataError)
        override fun isFirstLaunch() = false
        override fun alreadyFirstLaunch() = Unit
        override suspend fun fetchSplashContent() = fetchResult
        override fun readReturningCache() = cache
        override fun writeReturningCache(content: SplashDataContent) { cache = content }
        override fun clearReturningCache() { cache = null }
        override fun readSplashAdFreeMemo(): SplashAdFreeMemo? = null
        override fun writeSplashAdFreeMemo(memo: SplashAdFreeMemo) = Unit
        override fun clearSplashAdFreeMemo() = Unit
    }

    /**
     * With downloads = false, preload reports failure and leaves the URL off `onDisk`, so isCached
     * stays false for it.
     */
    private class DiskPreloader(val onDisk: MutableSet<String> = mutableSetOf(), val downloads: Boolean = true) :
        SplashImagePreloader {
        override fun isCached(url: String) = url in onDisk
        override suspend fun preload(url: String): Boolean {
            if (downloads) onDisk += url
            return downloads
        }
    }

    /**
     * SplashTimeWindowValidator parses showStartTime and showEndTime. inWindow lies between them
     * and afterWindow lies after the end.
     */
    private val returning = SplashDataContent(
        imageUrl = "http://127.0.0.1/splash.png",
        durationSeconds = 3,
        skipEnabled = false,
        showStyle = 2,
        showStartTime = "2026-01-01 00:00:00",
        showEndTime = "2026-01-31 23:59:59",
    )
    /**
     * Epoch milliseconds, passed as `now` to lookup.
     */
    private val inWindow = 1_768_000_000_000L // 2026-01-09 UTC
    private val afterWindow = 1_780_000_000_000L // 2026-05-28 UTC

    private fun lookup(repo: SplashRepository, preloader: SplashImagePreloader, now: Long) =
        GetCachedReturningSplashUseCase(repo, SplashTimeWindowValidator(), preloader).lookup(now)

    @Test
    fun cachedImageInsideItsWindowIsAHit() {
        // Putting the image URL in the set makes isCached true for it without any preload call.
        val preloader = DiskPreloader(mutableSetOf(returning.imageUrl))
        assertEquals(ReturningSplashLookup.Hit(returning), lookup(MemoryRepository(returning), preloader, inWindow))
    }

    @Test
    fun recordWithoutImageOnDiskGivesItsTimingOnly() {
        assertEquals(
            ReturningSplashLookup.ConfigOnly(durationSeconds = 3, skipEnabled = false),
            lookup(MemoryRepository(returning), DiskPreloader(), inWindow),
        )
    }

    @Test
    fun outsideTheWindowOrWithoutRecordIsNone() {
        val preloader = DiskPreloader(mutableSetOf(returning.imageUrl))
        assertEquals(ReturningSplashLookup.None, lookup(MemoryRepository(returning), preloader, afterWindow))
        assertEquals(ReturningSplashLookup.None, lookup(MemoryRepository(null), preloader, inWindow))
    }

    @Test
    fun prefetchCachesOnlyAfterTheImageDownloadedAndLookupThenHits() = runBlocking {
        val repo = MemoryRepository()
        repo.fetchResult = Either.Right(returning)
        // The image download fails, so no record is written and the cache stays null.
        SplashPrefetchUseCase(repo, DiskPreloader(downloads = false))()
        assertNull(repo.cache)
        val preloader = DiskPreloader()
        // This time the download succeeds, adding the URL to this preloader's set and the record
        // to the cache. Reusing the same preloader then gives a Hit.
        SplashPrefetchUseCase(repo, preloader)()
        assertEquals(ReturningSplashLookup.Hit(returning), lookup(repo, preloader, inWindow))
        repo.fetchResult = Either.Left(SplashError.NoSplashDataError)
        // After a failed fetch the lookup is None even though the image is still on disk, so the
        // stored record no longer counts.
        SplashPrefetchUseCase(repo, preloader)()
        assertEquals(ReturningSplashLookup.None, lookup(repo, preloader, inWindow))
    }
}
