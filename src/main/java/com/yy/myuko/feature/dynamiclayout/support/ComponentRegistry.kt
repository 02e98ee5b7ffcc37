package com.yy.myuko.feature.dynamiclayout.support

import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent

/** Components by type name; a later registration of the same type replaces the earlier one. */
class ComponentRegistry {
    private val components = LinkedHashMap<String, DynamicComponent<*>>()

    operator fun DynamicComponent<*>.unaryPlus() {
        register(this)
    }

    /** `unaryPlus(component)`: the function form of `+component`. */
    @JvmName("unaryPlusCall")
    fun unaryPlus(component: DynamicComponent<*>) = register(component)

    fun register(component: DynamicComponent<*>) {
        synchronized(components) { components[component.type.value] = component }
    }

    operator fun get(type: String): DynamicComponent<*>? = synchronized(components) { components[type] }

    operator fun get(type: ComponentType): DynamicComponent<*>? = get(type.value)

    operator fun contains(type: String): Boolean = get(type) != null

    val types: Set<String> get() = synchronized(components) { components.keys.toSet() }

    /** A new registry holding the same components. */
    fun copy(): ComponentRegistry = ComponentRegistry().also { copy ->
        synchronized(components) { copy.components.putAll(components) }
    }
}
