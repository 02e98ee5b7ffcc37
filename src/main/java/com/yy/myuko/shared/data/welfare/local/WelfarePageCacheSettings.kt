/*
 * Caches five welfare page parts for a single owner in the "welfarePageCache" store, each as JSON
 * plus its own saved time. An owner entry records whose data is held. put wipes every part when a
 * different owner writes, and read returns nothing to any other owner. Every read and write first
 * passes a CachePolicy check for "welfare_page", and read also filters each part by its saved
 * time. markRewardPreviewSignedToday patches the cached reward preview after a sign-in without a
 * fresh fetch.
 */
package com.yy.myuko.shared.data.welfare.local

import com.russhwolf.settings.Settings
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.data.welfare.model.RewardPreviewApiData
import com.yy.myuko.shared.data.welfare.model.TaskListApiData
import com.yy.myuko.shared.data.welfare.model.VipCenterInfoApiData
import com.yy.myuko.shared.data.welfare.model.VipPlansApiData
import com.yy.myuko.shared.data.welfare.model.WatchProgressApiData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class WelfarePageCacheSettings(factory: Settings.Factory) {
    private val settings = factory.create("welfarePageCache")

    /**
     * Removes the owner entry and both the data and time keys of every part named in ALL_PARTS.
     */
    fun clear() {
        settings.remove(OWNER_KEY)
        ALL_PARTS.forEach { part ->
            settings.remove(dataKey(part))
            settings.remove(timeKey(part))
        }
    }

    /**
     * A call with any other owner key leaves the cache untouched.
     */
    fun clearIfOwner(ownerKey: String) {
        if (settings.getStringOrNull(OWNER_KEY) == ownerKey) {
            clear()
        }
    }

    /**
     * 把本地奖励预览缓存标为"当日签到已完成"。
     *
     * 返回 true 表示写入成功；false 表示 canWrite 拒绝，或已有缓存但不在同一业务日且没有传入基线，未写入。
     */
    fun markRewardPreviewSignedToday(
        ownerKey: String,
        signDays: Int,
        signedAtMs: Long,
        isSameBusinessDay: (Long, Long) -> Boolean,
        nowMs: Long,
        cachedBaseline: RewardPreviewApiData?,
    ): Boolean {
        if (!CachePolicy.canWrite("welfare_page")) return false
        // A cache held by another owner counts as no entry, so its preview is never used as the
        // base.
        val entry = if (settings.getStringOrNull(OWNER_KEY) == ownerKey) {
            get("rewardPreview", RewardPreviewApiData.serializer())
        } else {
            null
        }
        // Compares the entry's saved time, not signedAtMs, with nowMs.
        val sameDay = entry != null && isSameBusinessDay(entry.savedAtMs, nowMs)
        // The base is chosen in this order: a same-day cache, then the caller's baseline, then a
        // refusal if an older cache exists, and otherwise a minimal snapshot. For example, an
        // entry saved on the previous business day with no baseline returns false and leaves
        // storage unchanged.
        val current = when {
            sameDay -> entry!!.value
            cachedBaseline != null -> cachedBaseline
            entry != null -> return false
            else -> {
                // 没有可用缓存时构造最小的已签到快照
                RewardPreviewApiData(
                    emptyList(),
                    signDays,
                    true,
                    1,
                    0,
                    todaySignedAtMs = signedAtMs,
                    todayCheckedIn = true,
                )
            }
        }
        // continuousSignDays never goes down: a cached 5 with signDays 3 stays 5, and a cached 2
        // with signDays 3 becomes 3. Only days flagged isToday are marked as signed.
        val updated = current.copy(
            isTodaySigned = true,
            continuousSignDays = maxOf(current.continuousSignDays, signDays),
            todaySignedAtMs = signedAtMs,
            todayCheckedIn = true,
            days = current.days.map { day -> if (day.isToday) day.copy(signed = true) else day },
        )
        // Saves with nowMs as the time, so a later call on the same business day uses this entry
        // as its base. When the owner differs, put first wipes the previous owner's parts.
        put(ownerKey, "rewardPreview", RewardPreviewApiData.serializer(), updated, nowMs)
        return true
    }

    /**
     * Unlike the other writers, this one has no default saved time, so the caller must pass it.
     */
    fun writeRewardPreview(ownerKey: String, value: RewardPreviewApiData, savedAtMs: Long): Unit = put(
        ownerKey,
        "rewardPreview",
        RewardPreviewApiData.serializer(),
        value,
        savedAtMs,
    )

    fun writeTaskList(ownerKey: String, value: TaskListApiData, savedAtMs: Long = currentTimeMillis()): Unit = put(
        ownerKey,
        "taskList",
        TaskListApiData.serializer(),
        value,
        savedAtMs,
    )

    fun writeVipCenterInfo(ownerKey: String, value: VipCenterInfoApiData, savedAtMs: Long = currentTimeMillis()): Unit =
        put(ownerKey, "vipInfo", VipCenterInfoApiData.serializer(), value, savedAtMs)

    fun writeVipPlans(ownerKey: String, value: VipPlansApiData, savedAtMs: Long = currentTimeMillis()): Unit =
        put(ownerKey, "vipPlans", VipPlansApiData.serializer(), value, savedAtMs)

    fun writeWatchProgress(ownerKey: String, value: WatchProgressApiData, savedAtMs: Long = currentTimeMillis()): Unit =
        put(ownerKey, "watchProgress", WatchProgressApiData.serializer(), value, savedAtMs)

    fun read(ownerKey: String): WelfarePageCacheRecord? {
        if (!CachePolicy.canDraw("welfare_page")) return null
        // The owner must match exactly, or nothing is returned.
        if (settings.getStringOrNull(OWNER_KEY) != ownerKey) return null
        // Each part is kept or dropped on its own saved time, so one record can mix present and
        // null parts.
        return WelfarePageCacheRecord(
            taskList = get("taskList", TaskListApiData.serializer())
                ?.takeIf { CachePolicy.canDraw("welfare_page", it.savedAtMs) },
            rewardPreview = get("rewardPreview", RewardPreviewApiData.serializer())
                ?.takeIf { CachePolicy.canDraw("welfare_page", it.savedAtMs) },
            vipCenterInfo = get("vipInfo", VipCenterInfoApiData.serializer())
                ?.takeIf { CachePolicy.canDraw("welfare_page", it.savedAtMs) },
            vipPlans = get("vipPlans", VipPlansApiData.serializer())
                ?.takeIf { CachePolicy.canDraw("welfare_page", it.savedAtMs) },
            watchProgress = get("watchProgress", WatchProgressApiData.serializer())
                ?.takeIf { CachePolicy.canDraw("welfare_page", it.savedAtMs) },
        ).takeIf { !it.isEmpty }
    }

    /**
     * Returns null when either key is missing or the JSON fails to decode, so a part needs both
     * keys that put writes.
     */
    private fun <T> get(part: String, serializer: KSerializer<T>): WelfarePageCacheEntry<T>? {
        val raw = settings.getStringOrNull(dataKey(part)) ?: return null
        val savedAtMs = settings.getLongOrNull(timeKey(part)) ?: return null
        val value = runCatching { json.decodeFromString(serializer, raw) }.getOrNull() ?: return null
        return WelfarePageCacheEntry(value = value, savedAtMs = savedAtMs)
    }

    private fun <T> put(
        ownerKey: String,
        part: String,
        serializer: KSerializer<T>,
        value: T,
        savedAtMs: Long,
    ) {
        if (!CachePolicy.canWrite("welfare_page")) return
        // A write by a new owner first wipes all of the previous owner's parts, so the store never
        // mixes two owners' data.
        if (settings.getStringOrNull(OWNER_KEY) != ownerKey) {
            clear()
            settings.putString(OWNER_KEY, ownerKey)
        }
        settings.putString(dataKey(part), json.encodeToString(serializer, value))
        // The saved time comes from the caller, so read's age checks and the same-day test go by
        // this value rather than the write moment.
        settings.putLong(timeKey(part), savedAtMs)
    }

    private fun dataKey(part: String): String = "v1:$part:data"

    private fun timeKey(part: String): String = "v1:$part:savedAt"

    companion object {
        private const val OWNER_KEY = "v1:owner"
        /**
         * This list must name every part that put is called with, or clear leaves that part behind
         * when the owner changes.
         */
        private val ALL_PARTS = listOf("taskList", "rewardPreview", "vipInfo", "vipPlans", "watchProgress")
        private val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
