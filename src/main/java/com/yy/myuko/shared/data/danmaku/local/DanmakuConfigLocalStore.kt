/*
 * Exposes the synced danmaku settings to the client-config sync engine as key/value maps for one
 * owner. pendingUpload hands over the local change. markUploaded clears the pending flag once the
 * sent values still match what is stored. applyServerValues merges server values in unless a local
 * change for that owner is still pending.
 */
package com.yy.myuko.shared.data.danmaku.local

import com.yy.myuko.shared.data.config.sync.ClientConfigLocalStore
import com.yy.myuko.shared.data.danmaku.mapper.toDanmakuConfig
import com.yy.myuko.shared.data.danmaku.mapper.toDomain
import com.yy.myuko.shared.data.danmaku.mapper.toServerValues
import kotlinx.coroutines.flow.first

/**
 * The synced part of the danmaku preferences (switch, render settings, blocked words) as client
 * config `danmaku.*` keys. A change not yet uploaded wins over the server's values.
 */
class DanmakuConfigLocalStore(private val store: DanmakuDataStore) : ClientConfigLocalStore {

    /**
     * A result of null means there is nothing to upload for this owner, either because no change
     * is pending or because the pending change belongs to another account.
     */
    override suspend fun pendingUpload(ownerKey: String): Map<String, String>? {
        val preferences = store.data.data.first()
        return if (preferences.pendingUpload && preferences.pendingUploadOwner == ownerKey) {
            preferences.toDomain().toServerValues()
        } else {
            null
        }
    }

    /**
     * Suppose opacity 0.5 is being sent and the user sets 0.7 in the meantime. The stored values
     * no longer equal the sent ones, so the flag stays set.
     */
    override suspend fun markUploaded(ownerKey: String, values: Map<String, String>) {
        store.data.updateData { preferences ->
            // A newer change made during the upload stays pending.
            if (preferences.pendingUploadOwner == ownerKey && preferences.toDomain().toServerValues() == values) {
                preferences.copy(pendingUpload = false, pendingUploadOwner = null)
            } else {
                preferences
            }
        }
    }

    override suspend fun applyServerValues(ownerKey: String, values: Map<String, String>) {
        store.data.updateData { preferences ->
            if (preferences.pendingUpload && preferences.pendingUploadOwner == ownerKey) return@updateData preferences
            // The current config is passed in as the base for the server values. The device-only
            // fields and the pending flags are left untouched.
            val config = values.toDanmakuConfig(preferences.toDomain())
            preferences.copy(
                enabled = config.enabled,
                opacity = config.opacity,
                fontSizeSp = config.fontSizeSp,
                displayArea = config.displayArea,
                speedDpPerSecond = config.speedDpPerSecond,
                blockedWords = config.blockedWords,
            )
        }
    }
}
