/*
 * Names of component types and the builder DSL that makes template trees in code.
 */
package com.yy.myuko.feature.dynamiclayout.composer

import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import kotlin.properties.ReadOnlyProperty
import kotlinx.serialization.json.JsonObject

/** The type name a node uses to pick its component. */
data class ComponentType(val value: String) {
    override fun toString(): String = value
}

/** `val ComponentTypes.X: ComponentType by componentType()` names the type "X" (or [name]). */
fun componentType(name: String? = null): ReadOnlyProperty<ComponentTypes, ComponentType> {
    var cached: ComponentType? = null
    return ReadOnlyProperty { _, property -> cached ?: ComponentType(name ?: property.name).also { cached = it } }
}

/** The same as [componentType] for any receiver. */
fun componentTypeAny(name: String? = null): ReadOnlyProperty<Any?, ComponentType> {
    var cached: ComponentType? = null
    return ReadOnlyProperty { _, property -> cached ?: ComponentType(name ?: property.name).also { cached = it } }
}

/** Receiver of the node builders: `ComponentBuilder.X(…)` makes a node of type X. */
open class ComponentBuilder {
    /** A node of [type] with [properties] and the children that [content] declares. */
    operator fun invoke(
        type: ComponentType,
        id: String? = null,
        content: ComponentSpace.() -> Unit = {},
        properties: JsonObject = JsonObject(emptyMap()),
    ): ComponentNode = ComponentNode(id, type.value, properties, ComponentSpace().apply(content).build())

    /** `with(ComponentBuilder) { ComponentTypes.X() }`: a node of type X (some builders name id and content uuid and buildChildren). */
    operator fun ComponentType.invoke(
        id: String? = null,
        content: ComponentSpace.() -> Unit = {},
        uuid: String? = null,
        buildChildren: (ComponentSpace.() -> Unit)? = null,
    ): ComponentNode = invoke(this, id ?: uuid, buildChildren ?: content)

    companion object Default : ComponentBuilder()
}

/** Collects child nodes: each `+node` (or a builder call through `add`) appends one. */
class ComponentSpace : ComponentBuilder() {
    private val nodes = mutableListOf<ComponentNode>()

    operator fun ComponentNode.unaryPlus() {
        nodes += this
    }

    fun add(node: ComponentNode) {
        nodes += node
    }

    fun build(): List<ComponentNode> = nodes.toList()
}
