/*
 * Keeps the page templates as one JSON-encoded map under a single settings key, restore reads it
 * back, and apply writes it after a fetch.
 */
package com.yy.myuko.business.skins.data.local

import com.yy.myuko.business.skins.data.models.PageTemplate
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/** Local copy of the page templates (page id → template). */
class PageTemplateStore(private val skinsSettings: SkinsSettings) {
    private val serializer = MapSerializer(String.serializer(), PageTemplate.serializer())

    fun restore(): Map<String, PageTemplate> {
        val raw = skinsSettings.settings.getStringOrNull(KEY) ?: return emptyMap()
        // Stored data that can no longer be decoded yields an empty map, the same result as when
        // nothing is stored.
        return runCatching { skinsSettings.json.decodeFromString(serializer, raw) }.getOrDefault(emptyMap())
    }

    /** [notModified] keeps [current]; otherwise [incoming] replaces it and is stored. */
    fun apply(
        current: Map<String, PageTemplate>,
        incoming: Map<String, PageTemplate>,
        notModified: Boolean,
    ): Map<String, PageTemplate> {
        if (notModified) return current
        // The incoming map is written whole, so an empty incoming map clears every stored
        // template.
        skinsSettings.settings.putString(KEY, skinsSettings.json.encodeToString(serializer, incoming))
        return incoming
    }

    private companion object {
        const val KEY = "page_templates"
    }
}
