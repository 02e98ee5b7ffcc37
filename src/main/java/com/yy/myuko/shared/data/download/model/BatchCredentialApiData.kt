/*
 * Serializable batch download credential: URL, expiry values, concurrency settings, and optional
 * script and source URL.
 */
package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts payloads that leave out any key.
 */
@Serializable
data class BatchCredentialApiData(
    val credentialExpireAt: Long = 0L,
    val downloadUrl: String = "",
    val expiresIn: Int = 0,
    val concurrency: BatchCredentialConcurrencyApiData = BatchCredentialConcurrencyApiData(),
    val isClientParse: Boolean = false,
    val luaScript: String? = null,
    val originalUrl: String? = null,
)
