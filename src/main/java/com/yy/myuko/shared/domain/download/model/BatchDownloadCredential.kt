package com.yy.myuko.shared.domain.download.model

/**
 * 批量下载的就绪凭证。
 */
data class BatchDownloadCredential(
    val downloadUrl: String,
    val credentialExpireAtEpochSeconds: Long,
    val expiresInSeconds: Int,
    val concurrencyLimit: Int,
    val activeCount: Int,
    val isClientParse: Boolean = false,
    val luaScript: String? = null,
    val originalUrl: String? = null,
    val headers: Map<String, String> = emptyMap(),
    val concurrencyLimitReported: Boolean = true
)
