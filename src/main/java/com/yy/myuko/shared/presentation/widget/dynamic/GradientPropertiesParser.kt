/*
 * Decodes a JsonObject into GradientColorBackgroundProperties with the default Json instance for
 * decodeProperties; under default settings an unknown key or a mismatched value throws instead of
 * being skipped.
 */
package com.yy.myuko.shared.presentation.widget.dynamic

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

// 解码渐变色背景属性，供 decodeProperties 使用
internal class GradientPropertiesParser : (JsonObject) -> ComponentProperties {
    override operator fun invoke(properties: JsonObject): ComponentProperties {
        return Json
            .decodeFromJsonElement(GradientColorBackgroundProperties.serializer(), properties)
    }
}
