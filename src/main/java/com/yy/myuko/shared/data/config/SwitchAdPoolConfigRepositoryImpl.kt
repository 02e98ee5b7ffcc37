/*
 * Holds the switch ad pool config that SwitchAdPoolConfig.fromConfigs builds. refresh() writes it,
 * first from the cached client config and then from the network, and current() reads it without
 * suspending.
 */
package com.yy.myuko.shared.data.config

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.ad.SwitchAdPoolConfig
import com.yy.myuko.shared.domain.ad.SwitchAdPoolConfigRepository

/**
 * [SwitchAdPoolConfigRepository] 的生产实现。
 *
 * [current] 永远返回当前值（初始 [SwitchAdPoolConfig.default]，从不返回 null）；
 * [refresh] 拉取最新配置并更新。网络失败保持上一可用值。
 */
class SwitchAdPoolConfigRepositoryImpl(
    private val api: ClientConfigApi,
) : SwitchAdPoolConfigRepository {

    @Volatile private var config: SwitchAdPoolConfig = SwitchAdPoolConfig.default

    /** 已成功从网络拉到过一次配置；此后 cache 命中不再覆盖，避免覆盖更新的网络结果。 */
    @Volatile private var loadedFromNetwork: Boolean = false

    override fun current(): SwitchAdPoolConfig = config

    override suspend fun refresh() {
        // 1) 尚未从网络拉到过时，先用缓存落定
        if (!loadedFromNetwork) {
            // A null cache result skips this step and leaves the default or the previous value in
            // place. The network call below still runs on every refresh, even after a cache hit.
            api.resolveCachedOrNull()?.let { cached ->
                if (!loadedFromNetwork) {
                    config = SwitchAdPoolConfig.fromConfigs(cached)
                }
            }
        }
        // 2) 拉取最新配置；成功覆盖并置标志，失败保持上一可用值
        api.resolve().getOrNull()?.configs?.let { configs ->
            config = SwitchAdPoolConfig.fromConfigs(configs)
            loadedFromNetwork = true
        }
    }
}
