/*
 * Caches one task list per owner key as JSON, plus the time it was written. Callers check its age
 * with isFresh or savedAtMs, then fetch the data with read.
 */
package com.yy.myuko.shared.data.welfare.local

import com.russhwolf.settings.Settings
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.welfare.model.TaskListApiData
import kotlinx.serialization.json.Json

class WelfareCacheSettings(factory: Settings.Factory) {
    private val settings = factory.create("welfareTaskCache")

    /**
     * Checks only the saved time, not the data, so it can return true even when read returns null.
     */
    fun isFresh(ownerKey: String, maxAgeMillis: Long): Boolean {
        val savedAtMs = settings.getLongOrNull(timeKey(ownerKey)) ?: return false
        val age = currentTimeMillis() - savedAtMs
        // Saved at 1000, now 1500 and max 600 gives an age of 500, which is fresh. A saved time
        // later than now gives a negative age, which counts as stale.
        return age in 0..maxAgeMillis
    }
    fun read(ownerKey: String): TaskListApiData? {
        val raw = settings.getStringOrNull(dataKey(ownerKey)) ?: return null
        // Any decode failure yields null, but the saved time stays behind.
        return runCatching { json.decodeFromString(TaskListApiData.serializer(), raw) }.getOrNull()
    }

    fun savedAtMs(ownerKey: String): Long? = settings.getLongOrNull(timeKey(ownerKey))
    fun write(ownerKey: String, value: TaskListApiData) {
        settings.putString(
            dataKey(ownerKey),
            json.encodeToString(TaskListApiData.serializer(), value),
        )
        // The time is written after the data, so a saved time exists only once its data write has
        // been issued.
        settings.putLong(timeKey(ownerKey), currentTimeMillis())
    }
    fun clearAll() {
        // Removes the data and time of every owner in this store, not just one.
        settings.clear()
    }
    private fun dataKey(ownerKey: String): String = "v1:$ownerKey:data"
    private fun timeKey(ownerKey: String): String = "v1:$ownerKey:savedAt"
    companion object {
        private val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
