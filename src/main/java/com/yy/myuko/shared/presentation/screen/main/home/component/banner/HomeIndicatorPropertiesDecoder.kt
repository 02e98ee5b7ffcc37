/*
 * Decodes a HomeIndicator node's JSON object into HomeIndicatorProperties with the shared
 * strJsonParser and serves as the definition's primary properties decoder.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

class HomeIndicatorPropertiesDecoder : (JsonObject) -> ComponentProperties {
    override fun invoke(it: JsonObject): ComponentProperties =
        strJsonParser
            .decodeFromJsonElement(HomeIndicatorProperties.serializer(), it)
}
