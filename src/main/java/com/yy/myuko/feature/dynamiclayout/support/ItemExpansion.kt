package com.yy.myuko.feature.dynamiclayout.support

import com.yy.myuko.core.serialization.convertToFinalJsonElement
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Expansion of collection items: an item template is copied once per array element, with
 * "{{item}}", "{{item.a.b}}" and "{{index}}" in its string properties replaced by the element's
 * values. A string that is exactly one placeholder takes the JSON value itself.
 */
object ItemExpansion {
    const val MAX_GAP_DP = 64
    const val MAX_COLUMNS = 6
    const val MAX_ITEMS = 200
    private val COLLECTION_TYPES = setOf("List", "Grid")
    private val PLACEHOLDER = Regex("""\{\{\s*(item(?:\.[A-Za-z0-9_]+)*|index)\s*}}""")
    private val BINDING = Regex("""^\$\{\s*([A-Za-z0-9_.]+)\s*}$""")

    fun gapDpOf(value: Int?): Float = (value ?: 0).coerceIn(0, MAX_GAP_DP).toFloat()

    fun gridColumnsOf(value: Int?): Int = (value ?: 2).coerceIn(1, MAX_COLUMNS)

    fun gapViolation(name: String, value: Int?): String? =
        value?.takeIf { it !in 0..MAX_GAP_DP }?.let { "$name=$it 超出 0..$MAX_GAP_DP" }

    fun columnsViolation(value: Int?): String? =
        value?.takeIf { it !in 1..MAX_COLUMNS }?.let { "columns=$it 超出 1..$MAX_COLUMNS" }

    /** Item indices of each row. */
    fun gridRows(count: Int, columns: Int): List<List<Int>> = (0 until count).chunked(columns.coerceAtLeast(1))

    /** The type of a collection inside [node] (itself included), or null. */
    fun nestedCollectionIn(node: ComponentNode): String? =
        if (node.type in COLLECTION_TYPES) node.type else node.children.firstNotNullOfOrNull { nestedCollectionIn(it) }

    /** The bound key when [items] is "${key}" or {"bind": "key"}; null for a literal array. */
    fun bindingKey(items: JsonElement?): String? = when (items) {
        is JsonPrimitive -> items.contentOrNull?.let { BINDING.find(it.trim())?.groupValues?.get(1) }
        is JsonObject -> (items["bind"] as? JsonPrimitive)?.contentOrNull
        else -> null
    }

    /** A bound value as JSON: JSON stays, lists and maps are converted, anything else is null. */
    fun toJsonArray(value: Any?): JsonElement? = when (value) {
        null -> null
        is JsonElement -> value
        is Iterable<*>, is Array<*>, is Map<*, *> -> runCatching { convertToFinalJsonElement(value) }.getOrNull()
        else -> null
    }

    /** One node per element of [items] (an array); anything else gives no items. */
    fun expand(template: ComponentNode, items: JsonElement?): List<ComponentNode> {
        val array = items as? JsonArray ?: return emptyList()
        return array.take(MAX_ITEMS).mapIndexed { index, item ->
            substitute(template, item, index).let { node ->
                node.copy(id = (node.id ?: template.type) + "#" + index)
            }
        }
    }

    private fun substitute(node: ComponentNode, item: JsonElement, index: Int): ComponentNode =
        node.copy(
            properties = JsonObject(node.properties.mapValues { (_, value) -> substitute(value, item, index) }),
            children = node.children.map { substitute(it, item, index) },
        )

    private fun substitute(value: JsonElement, item: JsonElement, index: Int): JsonElement = when (value) {
        is JsonObject -> JsonObject(value.mapValues { (_, v) -> substitute(v, item, index) })
        is JsonArray -> JsonArray(value.map { substitute(it, item, index) })
        is JsonPrimitive -> {
            val text = if (value.isString) value.content else null
            when {
                text == null || !text.contains("{{") -> value
                else -> {
                    val whole = PLACEHOLDER.matchEntire(text.trim())
                    if (whole != null) {
                        resolve(whole.groupValues[1], item, index)
                    } else {
                        JsonPrimitive(PLACEHOLDER.replace(text) { match ->
                            when (val resolved = resolve(match.groupValues[1], item, index)) {
                                is JsonPrimitive -> resolved.contentOrNull.orEmpty()
                                else -> resolved.toString()
                            }
                        })
                    }
                }
            }
        }
    }

    private fun resolve(path: String, item: JsonElement, index: Int): JsonElement {
        if (path == "index") return JsonPrimitive(index)
        var current: JsonElement = item
        for (key in path.split('.').drop(1)) {
            current = (current as? JsonObject)?.get(key) ?: return JsonNull
        }
        return current
    }
}
