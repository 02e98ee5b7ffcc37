/*
 * Stores the line recovery config that ResolveLineRecoveryConfig.fromConfigs builds from either
 * the cached or the network client config. Callers read it with current() and update it with
 * refresh(), and the two may run concurrently.
 */
package com.yy.myuko.shared.data.config

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.playback.ResolveLineRecoveryConfig
import com.yy.myuko.shared.domain.playback.ResolveLineRecoveryConfigRepository

/**
 * 线路恢复配置运行期仓库。
 *
 * 与 [SwitchAdPoolConfigRepositoryImpl] 同套路：[current] 永远返回当前值（初始
 * [ResolveLineRecoveryConfig.default]，从不返回 null、从不阻塞、不触发网络）；
 * [refresh] 拉取最新配置并更新，网络失败保持上一可用值。
 */
class ResolveLineRecoveryConfigRepositoryImpl(
    private val api: ClientConfigApi,
) : ResolveLineRecoveryConfigRepository {

    @Volatile private var config: ResolveLineRecoveryConfig = ResolveLineRecoveryConfig.default

    /** 已成功从网络拉到过一次配置；此后 cache 命中不再覆盖，避免覆盖更新的网络结果。 */
    @Volatile private var loadedFromNetwork: Boolean = false

    override fun current(): ResolveLineRecoveryConfig = config

    override suspend fun refresh() {
        // 1) 尚未从网络拉到过时，先用缓存落定
        if (!loadedFromNetwork) {
            api.resolveCachedOrNull()?.let { cached ->
                if (!loadedFromNetwork) {
                    config = ResolveLineRecoveryConfig.fromConfigs(cached)
                }
            }
        }
        // 2) 拉取最新配置；成功覆盖并置标志，失败保持上一可用值
        api.resolve().getOrNull()?.configs?.let { configs ->
            config = ResolveLineRecoveryConfig.fromConfigs(configs)
            // Set only after config is assigned, so any thread that sees true already finds a
            // network result in config. If resolve() fails or returns no configs, the flag stays
            // false and the next refresh reads the cache again.
            loadedFromNetwork = true
        }
    }
}
