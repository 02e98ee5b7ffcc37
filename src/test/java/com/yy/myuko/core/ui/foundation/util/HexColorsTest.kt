/*
 * Checks that hex color text parses into a Color and that a Color formats back to hex text.
 */
package com.yy.myuko.core.ui.foundation.util

import androidx.compose.ui.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test

class HexColorsTest {
    @Test
    fun hexTextParsesInItsThreeFormsAndElseIsUnspecified() {
        // The accepted forms are #RRGGBB, AARRGGBB (with surrounding spaces or lowercase allowed)
        // and #RGB, where f00 doubles each digit to FF0000; five digits or non-hex letters give
        // Unspecified.
        assertEquals(Color(0xFFFF4D6A), "#FF4D6A".parseHexColor())
        assertEquals(Color(0x80FF4D6A), parseHexColor(" 80ff4d6a "))
        assertEquals(Color(0xFFFF0000), parseHexColor("#f00"))
        assertEquals(Color.Unspecified, parseHexColor("#12345"))
        assertEquals(Color.Unspecified, parseHexColor("#GG0000"))
    }

    @Test
    fun hexTextOmitsTheAlphaOfOpaqueColors() {
        assertEquals("#FF4D6A", Color(0xFFFF4D6A).toHexString())
        assertEquals("#80FF4D6A", Color(0x80FF4D6A).toHexString())
    }
}
