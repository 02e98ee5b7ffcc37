/*
 * Builds a JSON object of the client configs whose keys start with "capability.", with every value
 * written as a JSON string, from the cache or else from a fresh resolve.
 */
package com.yy.myuko.application.risk

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** 能力配置的 key 前缀。 */
internal const val CAPABILITY_CONFIG_PREFIX = "capability."

/**
 * 取客户端配置中 `capability.` 开头的项，以 JSON 对象文本返回：先读缓存，缺失时请求 resolve；
 * 都取不到时返回 null。
 */
suspend fun ClientConfigApi.fetchCapabilityConfig(): String? {
    val configs = resolveCachedOrNull() ?: resolve().getOrNull()?.configs ?: return null
    // Keys keep their full prefixed name, e.g. "capability.ad_render_proof".
    val entries = configs.filterKeys { it.startsWith(CAPABILITY_CONFIG_PREFIX) }
    return JsonObject(entries.mapValues { JsonPrimitive(it.value) }).toString()
}
