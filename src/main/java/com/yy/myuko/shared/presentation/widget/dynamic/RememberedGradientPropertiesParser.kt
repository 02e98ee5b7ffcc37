/*
 * Decodes a JsonObject into GradientColorBackgroundProperties for rememberProperties; its body
 * matches GradientPropertiesParser, so both decode the same JSON identically.
 */
package com.yy.myuko.shared.presentation.widget.dynamic

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

// 解码渐变色背景属性，供 rememberProperties 使用
internal class RememberedGradientPropertiesParser : (JsonObject) -> ComponentProperties {
    override operator fun invoke(properties: JsonObject): ComponentProperties {
        return Json
            .decodeFromJsonElement(GradientColorBackgroundProperties.serializer(), properties)
    }
}
