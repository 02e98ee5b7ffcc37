/*
 * Defines the SplashNewUserGuide component type and two entry points for it. A registry extension
 * adds a component instance, and a builder extension turns a pager-slider node and a button node
 * into a ComponentNode. The builder stores those two nodes as JSON properties through
 * SplashNewUserGuideProperties, the same serializer the decoders use.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.splash.SplashEvent
import kotlinx.serialization.json.JsonObject

val ComponentTypes.SplashNewUserGuide: ComponentType by componentType()

/**
 * Registers the component as a Leaf whose descriptor lists SplashEvent as its only supported
 * event. The pagerSlider and button lambdas are not run here; they are stored on the instance and
 * default to doing nothing.
 */
fun ComponentRegistry.SplashNewUserGuide(
    pagerSlider: ComponentRegistry.() -> Unit = {},
    button: ComponentRegistry.() -> Unit = {},
) {
    +SplashNewUserGuideComponentInstance(
        type = ComponentTypes.SplashNewUserGuide,
        category = ComponentCategory.Leaf,
        descriptor = ComponentDescriptor(
            name = "SplashNewUserGuide",
            group = ComponentGroup.Other,
            category = ComponentCategory.Leaf,
            supportedEvents = listOf(SplashEvent::class),
        ),
        pagerSliderBuilder = pagerSlider,
        buttonBuilder = button,
    )
}

/**
 * The content lambda is applied to a fresh ComponentSpace, and its built result becomes the node's
 * children, alongside the two nodes carried in the properties.
 */
fun ComponentBuilder.SplashNewUserGuide(
    id: String? = null,
    pagerSlider: ComponentNode,
    button: ComponentNode,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode {
    val type = ComponentTypes.SplashNewUserGuide
    val properties = SplashNewUserGuideProperties(pagerSlider, button)
    // Properties that do not encode to a JSON object fall back to an empty one.
    val propertiesJson = strJsonParser.encodeToJsonElement(
        SplashNewUserGuideProperties.serializer(),
        properties,
    ) as? JsonObject ?: JsonObject(emptyMap())
    val children = ComponentSpace().apply(content).build()
    return ComponentNode(id, type.value, propertiesJson, children)
}
