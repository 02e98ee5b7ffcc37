/*
 * Local state of the hotplug flow: the last reported progress of the current task (kept across
 * restarts in a DataStore file, so a start after an install can report how loading went).
 */
package com.yy.myuko.business.hotplug.store

import androidx.datastore.core.DataStore
import androidx.datastore.core.okio.OkioSerializer
import com.yy.myuko.business.hotplug.model.PatchReportEventType
import com.yy.myuko.component.datastore.DataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import okio.BufferedSink
import okio.BufferedSource

class HotplugStore(private val localStore: LocalStore) {

    /** Where the progress is kept. */
    interface LocalStore {
        suspend fun read(): Progress?
        suspend fun write(progress: Progress?)
    }

    /**
     * The last progress of a task. [progressInfo] is local-only extra data; reports about a
     * package put its id and fallback depth there as JSON.
     */
    @Serializable
    data class Progress(
        val taskId: String,
        val bizType: String,
        val eventType: PatchReportEventType,
        val progress: Int?,
        val progressInfo: String?,
        val errorCode: String?,
        val errorMessage: String?,
        val updateTimestamp: Long,
    ) {
        private val info: JsonObject?
            get() = progressInfo?.let { runCatching { Json.parseToJsonElement(it) as? JsonObject }.getOrNull() }

        val updatePackageId: String
            get() = info?.get(KEY_UPDATE_PACKAGE_ID)?.jsonPrimitive?.content.orEmpty()

        val fallbackDepth: Int
            get() = info?.get(KEY_FALLBACK_DEPTH)?.jsonPrimitive?.intOrNull ?: 0

        companion object {
            const val KEY_UPDATE_PACKAGE_ID = "updatePackageId"
            const val KEY_FALLBACK_DEPTH = "fallbackDepth"
        }
    }

    suspend fun getPatchProgress(): Progress? = localStore.read()

    suspend fun recordPatchProgress(progress: Progress) = localStore.write(progress)

    suspend fun clearPatchProgress() = localStore.write(null)

    /** [LocalStore] in the DataStore file "hotplug_patch_state.json". */
    class PatchStateDataStore(private val dataStoreFactory: DataStoreFactory) : LocalStore {
        private val store: DataStore<PatchState> by lazy { sharedStore(dataStoreFactory) }

        override suspend fun read(): Progress? = store.data.first().progress

        override suspend fun write(progress: Progress?) {
            store.updateData { PatchState(progress) }
        }

        private companion object {
            const val FILE_NAME = "hotplug_patch_state.json"
            private var instance: DataStore<PatchState>? = null

            /** DataStore allows one instance per file in a process. */
            @Synchronized
            fun sharedStore(factory: DataStoreFactory): DataStore<PatchState> =
                instance ?: factory.create(FILE_NAME, PatchStateSerializer).also { instance = it }
        }
    }

    @Serializable
    internal data class PatchState(val progress: Progress? = null)

    internal object PatchStateSerializer : OkioSerializer<PatchState> {
        private val json = Json { ignoreUnknownKeys = true }
        override val defaultValue: PatchState = PatchState()
        override suspend fun readFrom(source: BufferedSource): PatchState =
            json.decodeFromString(PatchState.serializer(), source.readUtf8())
        override suspend fun writeTo(t: PatchState, sink: BufferedSink) {
            sink.writeUtf8(json.encodeToString(PatchState.serializer(), t))
        }
    }
}

/** [HotplugStore.LocalStore] in memory (tests, platforms without files). */
class InMemoryHotplugLocalStore : HotplugStore.LocalStore {
    private var progress: HotplugStore.Progress? = null
    override suspend fun read(): HotplugStore.Progress? = progress
    override suspend fun write(progress: HotplugStore.Progress?) {
        this.progress = progress
    }
}
