/*
 * Maps template colors to and from strings: reading hands the text to parseHexColor, and writing
 * prints the packed ARGB int.
 */
package com.yy.myuko.feature.dynamiclayout.parser

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.yy.myuko.core.ui.foundation.util.parseHexColor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Reads and writes a template [Color] as a hex string ("#AARRGGBB" when written). */
object ColorSerializer : KSerializer<Color> {
    /**
     * Declared as a string primitive, so JSON holds the color as plain text.
     */
    override val descriptor = PrimitiveSerialDescriptor("TemplateColor", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Color = decoder.decodeString().parseHexColor()

    override fun serialize(encoder: Encoder, value: Color) {
        // Prints uppercase hex, zero-padded to eight digits: opaque red 0xFFFF0000 prints
        // "#FFFF0000", and transparent black prints "#00000000".
        encoder.encodeString("#%08X".format(value.toArgb()))
    }
}
