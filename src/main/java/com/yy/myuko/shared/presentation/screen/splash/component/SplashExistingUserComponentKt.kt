/*
 * Defines a dynamic-layout component type for the existing-user splash, registers a renderer for
 * it in a ComponentRegistry, and offers a builder that places it in a layout tree. At render time
 * the registered object resolves its properties, publishes them through LocalProperties, then
 * reads the "existingUser" binding from LocalBindsValue and passes it to the SplashExistingUser
 * composable. The builder only creates nodes, so an enclosing LocalBindsValue must supply the
 * binding before Render runs.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.getCurrentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.shared.presentation.screen.splash.SplashConfig

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

import kotlin.reflect.KClass

/**
 * The componentTypeAny delegate produces this key, and both the registration and the builder read
 * this same property, so their types always match.
 */
val ComponentTypes.SplashExistingUser: ComponentType by componentTypeAny()

// Registers a leaf component that renders the existing-user splash bound to "existingUser".
fun ComponentRegistry.SplashExistingUser() {
    val splashExistingUser = ComponentTypes.SplashExistingUser
    val componentCategory = ComponentCategory.Leaf
    +object : DynamicComponent<ComponentProperties> {
        override val type: ComponentType = splashExistingUser
        private val category: ComponentCategory = componentCategory
        private val descriptor: ComponentDescriptor? = null
        val propertyType: KClass<ComponentProperties> = ComponentProperties::class
        // Shared by rememberProperties and decodeProperties, so a JsonObject that has already been
        // parsed is reused by either path.
        private val propertiesCache = ParsedPropertiesCache()

        // The base properties type has no descriptor; otherwise it is taken from the polymorphic serializer.
        override val propertiesDescriptor: SerialDescriptor? by lazy {
            if (propertyType == ComponentProperties::class) {
                null
            } else {
                runCatching { PolymorphicSerializer(ComponentProperties::class).descriptor }.getOrNull()
            }
        }

        @Composable
        private fun rememberProperties(): ComponentProperties {
            val properties = getCurrentNode().properties
            // Here propertyType is always ComponentProperties::class, so the companion is returned
            // and no JSON is parsed.
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties.Companion
            } else {
                // Keyed on the node's properties object, so a different JsonObject triggers a new
                // cache lookup.
                remember(properties) {
                    propertiesCache.getOrParse(properties) {
                        Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                    }
                }
            }
        }

        @Composable
        override fun Render() {
            val properties = rememberProperties()
            CompositionLocalProvider(LocalProperties provides properties) {
                val bindsValue = LocalBindsValue.current
                // The lookup runs once per composition slot, and a missing key throws
                // IllegalStateException instead of rendering nothing.
                val flow = remember("existingUser") { bindsValue.valueStates["existingUser"] }
                    ?: error("No value found for key: existingUser")
                // Collecting the flow makes this scope recompose on each new value.
                val state = flow.collectAsState()
                // The cast throws ClassCastException for a value of another type, while a null
                // passes the cast and then makes the !! below throw. The binding must therefore
                // hold a non-null ExistingUserSplash.
                val existingUser = remember("existingUser") {
                    derivedStateOf { state.value as SplashConfig.ExistingUserSplash? }
                }
                SplashExistingUser(existingUser.value!!)
            }
        }

        // This is the non-composable counterpart of rememberProperties and uses the same base-type
        // short-circuit and shared cache.
        override fun decodeProperties(properties: JsonObject): ComponentProperties {
            if (propertyType == ComponentProperties::class) {
                return ComponentProperties.Companion
            }
            return propertiesCache.getOrParse(properties) {
                Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
            }
        }

        // Prefers properties provided by an enclosing Render, else parses them from the current node.
        override val properties: ComponentProperties
            @Composable get() = LocalProperties.current ?: rememberProperties()
    }
}

/**
 * Creates a node of this type, passing id and content through to ComponentBuilder.invoke. Content
 * defaults to empty because the component is registered as a leaf.
 */
fun ComponentBuilder.SplashExistingUser(
  id: String? = null,
  content: ComponentSpace.() -> Unit = {},
): ComponentNode = ComponentBuilder.invoke(ComponentTypes.SplashExistingUser, id = id, content = content)
