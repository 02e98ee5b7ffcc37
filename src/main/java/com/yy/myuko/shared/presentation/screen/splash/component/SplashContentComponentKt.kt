/*
 * Declares the SplashContent dynamic-layout component in two ways. One is a registry definition
 * that declares two slots, each paired with a properties decoder. The other is a builder function
 * that produces a ComponentNode. The builder serializes the two user-specific child nodes into
 * JSON properties with the shared strJsonParser. It then builds its children separately from the
 * content lambda, so properties and children reach the node through independent paths.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentDefinition
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.json.JsonObject

/**
 * SplashContent 组件的类型，构建时写入 ComponentNode。
 */
public val ComponentTypes.SplashContent: ComponentType by componentType()

/**
 * Adds the definition with the unary plus. children() declares the new-user-guide slot before the
 * existing-user slot, each with its own decoder and configuration block.
 */
public fun ComponentRegistry.SplashContent(
    newUserGuide: ComponentRegistry.() -> Unit = {},
    existingUser: ComponentRegistry.() -> Unit = {},
) {
    +object : ComponentDefinition(ComponentTypes.SplashContent, ComponentCategory.Leaf, null) {
        override fun ComponentRegistry.children() {
            slot(NewUserPropertiesDecoder(), newUserGuide)
            slot(ExistingUserPropertiesDecoder(), existingUser)
        }
    }
}

public fun ComponentBuilder.SplashContent(
    name: String? = null,
    newUserGuide: ComponentNode,
    existingUser: ComponentNode,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode {
    // Both nodes are required and are carried only inside the encoded properties, not in the
    // children list.
    val properties = SplashContentProperties(
        newUserGuide = newUserGuide,
        existingUser = existingUser,
    )

    // 非对象的编码结果退化为空属性
    val jsonProperties = strJsonParser.encodeToJsonElement(
        SplashContentProperties.serializer(),
        properties,
    ) as? JsonObject ?: JsonObject(emptyMap())

    // Children come only from content, so the default empty lambda builds from an untouched
    // ComponentSpace.
    val children = ComponentSpace().apply(content).build()

    // name may be null, and the node type is always ComponentTypes.SplashContent.
    return ComponentNode(
        name,
        ComponentTypes.SplashContent,
        jsonProperties,
        children,
    )
}
