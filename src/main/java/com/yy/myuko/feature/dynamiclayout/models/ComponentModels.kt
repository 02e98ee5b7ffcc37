/*
 * The template tree of the dynamic layout: a ComponentNode names a registered component by type,
 * carries its JSON properties and its children. A DynamicComponent decodes a node's properties and
 * renders it; ComponentProperties is the marker of decoded properties.
 */
package com.yy.myuko.feature.dynamiclayout.models

import androidx.compose.runtime.Composable
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonObject

/** Decoded properties of a component; the companion stands for "no own properties". */
interface ComponentProperties {
    companion object : ComponentProperties
}

enum class ComponentCategory { Leaf, Container }

enum class ComponentGroup { Basic, Layout, Other }

/** Editor-facing description of a component (name, icon, group, published events). */
data class ComponentDescriptor(
    val displayName: String? = null,
    val description: String? = null,
    val icon: String? = null,
    val group: ComponentGroup = ComponentGroup.Other,
    val category: ComponentCategory? = null,
    val name: String? = null,
    val identifier: String? = null,
    val groupId: String? = null,
    val events: List<Any?> = emptyList(),
    val eventsPublished: List<Any?> = emptyList(),
    val supportedEvents: List<Any?> = emptyList(),
    val supportEvents: List<Any?> = emptyList(),
    val eventTypes: List<Any?> = emptyList(),
    val actions: List<Any?> = emptyList(),
)

/** One node of a template: `{"id":…, "type":…, "properties":{…}, "children":[…]}`. */
@Serializable
data class ComponentNode(
    val id: String? = null,
    val type: String = "",
    val properties: JsonObject = JsonObject(emptyMap()),
    val children: List<ComponentNode> = emptyList(),
)

/** A node of a [ComponentType]; builders name the children either way. */
fun ComponentNode(
    id: String? = null,
    type: ComponentType,
    properties: JsonObject = JsonObject(emptyMap()),
    subComponents: List<ComponentNode> = emptyList(),
): ComponentNode = ComponentNode(id, type.value, properties, subComponents)

/** A registered component: decodes a node's properties and renders the node. */
interface DynamicComponent<T : ComponentProperties> {
    val type: ComponentType

    /** Descriptor of the properties type, null when the component has none. */
    val propertiesDescriptor: SerialDescriptor? get() = null

    /** Decodes [properties]; throws when they don't fit the component. */
    fun decodeProperties(properties: JsonObject): ComponentProperties

    /** The properties of the node being rendered. */
    val properties: ComponentProperties
        @Composable get

    @Composable
    fun Render()
}

/** The node being rendered. */
val currentNode: ComponentNode
    @JvmName("currentNodeValue") @Composable get() = LocalComponentNode.current

@Composable
fun getCurrentNode(): ComponentNode = LocalComponentNode.current

/** Decodes each distinct properties object once. */
class ParsedPropertiesCache(private val maxEntries: Int = 32) {
    private val entries = LinkedHashMap<JsonObject, ComponentProperties>(16, 0.75f, true)

    @Suppress("UNCHECKED_CAST")
    fun <T : ComponentProperties> getOrParse(json: JsonObject, parse: (JsonObject) -> T): T = synchronized(entries) {
        entries[json] as? T ?: parse(json).also {
            entries[json] = it
            if (entries.size > maxEntries) entries.remove(entries.keys.first())
        }
    }
}
