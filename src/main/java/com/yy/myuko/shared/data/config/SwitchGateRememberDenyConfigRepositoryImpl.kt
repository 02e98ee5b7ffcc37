/*
 * Keeps the switch-gate remember-deny config in memory, starting from the default; refresh()
 * applies cached configs until one network fetch succeeds, then applies the network result, and
 * current() returns the last stored value without fetching.
 */
package com.yy.myuko.shared.data.config

import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.domain.ad.SwitchGateRememberDenyConfig
import com.yy.myuko.shared.domain.ad.SwitchGateRememberDenyConfigRepository

class SwitchGateRememberDenyConfigRepositoryImpl(
    private val api: ClientConfigApi,
) : SwitchGateRememberDenyConfigRepository {
    @Volatile
    private var config: SwitchGateRememberDenyConfig = SwitchGateRememberDenyConfig.default
    // 标记是否已成功拉取过网络数据（缓存不算）。
    // 未拉到网络前 refresh() 先读缓存；置 true 后不再读缓存覆盖网络值。
    @Volatile
    private var loadedFromNetwork = false

    override suspend fun refresh() {
        if (!loadedFromNetwork) {
            val cachedConfigs = api.resolveCachedOrNull()
            // The flag is checked again after the cache read, so a network value stored by an
            // overlapping refresh() is not replaced by the cached one.
            if (cachedConfigs != null && !loadedFromNetwork) {
                config = SwitchGateRememberDenyConfig.fromConfigs(cachedConfigs)
            }
        }
        // A failed or empty fetch returns here, keeping the cached or earlier config and leaving
        // loadedFromNetwork false, so the next refresh() reads the cache again.
        val configs = api.resolve().getOrNull()?.configs ?: return
        config = SwitchGateRememberDenyConfig.fromConfigs(configs)
        loadedFromNetwork = true
    }

    override fun current(): SwitchGateRememberDenyConfig = config

}
