/*
 * Properties of the "Image" block: the image URL (may hold bound "${key}" values), its size
 * (fixed width × height in dp, or the available width at an aspect ratio), scale and corners.
 */
package com.yy.myuko.shared.presentation.widget.dynamic.blocks

import com.yy.myuko.feature.dynamiclayout.components.ModifierProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class ImageBlockProperties(
    val url: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val aspectRatio: Float = 1f,
    val contentScale: String = "crop",
    val cornerRadius: Int = 0,
    override val padding: Int? = null,
    override val fillMaxWidth: Boolean = false,
) : ComponentProperties, ModifierProperties {
    /** Both sides given: the image is drawn at width × height instead of filling the width. */
    val hasFixedSize: Boolean get() = width > 0 && height > 0
}

/** The JSON settings the blocks decode their properties with (those of the layout parser). */
internal val RSON: Json get() = strJsonParser

private val BOUND_VALUE = Regex("""\$\{\s*([A-Za-z0-9_.]+)\s*}|\{\{\s*([A-Za-z0-9_.]+)\s*}}""")

/**
 * [content] with each "${key}" or "{{key}}" replaced by the value bound under key; a placeholder
 * whose key is not bound stays as written.
 */
fun BindsValue.applyContent(content: String): String =
    BOUND_VALUE.replace(content) { match ->
        val key = match.groupValues[1].ifEmpty { match.groupValues[2] }
        if (key in this) this[key]?.toString().orEmpty() else match.value
    }

/** Call form that takes the registry as an argument. */
fun registerAppBlocks(registry: ComponentRegistry) = registry.registerAppBlocks()
