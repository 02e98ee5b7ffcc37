/*
 * The bubble-skin catalog as the server sends it (bubbleSkin.catalog); also persisted as JSON.
 * Asset paths in each skin are relative to assetBaseUrl unless absolute.
 */
package com.yy.myuko.shared.data.bubbleskin.model

import com.yy.myuko.feature.textbubble.model.TextBubbleSkin
import kotlinx.serialization.Serializable

@Serializable
data class BubbleSkinCatalogApiData(
    val version: Long = 0L,
    val styles: List<BubbleSkinStyleApiData> = emptyList(),
)

@Serializable
data class BubbleSkinStyleApiData(
    val styleId: String = "",
    val skin: TextBubbleSkin? = null,
    val assetBaseUrl: String = "",
    val textMode: String? = null,
)
