/*
 * Checks that GradientColorBackgroundBoxComponent decodes its JSON properties into
 * GradientColorBackgroundProperties and reads percent from them.
 */
package com.yy.myuko.shared.presentation.widget.dynamic

import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackgroundBoxsTest {

    /** The gradient box's render casts its properties to GradientColorBackgroundProperties: they must be parsed as such. */
    @Test
    fun gradientBoxParsesItsOwnProperties() {
        // Constructed directly, outside any registry or layout.
        val box = GradientColorBackgroundBoxComponent(ComponentTypes.GradientColorBackgroundBox, ComponentCategory.Leaf, null)
        // Only percent is supplied; if another properties type came back, the cast below would
        // throw ClassCastException.
        val props = box.decodeProperties(buildJsonObject { put("percent", JsonPrimitive(0.3f)) })
        assertEquals(0.3f, (props as GradientColorBackgroundProperties).percent)
    }
}
