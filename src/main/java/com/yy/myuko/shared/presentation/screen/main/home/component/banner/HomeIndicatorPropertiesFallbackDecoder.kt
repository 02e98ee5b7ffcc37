/*
 * Serves as the HomeIndicator fallback properties decoder, decoding the JSON object with the same
 * strJsonParser and HomeIndicatorProperties serializer as the primary decoder.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

class HomeIndicatorPropertiesFallbackDecoder: (JsonObject) -> ComponentProperties {
    override fun invoke(it: JsonObject): ComponentProperties {
        return strJsonParser
            .decodeFromJsonElement(HomeIndicatorProperties.serializer(), it)
    }
}
