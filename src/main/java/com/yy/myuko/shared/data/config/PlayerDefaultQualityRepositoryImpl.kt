/*
 * Exposes a default video quality taken from the client config key "player.default_quality".
 * refresh() loads it from the cached config and then from the network, while current() reads the
 * last stored value without suspending.
 */
package com.yy.myuko.shared.data.config

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.playback.PlayerDefaultQuality
import com.yy.myuko.shared.domain.playback.PlayerDefaultQualityRepository
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/**
 * [PlayerDefaultQualityRepository] 实现。
 *
 * [current] 在客户端缓存与网络刷新前均返回 null（由调用方走原链路默认起播档位）。
 */
class PlayerDefaultQualityRepositoryImpl(
    private val api: ClientConfigApi,
) : PlayerDefaultQualityRepository {

    @Volatile
    private var quality: VideoQuality? = null

    /** 已成功从网络拉到过一次配置；此后 cache 命中不再覆盖。 */
    @Volatile
    private var loadedFromNetwork = false

    override fun current(): VideoQuality? = quality

    override suspend fun refresh() {
        if (!loadedFromNetwork) {
            // The flag is checked again inside the lambda because another refresh may finish its
            // network load between the two checks. A late cache read must never replace a network
            // value.
            api.resolveCachedOrNull()?.let { cached ->
                if (!loadedFromNetwork) quality = PlayerDefaultQuality.parse(cached["player.default_quality"])
            }
        }
        api.resolve().getOrNull()?.configs?.let { configs ->
            quality = PlayerDefaultQuality.parse(configs["player.default_quality"])
            loadedFromNetwork = true
        }
    }
}
