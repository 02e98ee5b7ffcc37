package com.yy.myuko.feature.storagemanager

import java.io.File
import kotlinx.io.Sink
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/** Disk space checks and file access for downloads and caches. */
interface StorageManager {
    /** Free bytes usable by the app on the storage that holds its files. */
    fun getAvailableSpace(): Long

    /** Whether [requiredBytes] fit into the free space. */
    fun checkSpace(requiredBytes: Long): SpaceCheckResult

    /** Whether free space has dropped below [LOW_SPACE_BYTES]. */
    fun isStorageLow(): Boolean = getAvailableSpace() < LOW_SPACE_BYTES

    /** Opens [path] for writing (parents are created); [append] continues an existing file. */
    fun write(path: Path, append: Boolean = false): Sink

    /** Deletes [path] and everything below it; a missing path is not an error. */
    fun deleteRecursively(path: Path)

    companion object {
        const val LOW_SPACE_BYTES: Long = 200L * 1024 * 1024
    }
}

/** [StorageManager] on the local file system; [defaultBaseDir] is the app cache that could be cleared. */
class StorageManagerImpl(private val defaultBaseDir: Path) : StorageManager {

    override fun getAvailableSpace(): Long {
        var dir: File? = File(defaultBaseDir.toString())
        while (dir != null && !dir.exists()) dir = dir.parentFile
        return dir?.usableSpace ?: 0L
    }

    override fun checkSpace(requiredBytes: Long): SpaceCheckResult {
        val available = getAvailableSpace()
        return if (available >= requiredBytes) {
            SpaceCheckResult.Sufficient.INSTANCE
        } else {
            SpaceCheckResult.Insufficient(requiredBytes, available, sizeOf(File(defaultBaseDir.toString())))
        }
    }

    override fun write(path: Path, append: Boolean): Sink {
        path.parent?.let { SystemFileSystem.createDirectories(it, mustCreate = false) }
        return SystemFileSystem.sink(path, append = append).buffered()
    }

    override fun deleteRecursively(path: Path) {
        File(path.toString()).deleteRecursively()
    }

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles().orEmpty().sumOf { sizeOf(it) } else file.length()
}
