/*
 * Defines the "Image" dynamic-layout leaf component and registers it, with helpers that turn its
 * properties into on-screen size and decode size. Render parses the node's JSON into
 * ImageBlockProperties, applies bound values to the URL and draws nothing unless the result is an
 * https address without "{{". The box is either a fixed dp size or the available width with an
 * aspect ratio, and it is optionally clipped with rounded corners. A decode request sized by
 * imageDecodeSizePx is remembered and passed to AsyncImage, so decoding matches the display size
 * with its longest edge capped at 1440 px.
 */
package com.yy.myuko.shared.presentation.widget.dynamic.blocks

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.core.ui.foundation.widgets.displaySizedImageRequest
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.components.modifier
import com.yy.myuko.feature.dynamiclayout.composition.LocalBindsValue
import com.yy.myuko.feature.dynamiclayout.composition.LocalProperties
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentGroup
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.models.DynamicComponent
import com.yy.myuko.feature.dynamiclayout.models.ParsedPropertiesCache
import com.yy.myuko.feature.dynamiclayout.models.getCurrentNode
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry

import kotlin.math.roundToInt

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonObject

private val ImageBlockComponent = object : DynamicComponent<ImageBlockProperties> {
    override val type = ComponentType("Image")
    val category = ComponentCategory.Leaf
    val descriptor = ComponentDescriptor(
        name = "图片",
        description = "网络图片 / 动图",
        icon = "image",
        group = ComponentGroup.Basic,
    )
    val propertyType = ImageBlockProperties::class

    // Both rememberProperties and decodeProperties parse through this one cache, so both paths
    // share parsed results for the same JSON.
    private val propertiesCache = ParsedPropertiesCache()
    // runCatching turns a failure to obtain the serializer descriptor into null instead of an
    // exception.
    override val propertiesDescriptor: SerialDescriptor? by lazy {
        if (propertyType == ComponentProperties::class) {
            null
        } else {
            runCatching { ImageBlockProperties.serializer().descriptor }.getOrNull()
        }
    }

    @Composable
    private fun rememberProperties(): ComponentProperties {
        val node = getCurrentNode()
        return if (propertyType == ComponentProperties::class) {
            ComponentProperties as ImageBlockProperties
        } else {
            // Keyed on the node's property JSON, so parsing reruns only when that JSON changes,
            // not on every recomposition.
            remember(node.properties) {
                propertiesCache.getOrParse(node.properties) { json ->
                    RSON.decodeFromJsonElement(ImageBlockProperties.serializer(), json)
                }
            }
        }
    }

    @Composable
    override fun Render() {
        // The parsed properties are provided here so that the properties getter below reads them
        // from LocalProperties instead of parsing again.
        CompositionLocalProvider(LocalProperties provides rememberProperties()) {
            val props = properties as ImageBlockProperties
            // Bound values are substituted into the URL before the check, so a placeholder that
            // could not be resolved still contains "{{" and is rejected.
            val url = LocalBindsValue.current.applyContent(props.url).trim()
            // Leaving the provider block early means the component draws nothing at all, not an
            // empty box.
            if (!isRenderableImageUrl(url)) return@CompositionLocalProvider

            val density = LocalDensity.current
            val windowWidthPx = LocalWindowInfo.current.containerSize.width
            val context = LocalContext.current
            val imageScale = contentScaleOf(props.contentScale)

            BoxWithConstraints(modifier = props.modifier()) {
                // Under an unbounded width, such as inside a horizontal scroll, the parent width
                // becomes null and the helper falls back to a third of the window width.
                val availableWidthPx = imageAvailableWidthPx(
                    parentMaxWidthPx = constraints.maxWidth.takeIf { constraints.hasBoundedWidth },
                    windowWidthPx = windowWidthPx,
                )
                // A fixed size ignores the aspect ratio; otherwise the width fills the available
                // space and the height follows from the aspect ratio.
                val displayModifier = if (props.hasFixedSize) {
                    Modifier.size(props.width.safeSideDpOf().dp, props.height.safeSideDpOf().dp)
                } else {
                    Modifier
                        .width(density.run { availableWidthPx.toDp() })
                        .aspectRatio(props.aspectRatio.safeAspectOf())
                }
                // The radius is clamped to 0..64 dp, and a zero or negative value skips clipping
                // entirely.
                val clippedModifier = if (props.cornerRadius.coerceIn(0, 64) > 0) {
                    displayModifier.clip(RoundedCornerShape(props.cornerRadius.coerceIn(0, 64).dp))
                } else {
                    displayModifier
                }
                // The request is rebuilt only when one of these keys changes, so a change in width
                // or density gives a new decode size.
                val request = remember(url, props, density.density, availableWidthPx, context) {
                    displaySizedImageRequest(
                        context = context,
                        model = url,
                        size = imageDecodeSizePx(
                            props = props,
                            density = density.density,
                            availableWidthPx = availableWidthPx,
                        ),
                        contentScale = imageScale,
                    )
                }
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = clippedModifier,
                    contentScale = imageScale,
                )
            }
        }
    }

    override fun decodeProperties(properties: JsonObject): ComponentProperties {
        return if (propertyType == ComponentProperties::class) {
            ComponentProperties as ImageBlockProperties
        } else {
            propertiesCache.getOrParse(properties) { json ->
                RSON.decodeFromJsonElement(ImageBlockProperties.serializer(), json)
            }
        }
    }

    override val properties: ComponentProperties
        @Composable get() = (LocalProperties.current as? ImageBlockProperties) ?: rememberProperties()
}

internal fun isRenderableImageUrl(url: String): Boolean {
    val trimmed = url.trim()
    return !trimmed.contains("{{") && trimmed.startsWith("https://") && trimmed.length > 8
}

/**
 * With parent 2000 px and window 1080 px the result is 1080. With no parent bound and a window
 * width of 0, the fallback is 1080 and a third of it gives 360. The result is never below 1.
 */
internal fun imageAvailableWidthPx(parentMaxWidthPx: Int?, windowWidthPx: Int): Int {
    val safeWindowWidth = windowWidthPx.takeIf { it > 0 } ?: 1080
    val maxWidth = parentMaxWidthPx?.coerceAtMost(safeWindowWidth)
        ?: (safeWindowWidth * 0.33333334f).toInt()
    return maxWidth.coerceAtLeast(1)
}

/**
 * Fixed 300×200 dp at density 3 gives 900×600, below the cap, so it is unscaled. A fluid 1080 px
 * width with aspect 0.5 gives a height of 2160, scale 1440/2160 and a result of 720×1440.
 */
internal fun imageDecodeSizePx(
    props: ImageBlockProperties,
    density: Float,
    availableWidthPx: Int,
): IntSize {
    val targetWidth: Float
    val targetHeight: Float
    if (props.hasFixedSize) {
        targetWidth = props.width.safeSideDpOf().toFloat() * density
        targetHeight = props.height.safeSideDpOf().toFloat() * density
    } else {
        targetWidth = availableWidthPx.coerceAtLeast(1).toFloat()
        targetHeight = targetWidth / props.aspectRatio.safeAspectOf()
    }

    val maxEdgePx = 1440f
    // The 1f inside maxOf keeps the divisor positive; the outer minOf only shrinks an image and
    // never enlarges one.
    val scale = minOf(1f, maxEdgePx / maxOf(targetWidth, targetHeight, 1f))
    val scaledWidth = (targetWidth * scale).roundToInt().coerceAtLeast(1)
    val scaledHeight = (targetHeight * scale).roundToInt().coerceAtLeast(1)
    return IntSize(scaledWidth, scaledHeight)
}

/**
 * Keeps fixed sides between 1 and 1200 dp, so a zero or negative value in the JSON still gives a
 * visible, bounded box.
 */
internal fun Int.safeSideDpOf(): Int = coerceIn(1, 1200)

/**
 * The value is width divided by height, as used in imageDecodeSizePx. NaN or a non-positive value
 * falls back to square, and other values are clamped to 0.1..10.
 */
internal fun Float.safeAspectOf(): Float = if (isNaN() || this <= 0f) 1f else coerceIn(0.1f, 10f)

/**
 * Matching ignores case and surrounding spaces, and any unknown or empty value falls back to Crop.
 */
internal fun contentScaleOf(value: String): ContentScale =
    when (value.trim().lowercase()) {
        "fit" -> ContentScale.Fit
        "inside" -> ContentScale.Inside
        "fill" -> ContentScale.FillBounds
        else -> ContentScale.Crop
    }

/** 注册本应用的所有动态块组件。 */
fun ComponentRegistry.registerAppBlocks() {
    +ImageBlockComponent
}
