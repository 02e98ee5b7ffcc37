/*
 * Turns a reified properties type and a composable content block into a registrable component.
 * buildDynamicComponent picks a serializer for the type, or none for the bare marker, and wraps it
 * in BuiltDynamicComponent. When rendered, the component reads the current node from composition
 * and decodes the node's JSON properties through its own cache. It provides them through
 * LocalProperties and runs the content in a scope holding those properties and the node.
 */
package com.yy.myuko.feature.dynamiclayout.models

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer

/** What the content of a built component sees: its decoded properties and its node. */
class BuiltComponentScope<T : ComponentProperties>(val properties: T, val node: ComponentNode)

/**
 * A component from a properties type and a content block. `T = ComponentProperties` means the
 * component has no own properties.
 */
inline fun <reified T : ComponentProperties> buildDynamicComponent(
    type: ComponentType,
    category: ComponentCategory = ComponentCategory.Leaf,
    descriptor: ComponentDescriptor? = null,
    noinline content: @Composable BuiltComponentScope<T>.() -> Unit,
): DynamicComponent<T> {
    /**
     * With no serializer for the marker type, decodeProperties returns the companion without
     * reading any JSON.
     */
    @Suppress("UNCHECKED_CAST")
    val serializer = if (T::class == ComponentProperties::class) null else serializer<T>()
    return BuiltDynamicComponent(type, category, descriptor, serializer, content)
}

class BuiltDynamicComponent<T : ComponentProperties>(
    override val type: ComponentType,
    val category: ComponentCategory,
    val descriptor: ComponentDescriptor?,
    private val serializer: KSerializer<T>?,
    private val content: @Composable BuiltComponentScope<T>.() -> Unit,
) : DynamicComponent<T> {
    /**
     * Every node of this type shares this cache, so equal property objects decode once.
     */
    private val cache = ParsedPropertiesCache()

    override val propertiesDescriptor: SerialDescriptor? get() = serializer?.descriptor

    @Suppress("UNCHECKED_CAST")
    override fun decodeProperties(properties: JsonObject): ComponentProperties =
        if (serializer == null) ComponentProperties else cache.getOrParse(properties) {
            strJsonParser.decodeFromJsonElement(serializer, it)
        }

    override val properties: ComponentProperties
        @Composable get() {
            val node = currentNode
            // Keyed on the properties object, so decoding reruns only when the node's JSON
            // changes.
            return remember(node.properties) { decodeProperties(node.properties) }
        }

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Render() {
        val node = currentNode
        val props = properties
        CompositionLocalProvider(LocalProperties provides props) {
            // The cast holds because decoding yields a T from the serializer, or the companion
            // when T is the marker itself.
            BuiltComponentScope(props as T, node).content()
        }
    }
}
