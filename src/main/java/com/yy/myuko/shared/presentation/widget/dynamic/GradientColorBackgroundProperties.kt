package com.yy.myuko.shared.presentation.widget.dynamic

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.yy.myuko.core.ui.foundation.util.parseHexColor
import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Properties of the gradient background box: [mainColor] is the base color ("#RRGGBB" or
 * "#AARRGGBB"; null falls back to the brand color), [percent] is where the fade to the page
 * background color becomes solid (0..1 of the box height).
 */
@Serializable
data class GradientColorBackgroundProperties(
    @Serializable(with = HexColorSerializer::class)
    val mainColor: Color? = null,
    val percent: Float = 0.6f,
) : ComponentProperties

/** Reads and writes a [Color] as a hex string. */
internal object HexColorSerializer : KSerializer<Color> {
    override val descriptor = PrimitiveSerialDescriptor("HexColor", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Color = decoder.decodeString().parseHexColor()

    override fun serialize(encoder: Encoder, value: Color) {
        encoder.encodeString("#%08X".format(value.toArgb()))
    }
}
