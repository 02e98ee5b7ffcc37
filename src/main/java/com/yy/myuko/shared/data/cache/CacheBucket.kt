package com.yy.myuko.shared.data.cache

import com.yy.myuko.core.io.ClearableCache

/** One clearable cache of the app, counted and cleared on the cache settings page. */
interface CacheBucket {
    /** Which of the app's caches this bucket holds. */
    val target: ClearableCache

    /** Removes the cached content. */
    suspend fun clear()

    /** Bytes the cache holds now. */
    suspend fun sizeBytes(): Long
}

/** Wall-clock time in milliseconds, the default clock of the response caches. */
fun systemTimeMillis(): Long = System.currentTimeMillis()
