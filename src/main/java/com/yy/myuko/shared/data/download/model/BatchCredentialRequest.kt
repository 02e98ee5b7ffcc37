/*
 * Serializable request naming a batch and episode number, with caps and features lists that
 * default to empty.
 */
package com.yy.myuko.shared.data.download.model

import kotlinx.serialization.Serializable

@Serializable
data class BatchCredentialRequest(
    val batchId: String,
    val episodeNum: Int,
    val caps: List<String> = emptyList(),
    val features: List<String> = emptyList(),
)
