/*
 * Registers a leaf component type named SplashButton with the dynamic-layout registry, and
 * provides a builder for nodes of that type. On the registry side, a node's JSON properties become
 * SplashButtonProperties, both during composition and through decodeProperties. Render publishes
 * the parsed value through localProperties, shows the SplashButton composable, and sends its
 * events to the event router under the node's id. The builder works the other way, encoding the
 * text into the JSON the node carries.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composition.localComponentNode
import com.yy.myuko.feature.dynamiclayout.composition.localEventRouter
import com.yy.myuko.feature.dynamiclayout.composition.localProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.currentNode
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonObject
import kotlin.reflect.KClass

/**
 * The registered component and nodes made by the builder use this same type key, which is how the
 * two are matched when the layout renders.
 */
val ComponentTypes.SplashButton by componentType()

/**
 * Each call adds one new component object to the registry through unaryPlus. The descriptor
 * declares SplashButtonEvent as the only event class.
 */
fun ComponentRegistry.SplashButton() {
    val splashButton = ComponentTypes.SplashButton
    val category = ComponentCategory.Leaf
    val descriptor = ComponentDescriptor(
        name = "SplashButton",
        group = ComponentGroup.Other,
        category = category,
        events = listOf(SplashButtonEvent::class),
    )
    this.unaryPlus(
        object : DynamicComponent<SplashButtonProperties> {
            override val type = splashButton
            val category: ComponentCategory = category
            val descriptor: ComponentDescriptor = descriptor
            val propertyType: KClass<SplashButtonProperties> = SplashButtonProperties::class
    
            // rememberProperties and decodeProperties both parse through this one cache.
            private val propertiesCache = ParsedPropertiesCache()
            // Because this is lazy, the serializer descriptor is built on the first read of
            // propertiesDescriptor. If building it throws, the result is null.
            private val propertiesDescriptorDelegate = lazy {
                if (propertyType == ComponentProperties::class) null else {
                    runCatching<SerialDescriptor?> {
                        SplashButtonProperties.serializer().descriptor
                    }.getOrNull()
                }
            }
    
            override val propertiesDescriptor: SerialDescriptor?
                get() = propertiesDescriptorDelegate.value
    
            @Composable
            private fun rememberProperties(): ComponentProperties {
                val properties = currentNode.properties
                return if (propertyType == ComponentProperties::class) {
                    @Suppress("CAST_NEVER_SUCCEEDS")
                    ComponentProperties as SplashButtonProperties
                } else {
                    // Keyed on the JSON object, so parsing runs again only when the node's
                    // properties change between recompositions.
                    remember(properties) {
                        propertiesCache.getOrParse(properties) { json ->
                            strJsonParser.decodeFromJsonElement(SplashButtonProperties.serializer(), json)
                        }
                    }
                }
            }
    
            // Falls back to parsing the current node when no matching properties are provided.
            override val properties: ComponentProperties
                @Composable get() = (localProperties.current as? SplashButtonProperties) ?: rememberProperties()
    
            @Composable
            override fun Render() {
                // Inside this provider, the properties getter finds a SplashButtonProperties in
                // localProperties, so it does not parse a second time.
                CompositionLocalProvider(
                    localProperties provides rememberProperties(),
                ) {
                    val router = localEventRouter.current
                    // A node without an id dispatches with an empty string as its id.
                    val id = localComponentNode.current.id.orEmpty()
                    val text = (properties as SplashButtonProperties).text
                    // Every click arrives here as SplashButtonEvent.Clicked and is dispatched
                    // together with this node's id.
                    SplashButton(text = text, onClick = { event -> router.dispatch(id, event) })
                }
            }
    
            // This is the non-composable way to parse the same JSON, and it uses the same cache as
            // rendering.
            override fun decodeProperties(properties: JsonObject): ComponentProperties = if (propertyType == ComponentProperties::class) {
                @Suppress("CAST_NEVER_SUCCEEDS")
                ComponentProperties as SplashButtonProperties
            } else {
                propertiesCache.getOrParse(properties) { json ->
                    strJsonParser.decodeFromJsonElement(SplashButtonProperties.serializer(), json)
                }
            }
        }
    )
}

/**
 * The content lambda runs against a fresh ComponentSpace, and whatever it adds becomes the node's
 * children. The default adds none.
 */
fun ComponentBuilder.SplashButton(id: String? = null, text: String, content: ComponentSpace.() -> Unit = {}): ComponentNode {
    val type = ComponentTypes.SplashButton
    val properties = SplashButtonProperties(
        text = text,
    )
    // If encoding does not produce an object, the node gets an empty JSON object instead. With
    // text "Start", encoding gives {"text":"Start"}.
    val propertiesJson: JsonObject = strJsonParser.encodeToJsonElement(SplashButtonProperties.serializer(), properties) as? JsonObject ?: JsonObject(emptyMap())
    val space = ComponentSpace()
    space.content()
    return ComponentNode(
        id = id,
        type = type.value,
        properties = propertiesJson,
        children = space.build(),
    )
}
