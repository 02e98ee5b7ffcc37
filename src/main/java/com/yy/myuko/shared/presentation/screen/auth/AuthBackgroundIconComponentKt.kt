/*
 * Registers and builds the AuthBackgroundIcon leaf component for the dynamic layout system. The
 * registry extension adds an anonymous DynamicComponent. Its Render resolves the properties,
 * provides them through localProperties, and then calls the AuthBackgroundIcon composable of the
 * auth package. The builder extension creates nodes of the same type for layout trees. Because
 * propertyType is the base ComponentProperties class, every property path returns the
 * ComponentProperties object directly instead of decoding the node's JSON.
 */
@file:JvmName("AuthBackgroundIconComponentKt")

package com.yy.myuko.shared.presentation.screen.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.composition.localProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.currentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlin.reflect.KClass
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * This type key is shared by the registered component and the builder below.
 */
val ComponentTypes.AuthBackgroundIcon: ComponentType by componentTypeAny()

/**
 * 注册登录页背景 Logo 组件。
 */
fun ComponentRegistry.AuthBackgroundIcon() {
    +object : DynamicComponent<ComponentProperties> {
        override val type: ComponentType = ComponentTypes.AuthBackgroundIcon
        val category = ComponentCategory.Leaf
        val descriptor: ComponentDescriptor? = null
        // Three places compare this against the base class. Here the two are equal, so the
        // descriptor is null and JSON decoding is bypassed.
        val propertyType: KClass<ComponentProperties> = ComponentProperties::class
        private val propertiesCache = ParsedPropertiesCache()

        // Computed once, on first access. In the non-base branch, a failure to build the
        // polymorphic descriptor is swallowed and yields null.
        override val propertiesDescriptor: SerialDescriptor? by lazy {
            if (propertyType == ComponentProperties::class) {
                null
            } else {
                runCatching { PolymorphicSerializer(ComponentProperties::class).descriptor }.getOrNull()
            }
        }

        // 从当前节点的 JSON 解析属性，并以该 JSON 为键记忆结果
        @Composable
        private fun rememberProperties(): ComponentProperties {
            // The node's JSON is read before the branch, so the branch that returns the base
            // object never uses it.
            val properties = currentNode.properties
            return if (propertyType == ComponentProperties::class) {
                ComponentProperties
            } else {
                // Keyed on the JSON object, this recomputes only when the node's properties
                // change. The shared cache can return an earlier parse of the same JSON.
                remember(properties) {
                    propertiesCache.getOrParse(properties) { json ->
                        Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), json)
                    }
                }
            }
        }

        @Composable
        override fun Render() {
            val properties = rememberProperties()
            // Descendants that read localProperties.current see these properties during the call
            // below.
            CompositionLocalProvider(localProperties provides properties) {
                // 以包名限定，调用 AuthScreen 中的可组合函数，而不是本文件的注册扩展
                com.yy.myuko.shared.presentation.screen.auth.AuthBackgroundIcon()
            }
        }

        // This is the non-composable counterpart of rememberProperties, for callers outside
        // composition. It uses the same cache but has no remember.
        override fun decodeProperties(properties: JsonObject): ComponentProperties {
            if (propertyType == ComponentProperties::class) {
                return ComponentProperties
            }
            return propertiesCache.getOrParse(properties) { json ->
                Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), json)
            }
        }

        override val properties: ComponentProperties
            // Properties already provided by an enclosing provider take precedence. If the current
            // value is null or not a ComponentProperties, the getter falls back to the node's own
            // properties.
            @Composable get() = localProperties.current ?: rememberProperties()
    }
}

/**
 * AuthBackgroundIcon Builder
 *
 * 构造登录页背景 Logo 节点。
 */
fun ComponentBuilder.AuthBackgroundIcon(
    uuid: String? = null,
    content: ComponentSpace.() -> Unit = {},
): ComponentNode {
    // Forwards uuid and passes content as buildChildren. With the defaults, the node gets a null
    // uuid and an empty child block.
    return ComponentTypes.AuthBackgroundIcon(
        uuid = uuid,
        buildChildren = content,
    )
}
