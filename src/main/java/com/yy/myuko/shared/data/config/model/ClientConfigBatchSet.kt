package com.yy.myuko.shared.data.config.model

import kotlinx.serialization.Serializable

/** 一条要写入的配置项。 */
@Serializable
data class ClientConfigSetRequest(
    val key: String,
    val value: String,
)

/** `config.batchSet` 请求：要写入的配置项列表。 */
@Serializable
data class ClientConfigBatchSetRequest(
    val configs: List<ClientConfigSetRequest>,
)

/** `config.batchSet` 应答：是否全部落库，未落库的键。 */
@Serializable
data class ClientConfigBatchSetApiData(
    val success: Boolean = false,
    val failed: List<String> = emptyList(),
)
