package com.yy.myuko.shared.data.danmaku.local

import androidx.datastore.core.DataStore
import com.yy.myuko.component.datastore.DataStoreFactory
import com.yy.myuko.shared.data.danmaku.model.DanmakuPreferences

/** The danmaku preferences file ("danmaku_preferences.json"), one DataStore per process. */
class DanmakuDataStore(private val factory: DataStoreFactory) {
    val data: DataStore<DanmakuPreferences> get() = sharedStore(factory)

    private companion object {
        const val FILE_NAME = "danmaku_preferences.json"
        private var instance: DataStore<DanmakuPreferences>? = null

        /** DataStore allows one instance per file in a process. */
        @Synchronized
        fun sharedStore(factory: DataStoreFactory): DataStore<DanmakuPreferences> =
            instance ?: factory.create(FILE_NAME, DanmakuPreferencesSerializer()).also { instance = it }
    }
}
