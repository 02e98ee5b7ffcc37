/*
 * Serves the quality relay config that QualityRelayConfig.fromConfigs builds from client config
 * maps. current() is a plain read of a volatile field, and refresh() is the only writer.
 */
package com.yy.myuko.shared.data.config

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.playback.QualityRelayConfig
import com.yy.myuko.shared.domain.playback.QualityRelayConfigRepository

/**
 * [QualityRelayConfigRepository] 实现：与 [ResolveLineRecoveryConfigRepositoryImpl] 同套路。
 *
 * [current] 永远返回当前值（初始为 [QualityRelayConfig.default]，从不阻塞、不网络）；
 * [refresh]：尚未从网络拉到过时先用缓存落定，再用网络结果覆盖。失败保持上一可用值。
 */
class QualityRelayConfigRepositoryImpl(
    private val api: ClientConfigApi,
) : QualityRelayConfigRepository {

    @Volatile private var config: QualityRelayConfig = QualityRelayConfig.default
    @Volatile private var loadedFromNetwork = false

    override fun current(): QualityRelayConfig = config

    override suspend fun refresh() {
        if (!loadedFromNetwork) {
            api.resolveCachedOrNull()?.let { cached ->
                if (!loadedFromNetwork) config = QualityRelayConfig.fromConfigs(cached)
            }
        }
        api.resolve().getOrNull()?.configs?.let { configs ->
            config = QualityRelayConfig.fromConfigs(configs)
            loadedFromNetwork = true
        }
    }
}
