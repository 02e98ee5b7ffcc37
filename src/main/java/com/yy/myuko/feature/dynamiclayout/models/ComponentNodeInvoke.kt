/*
 * A template node called as a composable: `node(registry = { … }, binds = { … }, eventRouter = …)`
 * draws it as the root of a layout; `node()` draws it inside the layout it sits in.
 */
package com.yy.myuko.feature.dynamiclayout.models

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.yy.myuko.feature.dynamiclayout.DynamicLayout
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutContent
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.registerBasicComponents
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.feature.dynamiclayout.support.rememberBindsValue

/**
 * With a registry ([registry], or [registryConfigurator] as some screens name it), draws this node
 * as a layout root: the registry adds the components, [binds] (or [bind]) sets the bound values.
 * Without one, draws it with the registry, values and router of the layout around it.
 */
@Composable
operator fun ComponentNode.invoke(
    registry: (ComponentRegistry.() -> Unit)? = null,
    binds: (BindsValue.() -> Unit)? = null,
    eventRouter: EventRouter? = null,
    modifier: Modifier = Modifier,
    registryConfigurator: (ComponentRegistry.() -> Unit)? = null,
    bind: (BindsValue.() -> Unit)? = null,
) {
    val register = registry ?: registryConfigurator
    if (register == null) {
        DynamicLayoutContent(this)
        return
    }
    val components = remember { ComponentRegistry().also { registerBasicComponents(it) }.apply(register) }
    DynamicLayout(
        root = this,
        modifier = modifier,
        registry = components,
        binds = rememberBindsValue(binds ?: bind ?: {}),
        eventRouter = eventRouter,
    )
}
