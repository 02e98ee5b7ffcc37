/*
 * Keeps, for each account, the set of blocked author IDs, and persists them in Settings as one
 * JSON string. The map is read once at construction and then served from memory. Every change
 * rewrites the whole stored map under the same lock that snapshot reads with.
 */
package com.yy.myuko.shared.data.report.local

import com.russhwolf.settings.Settings
import com.yy.myuko.core.platform.thisLogger
import com.yy.myuko.shared.domain.report.BlockedAuthorStore
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class BlockedAuthorSettingsStore(
    settingsFactory: Settings.Factory,
) : BlockedAuthorStore {
    private val lock = Any()
    private val logger = thisLogger()
    private val settings = settingsFactory.create("blockedAuthorSettings")
    /**
     * Must stay after settings and logger, because readPersistedState uses both while fields are
     * still being initialised.
     */
    private val authorIdsByAccount = readPersistedState().toMutableMap()

    override fun record(accountId: String, authorId: String) {
        if (accountId.isBlank() || authorId.isBlank()) return
        synchronized(lock) {
            // Adding to a set ignores duplicates, so an author who is already recorded leaves the
            // set equal and the next line skips the write. An account's first author compares
            // against null and is always written.
            val updated = authorIdsByAccount[accountId].orEmpty() + authorId
            if (updated == authorIdsByAccount[accountId]) return
            authorIdsByAccount[accountId] = updated
            settings.putString(
                "blockedAuthorsByAccount",
                json.encodeToString(
                    BlockedAuthorsData.serializer(),
                    BlockedAuthorsData(authorIdsByAccount.toMap()),
                ),
            )
        }
    }

    override fun snapshot(accountId: String): Set<String> = synchronized(lock) {
        // Returns a copy, so later record calls do not change a set the caller already holds. An
        // unknown account gives an empty set.
        authorIdsByAccount[accountId].orEmpty().toSet()
    }

    private fun readPersistedState(): Map<String, Set<String>> {
        val raw = settings.getStringOrNull("blockedAuthorsByAccount") ?: return emptyMap()
        // Corrupt stored JSON is logged and treated as empty, and the next record then overwrites
        // it with only the in-memory state.
        return runCatching { json.decodeFromString(BlockedAuthorsData.serializer(), raw).authorIdsByAccount }
            .onFailure { logger.w(it) { "读取账号拉黑作者状态失败，回退为空状态" } }
            .getOrDefault(emptyMap())
    }

    @Serializable
    private data class BlockedAuthorsData(
        val authorIdsByAccount: Map<String, Set<String>> = emptyMap(),
    )

    private companion object {
        private val json = Json {
            // Lets stored JSON that carries extra fields still decode.
            ignoreUnknownKeys = true
        }
    }
}
