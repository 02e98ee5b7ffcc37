/*
 * Keeps at most one PendingExchange per owner key, stored as JSON in the "welfarePendingExchange"
 * settings store. write overwrites any earlier record, read gives null when nothing is stored or
 * the JSON fails to decode, and clear removes a record only when its key matches.
 */
package com.yy.myuko.shared.data.welfare.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.welfare.PendingExchange
import com.yy.myuko.shared.domain.welfare.PendingExchangeStore
import kotlinx.serialization.json.Json

class PendingExchangeSettings(factory: Settings.Factory) : PendingExchangeStore {
    private val settings: Settings = factory.create("welfarePendingExchange")

    private fun recordKey(ownerKey: String): String =
        "v1:$ownerKey"

    override fun read(ownerKey: String): PendingExchange? {
        val raw = settings.getStringOrNull(recordKey(ownerKey)) ?: return null
        return try {
            json.decodeFromString(PendingExchange.serializer(), raw)
        } catch (_: Throwable) {
            null
        }
    }

    override fun write(ownerKey: String, pending: PendingExchange) {
        settings.putString(recordKey(ownerKey), json.encodeToString(PendingExchange.serializer(), pending))
    }

    override fun clear(ownerKey: String, key: String) {
        // 精准匹配 pending.key 才清
        val current = read(ownerKey)
        // A stored record that fails to decode reads as null, so this check fails and the record
        // is left in place, the same as when the key differs.
        if (current?.key == key) {
            settings.remove(recordKey(ownerKey))
        }
    }

    companion object {
        private val json = Json {
            // Lets a stored record that carries extra fields still decode instead of reading as
            // null.
            ignoreUnknownKeys = true
        }
    }
}
