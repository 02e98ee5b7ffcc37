/*
 * What a rendering component reads from composition: its node, its decoded properties, the bound
 * values, the event router, the registry and the render mode.
 */
package com.yy.myuko.feature.dynamiclayout.composition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutContent
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

/** Normal rendering, or a preview where components show placeholders instead of live data. */
enum class RenderMode { Normal, Preview }

val LocalComponentNode = staticCompositionLocalOf { ComponentNode() }
@get:JvmName("get_localComponentNode")
val localComponentNode get() = LocalComponentNode

val LocalProperties = compositionLocalOf<ComponentProperties?> { null }
@get:JvmName("get_localProperties")
val localProperties get() = LocalProperties

val LocalBindsValue = staticCompositionLocalOf { BindsValue() }
@get:JvmName("get_localBindsValue")
val localBindsValue get() = LocalBindsValue

val LocalEventRouter = staticCompositionLocalOf { EventRouter() }
@get:JvmName("get_localEventRouter")
val localEventRouter get() = LocalEventRouter

val LocalComponentRegistry = staticCompositionLocalOf { ComponentRegistry() }
@get:JvmName("get_localComponentRegistry")
val localComponentRegistry get() = LocalComponentRegistry

val LocalRenderMode = staticCompositionLocalOf { RenderMode.Normal }

/**
 * Renders [node] (nothing when null) with the current registry extended by what [register] adds,
 * e.g. a slot whose components the host supplies.
 */
@Composable
fun RenderComponentNode(node: ComponentNode?, register: ComponentRegistry.() -> Unit = {}) {
    if (node == null) return
    val parent = LocalComponentRegistry.current
    val registry = remember(parent, register) { parent.copy().apply(register) }
    CompositionLocalProvider(LocalComponentRegistry provides registry) {
        DynamicLayoutContent(node)
    }
}
