package com.yy.myuko.shared.data.cache

import com.yy.myuko.core.io.CacheClearPolicy
import com.yy.myuko.core.io.ClearableCache
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.io.files.Path

/** A cache that is one directory under the cache dir ([CacheClearPolicy.directoryOf]). */
class FileCacheBucket(
    private val cacheDir: Path,
    override val target: ClearableCache,
) : CacheBucket {

    private val directory: File get() = File(CacheClearPolicy.directoryOf(cacheDir, target).toString())

    override suspend fun clear(): Unit = withContext(Dispatchers.IO) {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }

    override suspend fun sizeBytes(): Long = withContext(Dispatchers.IO) { directorySizeBytes(directory) }
}

/** Bytes of all files below [directory]; 0 when it does not exist. */
internal fun directorySizeBytes(directory: File): Long =
    directory.walkTopDown().filter { it.isFile }.sumOf { it.length() }
