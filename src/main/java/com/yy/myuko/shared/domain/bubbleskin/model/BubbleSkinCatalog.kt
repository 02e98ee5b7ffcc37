/*
 * Holds a versioned list of styles and finds a style by id through a map built on the first
 * lookup.
 */
package com.yy.myuko.shared.domain.bubbleskin.model

data class BubbleSkinCatalog(
    val version: Long,
    val styles: List<BubbleSkinStyle>,
) {
    private val stylesById: Map<String, BubbleSkinStyle> by lazy {
        // If two styles share an id, associateBy keeps the last one.
        styles.associateBy { it.styleId }
    }

    fun findStyle(styleId: String?): BubbleSkinStyle? {
        if (styleId.isNullOrBlank()) {
            return null
        }
        return stylesById[styleId]
    }
}
