/*
 * A component written as a definition: a type, a category, an optional descriptor, how a node's
 * properties decode, and the slots it has. A slot pairs a decoder of the node's properties with
 * the components that the slot's content may use; properties that implement SlotContent draw the
 * node with those slots, otherwise the node's children are drawn with every slot's components.
 */
package com.yy.myuko.feature.dynamiclayout.support

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutContent
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentRegistry
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.currentNode
import kotlinx.serialization.json.JsonObject

/** One slot of a definition: how it reads the node's properties and what it adds to the registry. */
class ComponentSlot(
    val decoder: (JsonObject) -> ComponentProperties,
    val registry: ComponentRegistry.() -> Unit,
)

/** Properties that draw their own node, given the definition's slots. */
interface SlotContent : ComponentProperties {
    @Composable
    fun Content(slots: List<ComponentSlot>)
}

abstract class ComponentDefinition(
    override val type: ComponentType,
    val category: ComponentCategory,
    val descriptor: ComponentDescriptor? = null,
) : DynamicComponent<ComponentProperties> {
    private val cache = ParsedPropertiesCache()

    /** Decodes a node's properties; null means the first slot's decoder, or no own properties. */
    open val propertiesDecoder: ((JsonObject) -> ComponentProperties)? = null

    /** Tried when [propertiesDecoder] fails. */
    open val fallbackPropertiesDecoder: ((JsonObject) -> ComponentProperties)? = null

    /** Declares the slots with [slot], in order. */
    protected open fun ComponentRegistry.children() = Unit

    private var declaring: MutableList<ComponentSlot>? = null

    protected fun ComponentRegistry.slot(
        decoder: (JsonObject) -> ComponentProperties,
        registry: ComponentRegistry.() -> Unit = {},
    ) {
        declaring?.add(ComponentSlot(decoder, registry))
    }

    /** The slots that [children] declares. */
    val slots: List<ComponentSlot> by lazy {
        val collected = mutableListOf<ComponentSlot>()
        declaring = collected
        ComponentRegistry().children()
        declaring = null
        collected.toList()
    }

    override fun decodeProperties(properties: JsonObject): ComponentProperties {
        val decoder = propertiesDecoder ?: slots.firstOrNull()?.decoder ?: return ComponentProperties
        return cache.getOrParse(properties) { json ->
            val fallback = fallbackPropertiesDecoder
            if (fallback == null) decoder(json) else runCatching { decoder(json) }.getOrElse { fallback(json) }
        }
    }

    override val properties: ComponentProperties
        @Composable get() {
            val node = currentNode
            return remember(node.properties) { decodeProperties(node.properties) }
        }

    @Composable
    override fun Render() {
        val node = currentNode
        val props = properties
        CompositionLocalProvider(LocalProperties provides props) {
            Content(node)
        }
    }

    /** Draws [node]: by its [SlotContent] properties, else its children with the slots' components. */
    @Composable
    open fun Content(node: ComponentNode) {
        val props = properties
        if (props is SlotContent) {
            props.Content(slots)
            return
        }
        val parent = LocalComponentRegistry.current
        val registry = remember(parent) { parent.copy().apply { slots.forEach { it.registry(this) } } }
        CompositionLocalProvider(LocalComponentRegistry provides registry) {
            node.children.forEach { DynamicLayoutContent(it) }
        }
    }
}
