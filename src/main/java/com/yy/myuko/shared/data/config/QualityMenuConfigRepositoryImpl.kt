/*
 * Keeps the quality menu config that QualityMenuConfig.fromConfigs builds, and merges in a debug
 * value for showSingleOption at read time. refresh() updates both the debug value and the stored
 * config, and current() only combines them. A change to the debug value therefore takes effect
 * only after the next refresh.
 */
package com.yy.myuko.shared.data.config

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.playback.QualityMenuConfig
import com.yy.myuko.shared.domain.playback.QualityMenuConfigRepository

/**
 * [QualityMenuConfigRepository] 实现：平台缓存 + 网络下发的配置 + debug override。
 *
 * 解析优先级（与 `ResolveLineRecoveryConfigRepositoryImpl` 一致）：
 *   1. 尚未从网络拉到过时，用缓存 [ClientConfigApi.resolveCachedOrNull] 落定。
 *   2. 网络 `resolve()`：成功即覆盖并置 [loadedFromNetwork]。
 *   3. [QualityMenuConfig.default]：初始兜底值。
 *
 * debug override（[QualityShowSingleDebug]）：非 null 时只覆盖 showSingleOption；null 直接返回缓存值。
 */
class QualityMenuConfigRepositoryImpl(
    private val api: ClientConfigApi,
    private val debugShowSingle: () -> Boolean? = { QualityShowSingleDebug() },
) : QualityMenuConfigRepository {

    @Volatile private var config: QualityMenuConfig = QualityMenuConfig.default
    @Volatile private var loadedFromNetwork = false
    @Volatile private var debugOverride: Boolean? = null

    override fun current(): QualityMenuConfig {
        // With no debug value the stored config is returned as is. Otherwise the result is a copy
        // that differs only in showSingleOption, and the stored config is left untouched, so the
        // override still applies on top of each later network result.
        val o = debugOverride ?: return config
        return config.copy(showSingleOption = o)
    }

    override suspend fun refresh() {
        // 每次 refresh 重新读取 debug override；读取失败视为 null
        debugOverride = runCatching { debugShowSingle() }.getOrNull()
        if (!loadedFromNetwork) {
            api.resolveCachedOrNull()?.let { cached ->
                if (!loadedFromNetwork) config = QualityMenuConfig.fromConfigs(cached)
            }
        }
        api.resolve().getOrNull()?.configs?.let { configs ->
            config = QualityMenuConfig.fromConfigs(configs)
            loadedFromNetwork = true
        }
    }
}
