package com.yy.myuko.shared.data.search.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.search.repository.SearchHistoryRepository
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/** The device's search history (most recent first) as one JSON list in its own Settings file. */
class SearchHistorySettings(
    settingsFactory: Settings.Factory,
) : SearchHistoryRepository {
    private val settings: Settings = settingsFactory.create("search_history")
    private val serializer = ListSerializer(String.serializer())

    /** A missing or unreadable value reads as an empty history. */
    override fun readHistory(): List<String> {
        val raw = settings.getStringOrNull(KEY) ?: return emptyList()
        return runCatching { Json.decodeFromString(serializer, raw) }.getOrDefault(emptyList())
    }

    override fun saveHistory(history: List<String>) {
        settings.putString(KEY, Json.encodeToString(serializer, history))
    }

    override fun clearHistory() {
        settings.remove(KEY)
    }

    private companion object {
        const val KEY = "history"
    }
}
