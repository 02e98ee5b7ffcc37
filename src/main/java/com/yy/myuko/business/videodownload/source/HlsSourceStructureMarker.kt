/*
 * Saves and loads a StoredHlsStructure as a JSON file inside the given directory; read gives null
 * when the file is absent or unreadable, and write replaces any earlier file.
 */
package com.yy.myuko.business.videodownload.source

import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import kotlinx.io.readString
import kotlinx.io.writeString
import kotlinx.serialization.json.Json

/** The HLS structure of a part's source, kept as JSON beside its segments. */
object HlsSourceStructureMarker {
    private const val FILE_NAME = "hls_structure.json"
    /**
     * Unknown keys are skipped, so a file holding extra fields still decodes.
     */
    private val json = Json { ignoreUnknownKeys = true }

    fun read(dir: Path): StoredHlsStructure? {
        val file = Path(dir, FILE_NAME)
        if (!SystemFileSystem.exists(file)) return null
        // A read or decode failure yields null, just like a missing file.
        return runCatching {
            json.decodeFromString(StoredHlsStructure.serializer(), SystemFileSystem.source(file).buffered().use { it.readString() })
        }.getOrNull()
    }

    fun write(dir: Path, stored: StoredHlsStructure) {
        // The sink opens without append, so earlier content is overwritten.
        SystemFileSystem.sink(Path(dir, FILE_NAME)).buffered().use {
            it.writeString(json.encodeToString(StoredHlsStructure.serializer(), stored))
        }
    }
}
