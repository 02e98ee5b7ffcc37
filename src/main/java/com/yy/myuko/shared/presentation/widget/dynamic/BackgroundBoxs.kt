/*
 * Registers four full-area background components with the dynamic layout registry and defines how
 * each one resolves its properties and draws itself. BackgroundBox calls the four registration
 * functions, and each function hands one DynamicComponent to the registry through the unary plus
 * operator. Every component reads its properties from the current layout node and keeps them in
 * its own ParsedPropertiesCache. During Render it publishes them through LocalProperties, so the
 * properties getter inside the drawn subtree sees the same object. Only the gradient variant is a
 * named class, because its drawing lives in GradientColorBackgroundBoxRender, which reads the
 * component back for mainColor and percent.
 */
package com.yy.myuko.shared.presentation.widget.dynamic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.ui.skinsBackground
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composer.componentType
import com.yy.myuko.feature.dynamiclayout.composer.componentTypeAny
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.getCurrentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlin.reflect.KClass

/**
 * BackgroundBox 背景盒子 型态组件
 *
 */
fun ComponentRegistry.BackgroundBox() {
    // Components reach the registry in this order, one type per call, so calling BackgroundBox
    // again passes all four components to the registry a second time.
    MaskBackgroundBox()
    SolidColorBackgroundBox()
    GradientColorBackgroundBox()
    SkinsBackgroundBox()

}

/**
 * 渐变色背景盒子
 */
val ComponentTypes.GradientColorBackgroundBox: ComponentType by componentType()

//注册渐变色背景盒子
fun ComponentRegistry.GradientColorBackgroundBox() {
    val type = ComponentTypes.GradientColorBackgroundBox
    // The when has only an else branch, so every type value takes the same path and the descriptor
    // is always null.
    when (type) {
        else -> {
            val descriptor = when (type) {
                else -> null
            }
            // Passes the Leaf category and the null descriptor into the class; the unary plus,
            // resolved in the ComponentRegistry receiver scope, then hands the instance over.
            val component = GradientColorBackgroundBoxComponent(type, ComponentCategory.Leaf, descriptor)
            +component
        }
    }
}

/**
 * 专门为渐变背景盒子定义的组件
 */
internal class GradientColorBackgroundBoxComponent(
    override val type: ComponentType,
    private val category: ComponentCategory,
    private val descriptor: ComponentDescriptor?
) : DynamicComponent<ComponentProperties> {

    /**
     * The properties class that the render reads (it casts to it), so the JSON is parsed.
     */
    val propertyType: KClass<out ComponentProperties> = GradientColorBackgroundProperties::class
    /**
     * The cache belongs to this instance, so parsed results are never shared with the other
     * background types.
     */
    private val propertiesCache = ParsedPropertiesCache()

    /**
     * Computed once, on first read. With the base class the descriptor is null. Otherwise
     * runCatching turns any failure to build the polymorphic descriptor into null instead of an
     * exception.
     */
    override val propertiesDescriptor: SerialDescriptor? by lazy {
        if (propertyType == ComponentProperties::class) {
            null
        } else {
            runCatching { PolymorphicSerializer(ComponentProperties::class).descriptor }.getOrNull()
        }
    }

    /**
     * Resolves the properties for the node being composed. With the base class it returns the
     * shared ComponentProperties value without touching the JSON. Otherwise it parses inside
     * remember keyed on the node's JsonObject, so a new parse runs only when that object differs
     * from the one in the previous composition.
     */
    @Composable
    private fun rememberProperties(): ComponentProperties {
        val props = getCurrentNode().properties
        return if (propertyType == ComponentProperties::class) {
            ComponentProperties
        } else {
            remember(props) {
                // The parser is built inside the remember block, so a new instance is created only
                // when props changes.
                val parser = RememberedGradientPropertiesParser()
                propertiesCache.getOrParse(props, parser)
            }
        }
    }

    /**
     * Prefers whatever LocalProperties holds when it is a ComponentProperties; inside Render that
     * is the value Render has just provided. Outside that scope it falls back to
     * rememberProperties, so it must be read during composition.
     */
    override val properties: ComponentProperties
        @Composable
        get() = LocalProperties.current ?: rememberProperties()

    /**
     * Non-composable counterpart of rememberProperties for callers that hold raw JSON. It uses
     * GradientPropertiesParser with the same cache, and returns the base value without parsing
     * when propertyType is the base class.
     */
    override fun decodeProperties(properties: JsonObject): ComponentProperties {
        if (propertyType == ComponentProperties::class) return ComponentProperties
        val parser = GradientPropertiesParser()
        return propertiesCache.getOrParse(properties, parser)
    }

    /**
     * Resolves the properties first and provides them before drawing, so every properties read
     * inside GradientColorBackgroundBoxRender takes the LocalProperties path instead of resolving
     * again from the node.
     */
    @Composable
    override fun Render() {
        val props = rememberProperties()
        CompositionLocalProvider(LocalProperties provides props) {
            GradientColorBackgroundBoxRender(this)
        }
    }
}

/**
 * 蒙版背景盒子
 */
val ComponentTypes.MaskBackgroundBox: ComponentType by componentTypeAny()

/**
 * Registers the mask background as an anonymous component. Its property handling mirrors the
 * gradient class, but it parses with the polymorphic ComponentProperties serializer on the default
 * Json instance instead of a dedicated parser class.
 */
fun ComponentRegistry.MaskBackgroundBox() {
    val maskBackgroundBox = ComponentTypes.MaskBackgroundBox
    when (maskBackgroundBox) {
        else -> +object : DynamicComponent<ComponentProperties> {
            override val type = maskBackgroundBox
            private val category: ComponentCategory = ComponentCategory.Leaf
            private val descriptor: ComponentDescriptor? = null

            val propertyType: KClass<ComponentProperties> = ComponentProperties::class
            private val propertiesCache = ParsedPropertiesCache()

            override val propertiesDescriptor: SerialDescriptor? by lazy {
                if (propertyType == ComponentProperties::class) {
                    null
                } else {
                    runCatching { PolymorphicSerializer(ComponentProperties::class).descriptor }.getOrNull()
                }
            }

            @Composable
            private fun rememberProperties(): ComponentProperties {
                val props = getCurrentNode().properties
                return if (propertyType == ComponentProperties::class) {
                    ComponentProperties
                } else {
                    remember(props) {
                        // With polymorphic decoding, the concrete subtype is chosen by the class
                        // discriminator inside the JSON, not fixed here, so the result is whatever
                        // subtype the JSON names.
                        val parser: (JsonObject) -> ComponentProperties = {
                            Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                        }
                        propertiesCache.getOrParse(props, parser)
                    }
                }
            }

            override val properties: ComponentProperties
                @Composable
                get() = LocalProperties.current ?: rememberProperties()

            override fun decodeProperties(properties: JsonObject): ComponentProperties {
                if (propertyType == ComponentProperties::class) {
                    return ComponentProperties
                } else {
                    val parser: (JsonObject) -> ComponentProperties = {
                        Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                    }
                    return propertiesCache.getOrParse(properties, parser)
                }
            }

            @Composable
            override fun Render() {
                val props = rememberProperties()
                // The modifiers apply in chain order: the blur wraps everything drawn after it,
                // and each background paints over the one before. Gradient stops clamp outside
                // their range. On a 1000 px tall box, the first layer is solid brandColor down to
                // 150 px, blends to white by 250 px and stays white below. The second starts at
                // half-transparent black above 150 px. The third reaches bgColorPage from 500 px
                // down.
                CompositionLocalProvider(LocalProperties provides props) {
                    
                    //蒙版背景盒子
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .blur(100.dp)
                            .background(
                                Brush.verticalGradient(
                                    0.15f to MyukoTheme.colorScheme.brandColor,
                                    0.25f to Color.White
                                )
                            )
                            .background(
                                Brush.verticalGradient(
                                    0.15f to Color.Black.copy(alpha = 0.5f),
                                    0.5f to Color.Unspecified
                                )
                            )
                            .background(
                                Brush.verticalGradient(
                                    0.2f to Color.Unspecified,
                                    0.5f to MyukoTheme.colorScheme.bgColorPage
                                )
                            )
                    )
                }
            }
        }
    }
}

/**
 * 实色背景盒子
 */
val ComponentTypes.SolidColorBackgroundBox: ComponentType by componentTypeAny()

/**
 * Registers the solid background, which shares the mask component's property handling and fills
 * its whole area with the theme's page background color.
 */
fun ComponentRegistry.SolidColorBackgroundBox() {
    val solidColorBackgroundBox = ComponentTypes.SolidColorBackgroundBox
    when (solidColorBackgroundBox) {
        else -> +object : DynamicComponent<ComponentProperties> {
            override val type = solidColorBackgroundBox
            private val category: ComponentCategory = ComponentCategory.Leaf
            private val descriptor: ComponentDescriptor? = null

            val propertyType: KClass<ComponentProperties> = ComponentProperties::class
            private val propertiesCache = ParsedPropertiesCache()

            override val propertiesDescriptor: SerialDescriptor? by lazy {
                if (propertyType == ComponentProperties::class) {
                    null
                } else {
                    runCatching { PolymorphicSerializer(ComponentProperties::class).descriptor }.getOrNull()
                }
            }

            @Composable
            private fun rememberProperties(): ComponentProperties {
                val props = getCurrentNode().properties
                return if (propertyType == ComponentProperties::class) {
                    ComponentProperties
                } else {
                    remember(props) {
                        val parser: (JsonObject) -> ComponentProperties = {
                            Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                        }
                        propertiesCache.getOrParse(props, parser)
                    }
                }
            }

            override val properties: ComponentProperties
                @Composable
                get() = LocalProperties.current ?: rememberProperties()

            override fun decodeProperties(properties: JsonObject): ComponentProperties {
                if (propertyType == ComponentProperties::class) {
                    return ComponentProperties
                } else {
                    val parser: (JsonObject) -> ComponentProperties = {
                        Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                    }
                    return propertiesCache.getOrParse(properties, parser)
                }
            }

            @Composable
            override fun Render() {
                val props = rememberProperties()
                // The fill color comes only from MyukoTheme.colorScheme.bgColorPage, so changing
                // the theme changes this background and the node's JSON does not.
                CompositionLocalProvider(LocalProperties provides props) {
                    
                    //实色背景盒子
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(MyukoTheme.colorScheme.bgColorPage)
                    )
                }
            }
        }
    }
}

/**
 * 皮肤背景盒子
 */
val ComponentTypes.SkinsBackgroundBox: ComponentType by componentTypeAny()

/**
 * Registers the skin background, again with the shared property handling. Drawing is delegated to
 * the skinsBackground modifier, which receives the page background color and Crop scaling.
 */
fun ComponentRegistry.SkinsBackgroundBox() {
    val skinsBackgroundBox = ComponentTypes.SkinsBackgroundBox
    when (skinsBackgroundBox) {
        else -> +object : DynamicComponent<ComponentProperties> {
            override val type = skinsBackgroundBox
            private val category: ComponentCategory = ComponentCategory.Leaf
            private val descriptor: ComponentDescriptor? = null

            val propertyType: KClass<ComponentProperties> = ComponentProperties::class
            private val propertiesCache = ParsedPropertiesCache()

            override val propertiesDescriptor: SerialDescriptor? by lazy {
                if (propertyType == ComponentProperties::class) {
                    null
                } else {
                    runCatching { PolymorphicSerializer(ComponentProperties::class).descriptor }.getOrNull()
                }
            }

            @Composable
            private fun rememberProperties(): ComponentProperties {
                val props = getCurrentNode().properties
                return if (propertyType == ComponentProperties::class) {
                    ComponentProperties
                } else {
                    remember(props) {
                        val parser: (JsonObject) -> ComponentProperties = {
                            Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                        }
                        propertiesCache.getOrParse(props, parser)
                    }
                }
            }

            override val properties: ComponentProperties
                @Composable
                get() = LocalProperties.current ?: rememberProperties()

            override fun decodeProperties(properties: JsonObject): ComponentProperties {
                if (propertyType == ComponentProperties::class) {
                    return ComponentProperties
                } else {
                    val parser: (JsonObject) -> ComponentProperties = {
                        Json.decodeFromJsonElement(PolymorphicSerializer(ComponentProperties::class), it)
                    }
                    return propertiesCache.getOrParse(properties, parser)
                }
            }

            @Composable
            override fun Render() {
                val props = rememberProperties()
                // fillMaxSize sets the area that skinsBackground draws into. The trailing lambda
                // passed to skinsBackground is empty.
                CompositionLocalProvider(LocalProperties provides props) {
                    
                    //皮肤背景盒子
                    Box(
                        Modifier
                            .fillMaxSize()
                            .skinsBackground(MyukoTheme.colorScheme.bgColorPage, ContentScale.Crop) { null }
                    )
                }
            }
        }
    }
}
