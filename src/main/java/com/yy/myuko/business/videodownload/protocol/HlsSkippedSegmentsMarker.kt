package com.yy.myuko.business.videodownload.protocol

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readString
import kotlinx.io.writeString

/**
 * Indices of HLS segments the engine skipped (not stored), kept beside the segments so resume
 * checks and playback leave them out. No marker file means none were skipped.
 */
object HlsSkippedSegmentsMarker {
    private const val FILE_NAME = "skipped_segments"

    fun read(dir: Path): List<Int> {
        val file = Path(dir, FILE_NAME)
        if (!SystemFileSystem.exists(file)) return emptyList()
        return runCatching {
            SystemFileSystem.source(file).buffered().use { it.readString() }
                .split(',').mapNotNull { it.trim().toIntOrNull() }.sorted()
        }.getOrDefault(emptyList())
    }

    /** An empty list removes the marker. */
    fun write(dir: Path, indices: List<Int>) {
        val file = Path(dir, FILE_NAME)
        if (indices.isEmpty()) {
            SystemFileSystem.delete(file, mustExist = false)
            return
        }
        SystemFileSystem.sink(file).buffered().use { it.writeString(indices.sorted().joinToString(",")) }
    }
}
