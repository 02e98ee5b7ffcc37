package com.yy.myuko.shared.data.config.model

import kotlinx.serialization.Serializable

/** `config.resolve` 应答：完整的客户端配置键值表。 */
@Serializable
data class ClientConfigResolveApiData(
    val configs: Map<String, String> = emptyMap(),
)
