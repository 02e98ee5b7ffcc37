/*
 * Defines the AuthTitle dynamic-layout component, covering both its registration and its
 * construction. The builder turns the title lines, subtitle segments and decor flag into
 * AuthTitleProperties. It serialises them to a JSON object and wraps that with any child nodes in
 * a ComponentNode. The registry entry reads those properties back when the node is rendered.
 */
package com.yy.myuko.shared.presentation.screen.auth.component

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.buildDynamicComponent
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.encodeToJsonElement

// 认证页面标题组件

val ComponentTypes.AuthTitle by componentType()

/**
 * Registers AuthTitle as a leaf component typed by AuthTitleProperties; its block passes the three
 * property fields to AuthTitle, and the unary plus adds the result to the registry.
 */
fun ComponentRegistry.AuthTitle() {
    +buildDynamicComponent<AuthTitleProperties>(ComponentTypes.AuthTitle, ComponentCategory.Leaf) {
        AuthTitle(
            mainTitleLines = properties.mainTitleLines,
            subTitleSegments = properties.subTitleSegments,
            showDecorIcon = properties.showDecorIcon
        )
    }
}

/**
 * Produces a node whose JSON properties use the same AuthTitleProperties shape the registry entry
 * reads; id may stay null.
 */
fun ComponentBuilder.AuthTitle(
    id: String? = null,
    mainTitleLines: List<String>,
    subTitleSegments: Map<String, Boolean>,
    showDecorIcon: Boolean = false,
    content: ComponentSpace.() -> Unit = {}
): ComponentNode {
    val type = ComponentTypes.AuthTitle
    val properties = AuthTitleProperties(
        mainTitleLines = mainTitleLines,
        subTitleSegments = subTitleSegments,
        showDecorIcon = showDecorIcon
    )
    // Properties that do not serialize to an object fall back to an empty one
    val propertiesJson = strJsonParser.encodeToJsonElement(properties) as? JsonObject
        ?: JsonObject(emptyMap())
    // The content lambda runs on a fresh ComponentSpace before build, so nodes it declares end up
    // as children; the default empty lambda gives whatever an untouched space builds.
    val space = ComponentSpace()
    space.content()
    val children = space.build()
    // Node fields are id, type, encoded properties and children.
    return ComponentNode(id, type, propertiesJson, children)
}
