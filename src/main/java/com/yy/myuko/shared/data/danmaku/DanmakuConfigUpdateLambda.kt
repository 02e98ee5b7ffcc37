/*
 * Runs the caller's transform on the domain view of stored danmaku preferences and copies every
 * config field back, marking the record server-synced and stamping the owner key. The stored
 * result's server-value map goes out through the shared reference, because the operator must
 * return preferences.
 */
package com.yy.myuko.shared.data.danmaku

import com.yy.myuko.shared.data.danmaku.mapper.toDomain
import com.yy.myuko.shared.data.danmaku.mapper.toServerValues
import com.yy.myuko.shared.data.danmaku.model.DanmakuPreferences
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import kotlin.jvm.internal.Ref

internal class DanmakuConfigUpdateLambda(
    private val transform: (DanmakuConfig) -> DanmakuConfig,
    private val ownerKey: String,
    private val persistedServerValues: Ref.ObjectRef<Map<String, String>>,
) {
    suspend operator fun invoke(preferences: DanmakuPreferences): DanmakuPreferences {
        val current = preferences.toDomain()
        val newConfig = transform(current)
        // Pending device words take the new blocked words only when a migration is pending and the
        // list changed; otherwise they stay as they were.
        val blockedWordsChanged = newConfig.blockedWords != current.blockedWords
        val updated = preferences.copy(
            enabled = newConfig.enabled,
            opacity = newConfig.opacity,
            fontSizeSp = newConfig.fontSizeSp,
            displayArea = newConfig.displayArea,
            speedDpPerSecond = newConfig.speedDpPerSecond,
            blockedWords = newConfig.blockedWords,
            blockedWordsEnabled = newConfig.blockedWordsEnabled,
            sendColorHex = newConfig.sendColorHex,
            serverSynced = true,
            ownerKey = ownerKey,
            pendingDeviceWords = if (
                preferences.pendingDeviceWordsMigration && blockedWordsChanged
            ) {
                newConfig.blockedWords
            } else {
                preferences.pendingDeviceWords
            },
        )
        // Built from the updated preferences, not newConfig, so the map reflects exactly what is
        // stored; each call overwrites the reference.
        persistedServerValues.element = updated.toDomain().toServerValues()
        return updated
    }
}
