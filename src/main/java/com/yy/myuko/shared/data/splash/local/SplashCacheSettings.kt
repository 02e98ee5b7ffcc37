/*
 * Local splash state in the Settings store "splash_cache": the first-launch flag, the
 * returning-splash cache (one SplashItem as JSON) and the member ad-free memo (one entry as JSON).
 * An entry that can't be read or decoded counts as absent.
 */
package com.yy.myuko.shared.data.splash.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.data.splash.model.SplashItem
import com.yy.myuko.shared.domain.splash.model.SplashAdFreeMemo
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** 开屏本地存储：首次启动标记、返回开屏缓存、会员免广告 memo。 */
class SplashCacheSettings(factory: Settings.Factory) {
    /**
     * All three entries live in this one store, so clearing it resets the first-launch flag as
     * well as both caches.
     */
    private val settings: Settings = factory.create("splash_cache")

    /**
     * A store with no launched key uses the false default, so it reads as a first launch.
     */
    fun isFirstLaunch(): Boolean = !settings.getBoolean(KEY_LAUNCHED, false)

    fun markLaunched() = settings.putBoolean(KEY_LAUNCHED, true)

    fun readReturning(): SplashItem? = decode(KEY_RETURNING, SplashItem.serializer())

    /**
     * Overwrites any earlier item. Only one returning splash is kept.
     */
    fun writeReturning(item: SplashItem) =
        settings.putString(KEY_RETURNING, json.encodeToString(SplashItem.serializer(), item))

    fun clearReturning() = settings.remove(KEY_RETURNING)

    /**
     * A memo stored without noAnswer decodes with it false, because of the field's default.
     */
    fun readAdFreeMemo(): SplashAdFreeMemo? = decode(KEY_AD_FREE_MEMO, MemoEntry.serializer())?.let {
        SplashAdFreeMemo(it.levelId, it.catalogConfigVersion, it.recordedAtEpochMs, it.noAnswer)
    }

    fun writeAdFreeMemo(memo: SplashAdFreeMemo) = settings.putString(
        KEY_AD_FREE_MEMO,
        json.encodeToString(
            MemoEntry.serializer(),
            MemoEntry(memo.levelId, memo.catalogConfigVersion, memo.recordedAtEpochMs, memo.noAnswer),
        ),
    )

    fun clearAdFreeMemo() = settings.remove(KEY_AD_FREE_MEMO)

    /**
     * A missing key yields null through the safe call. Any exception while reading or decoding is
     * turned into null by runCatching, so a corrupt entry reads as absent instead of throwing.
     */
    private fun <T> decode(key: String, serializer: kotlinx.serialization.KSerializer<T>): T? =
        runCatching { settings.getStringOrNull(key)?.let { json.decodeFromString(serializer, it) } }.getOrNull()

    /**
     * levelId, catalogConfigVersion and recordedAtEpochMs have no defaults. A stored entry missing
     * one of them fails to decode and reads as null.
     */
    @Serializable
    private data class MemoEntry(
        val levelId: String,
        val catalogConfigVersion: Long,
        val recordedAtEpochMs: Long,
        val noAnswer: Boolean = false,
    )

    private companion object {
        const val KEY_LAUNCHED = "first_launch_done"
        const val KEY_RETURNING = "returning_splash"
        const val KEY_AD_FREE_MEMO = "ad_free_memo"
        // Unknown keys are ignored, so stored JSON with extra fields still decodes instead of
        // reading as absent.
        val json = Json { ignoreUnknownKeys = true }
    }
}
