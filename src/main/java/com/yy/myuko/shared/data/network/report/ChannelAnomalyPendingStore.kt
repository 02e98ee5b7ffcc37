/*
 * Keeps anomaly events on disk until they are uploaded. save writes one JSON file per event
 * through a private serializable copy of the event. list reads every .json file back, deletes any
 * that fail to decode or that name an unknown kind, and returns the rest sorted by lastAtMs,
 * oldest first. delete removes the file for one id.
 */
package com.yy.myuko.shared.data.network.report

import java.io.File
import kotlinx.io.files.Path
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Anomaly events waiting for upload. */
interface ChannelAnomalyPendingQueue {
    fun save(event: ChannelAnomalyEvent)

    fun list(): List<ChannelAnomalyEvent>

    fun delete(id: String)
}

@Serializable
private data class StoredAnomaly(
    val id: String,
    val kind: String,
    val reason: String,
    val count: Int,
    val firstAtMs: Long,
    val lastAtMs: Long,
    val fields: Map<String, String> = emptyMap(),
)

/** One JSON file per event in [directory]; files that can't be read are dropped. */
class ChannelAnomalyPendingFileStore(private val directory: Path) : ChannelAnomalyPendingQueue {
    private val json = Json { ignoreUnknownKeys = true }
    private val dir: File get() = File(directory.toString())

    /**
     * Only letters, digits and '-' of the id form the file name, so ids that differ only in other
     * characters share one file and the later save replaces the earlier.
     */
    private fun fileOf(id: String) = File(dir, id.filter { it.isLetterOrDigit() || it == '-' } + ".json")

    override fun save(event: ChannelAnomalyEvent) {
        dir.mkdirs()
        val stored = StoredAnomaly(event.id, event.kind.name, event.reason, event.count, event.firstAtMs, event.lastAtMs, event.fields)
        fileOf(event.id).writeText(json.encodeToString(StoredAnomaly.serializer(), stored))
    }

    override fun list(): List<ChannelAnomalyEvent> =
        dir.listFiles { f -> f.name.endsWith(".json") }.orEmpty().mapNotNull { file ->
            runCatching {
                val s = json.decodeFromString(StoredAnomaly.serializer(), file.readText())
                // valueOf throws on a kind name that no longer exists, which sends the file to the
                // delete branch below.
                ChannelAnomalyEvent(s.id, ChannelAnomalyKind.valueOf(s.kind), s.reason, s.count, s.firstAtMs, s.lastAtMs, s.fields)
            }.getOrElse {
                file.delete()
                null
            }
        }.sortedBy { it.lastAtMs }

    override fun delete(id: String) {
        fileOf(id).delete()
    }
}
