package com.yy.myuko.shared.presentation.screen.main.home.component.header

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutContent
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentRegistry
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.ColorSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The channel tab row's template properties, in the builder's order: the selected and the other
 * tabs' tint (named width and height there), the underline thickness and the trailing node.
 */
@Serializable
data class ChannelTabRowProperties(
    @Serializable(ColorSerializer::class)
    val width: Color? = null,
    @Serializable(ColorSerializer::class)
    val height: Color? = null,
    @Serializable(DpAsFloatSerializer::class)
    val padding: Dp = Dp.Unspecified,
    val layoutPadding: ComponentNode? = null,
) : ComponentProperties

/** A [Dp] as its plain number of dp. */
private object DpAsFloatSerializer : KSerializer<Dp> {
    override val descriptor = PrimitiveSerialDescriptor("Dp", PrimitiveKind.FLOAT)

    override fun deserialize(decoder: Decoder): Dp = decoder.decodeFloat().dp

    override fun serialize(encoder: Encoder, value: Dp) {
        encoder.encodeFloat(value.value)
    }
}

/**
 * The tab row drawn from a template: keeps the selected tab itself, reports each selection to
 * [onTabSelected], and draws the trailing node with [registry]'s components added.
 */
@Composable
fun ChannelTabRow(
    properties: ChannelTabRowProperties,
    channels: List<String>,
    onTabSelected: (Int) -> Unit,
    registry: (com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry.() -> Unit)?,
) {
    var selectedIndex by remember(channels) { mutableIntStateOf(0) }
    val parent = LocalComponentRegistry.current
    val trailingRegistry = remember(parent, registry) { parent.copy().apply { registry?.invoke(this) } }
    val trailingNode = properties.layoutPadding
    ChannelTabRow(
        selectedTint = properties.width,
        unselectedTint = properties.height,
        indicatorThickness = if (properties.padding.isSpecified) properties.padding else 6.dp,
        trailing = trailingNode?.let { node ->
            {
                CompositionLocalProvider(LocalComponentRegistry provides trailingRegistry) {
                    DynamicLayoutContent(node)
                }
            }
        },
        selectedIndex = selectedIndex,
        onTabSelected = { index ->
            selectedIndex = index
            onTabSelected(index)
        },
        channels = channels,
    )
}
