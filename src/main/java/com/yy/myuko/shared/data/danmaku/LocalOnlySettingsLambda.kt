/*
 * Applies a config mutation to the domain view of stored preferences but writes back only the
 * blocked words, their enabled flag and the send colour, leaving serverSynced, ownerKey and every
 * other field unchanged.
 */
package com.yy.myuko.shared.data.danmaku

import com.yy.myuko.shared.data.danmaku.mapper.toDomain
import com.yy.myuko.shared.data.danmaku.model.DanmakuPreferences
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.domain.danmaku.model.applyMutation

internal class LocalOnlySettingsLambda(
    private val mutation: DanmakuConfigMutation,
) {
    suspend operator fun invoke(preferences: DanmakuPreferences): DanmakuPreferences {
        // Any other field the mutation changes is dropped by the copy below.
        val configWithColor = preferences.toDomain().applyMutation(mutation)
        return preferences.copy(
            blockedWords = configWithColor.blockedWords,
            blockedWordsEnabled = configWithColor.blockedWordsEnabled,
            sendColorHex = configWithColor.sendColorHex,
        )
    }
}
