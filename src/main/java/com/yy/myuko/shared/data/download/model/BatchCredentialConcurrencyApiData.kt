package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

/**
 * The concurrency block of a credential reply: [limit] is the user's cap on parallel downloads
 * (null when the server reports none) and [active] how many credentials are held now.
 */
@Serializable
data class BatchCredentialConcurrencyApiData(
    val limit: Int? = null,
    val active: Int = 0,
)

/** Reply of `download.credentialRelease`: the concurrency after the release. */
@Serializable
data class ReleaseBatchCredentialApiData(
    val concurrency: BatchCredentialConcurrencyApiData = BatchCredentialConcurrencyApiData(),
)
