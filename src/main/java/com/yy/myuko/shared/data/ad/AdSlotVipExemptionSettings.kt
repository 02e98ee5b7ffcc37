/*
 * Stores one VIP exemption memo per ad slot as a JSON string in a Settings store named
 * "adSlotVipExemption". Writing converts the domain memo into the serializable Entry and encodes
 * it; reading decodes it and rebuilds the memo. Clearing works either on a single slot's key or on
 * the whole store. Stored data that is missing or cannot be parsed comes back as null instead of
 * throwing.
 */
package com.yy.myuko.shared.data.ad

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.ad.AdSlotVipExemptionMemo
import com.yy.myuko.shared.domain.ad.AdSlotVipExemptionStore
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * 单槽位 VIP 豁免备忘录的本地落盘（Settings 持久化）。
 *
 * 每槽一个 key（[keyOf]），读、写、删都只动本槽位；[clearAll] 清空整个存储。
 */
class AdSlotVipExemptionSettings(
    factory: Settings.Factory
) : AdSlotVipExemptionStore {

    private val settings: Settings = factory.create("adSlotVipExemption")

    override fun read(slotCode: String): AdSlotVipExemptionMemo? {
        val raw = settings.getStringOrNull(keyOf(slotCode)) ?: return null
        // Any decode failure, such as corrupt text or a missing field, is swallowed, so a bad
        // entry reads the same as no memo at all.
        val entry = runCatching { json.decodeFromString(Entry.serializer(), raw) }.getOrNull()
            ?: return null
        return AdSlotVipExemptionMemo(
            levelId = entry.levelId,
            catalogConfigVersion = entry.catalogConfigVersion,
            recordedAtEpochMs = entry.recordedAtEpochMs
        )
    }

    override fun write(slotCode: String, memo: AdSlotVipExemptionMemo) {
        settings.putString(
            keyOf(slotCode),
            json.encodeToString(
                Entry.serializer(),
                Entry(
                    levelId = memo.levelId,
                    catalogConfigVersion = memo.catalogConfigVersion,
                    recordedAtEpochMs = memo.recordedAtEpochMs
                )
            )
        )
    }

    override fun clear(slotCode: String) {
        settings.remove(keyOf(slotCode))
    }

    override fun clearAll() {
        // This empties the whole "adSlotVipExemption" store, which removes every slot's memo at
        // once.
        settings.clear()
    }

    /**
     * The field names here become the stored JSON keys, so renaming one makes existing entries
     * fail to decode, and read then returns null.
     */
    @Serializable
    data class Entry(
        val levelId: String,
        val catalogConfigVersion: Long,
        val recordedAtEpochMs: Long
    )

    private companion object {
        /**
         * Setting ignoreUnknownKeys lets entries that carry extra fields still decode.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /** 每槽独立 key：只动本槽位条目，不影响其它槽位。 */
        fun keyOf(slotCode: String): String = "vipAdFree.$slotCode"
    }
}
