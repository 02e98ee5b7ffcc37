/*
 * Per-account record of the chosen download-concurrency tier, kept until the server confirms it.
 */
package com.yy.myuko.shared.data.membership.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyLocalStore
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRecord

/**
 * Stores each record as three keys in the downloadConcurrency settings, namespaced by account.
 */
class DownloadConcurrencyLocalSettings(factory: Settings.Factory) : DownloadConcurrencyLocalStore {
    private val settings: Settings = factory.create("downloadConcurrency")

    override fun read(accountId: String): DownloadConcurrencyRecord? {
        // Without a stored chosen value there is no record, whatever pending or currentMax hold.
        val chosen = settings.getIntOrNull(key(accountId, "chosen")) ?: return null
        // pending defaults to false when its key is missing.
        return DownloadConcurrencyRecord(
            chosen = chosen,
            pending = settings.getBoolean(key(accountId, "pending"), false),
            currentMax = settings.getIntOrNull(key(accountId, "currentMax")),
        )
    }

    override fun write(accountId: String, record: DownloadConcurrencyRecord) {
        settings.putInt(key(accountId, "chosen"), record.chosen)
        settings.putBoolean(key(accountId, "pending"), record.pending)
        // A null currentMax removes the key, so read returns null rather than an earlier value.
        record.currentMax?.let { settings.putInt(key(accountId, "currentMax"), it) }
            ?: settings.remove(key(accountId, "currentMax"))
    }

    override fun clear(accountId: String) {
        // Removes all three keys, so a later read returns null.
        listOf("chosen", "pending", "currentMax").forEach { settings.remove(key(accountId, it)) }
    }

    /**
     * Account a1 and field pending give the key v1:a1:pending.
     */
    private fun key(accountId: String, field: String) = "v1:$accountId:$field"
}
