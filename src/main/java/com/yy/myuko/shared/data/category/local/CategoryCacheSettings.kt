/*
 * Caches category filter data as JSON strings in a Settings store named "categoryCache", with a
 * separate timestamp entry for each key. Writes record the current time, normal reads let
 * CachePolicy judge that timestamp, and error reads skip the age check; both read paths share
 * decode.
 */
package com.yy.myuko.shared.data.category.local

import com.russhwolf.settings.Settings
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.cache.CachePolicy
import com.yy.myuko.shared.data.category.model.TypeApiData
import kotlinx.serialization.json.Json

/**
 * 分类页本地缓存层，只负责把序列化后的分类筛选候选数据落到轻量化的 Settings 存储里。
 */
class CategoryCacheSettings(factory: Settings.Factory) {
    private val settings = factory.create("categoryCache")

    /**
     * 对传入 key 执行一次本地缓存读取。
     */
    fun read(key: String): TypeApiData? {
        // The timestamp is null when nothing was written under this key, and CachePolicy decides
        // what that means.
        if (!CachePolicy.canDraw("home_channels", savedAtMs(key))) return null
        return decode(key)
    }

    /**
     * 请求出错时读取本地缓存作为兜底，返回TypeApiData?。
     */
    fun readOnError(key: String): TypeApiData? {
        if (!CachePolicy.canFallbackOnError("home_channels")) return null
        // No age check here, so data older than the normal-read limit can still be returned.
        return decode(key)
    }

    /**
     * 将调用方传入的分类筛选候选数据写入本地缓存。
     */
    fun write(
        key: String,
        value: TypeApiData,
    ) {
        if (!CachePolicy.canWrite("home_channels")) return
        settings.putString(key, json.encodeToString(TypeApiData.serializer(), value))
        // Stored under "key#savedAt" beside the payload, so one key owns two entries.
        settings.putLong(timeKey(key), currentTimeMillis())
    }

    /**
     * 清空全部分类缓存。
     */
    fun clearAll() {
        // Removes every payload and timestamp in this store.
        settings.clear()
    }

    /**
     * 解码TypeApiData?，解析失败时返回 null。
     */
    private fun decode(key: String): TypeApiData? =
        settings.getStringOrNull(key)?.let { stored ->
            runCatching {
                // Broken or incompatible JSON becomes null instead of throwing.
                json.decodeFromString(TypeApiData.serializer(), stored)
            }.getOrNull()
        }

    /**
     * 读取资源存储时间点，用于判断缓存是否足够新。
     */
    fun savedAtMs(key: String): Long? = settings.getLongOrNull(timeKey(key))

    /**
     * 构造缓存时间 key，将缓存 key 转为独立的存储键。
     */
    private fun timeKey(key: String): String = "$key#savedAt"

    private companion object {
        private val json =
            Json {
                // Extra fields in stored JSON are ignored, so they do not make decode return null.
                ignoreUnknownKeys = true
            }
    }
}
