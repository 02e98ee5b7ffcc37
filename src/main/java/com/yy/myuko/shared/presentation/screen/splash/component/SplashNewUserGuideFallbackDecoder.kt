/*
 * Turns a JSON object into SplashNewUserGuideProperties through strJsonParser, with the same logic
 * as SplashNewUserGuideDecoder.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

internal class SplashNewUserGuideFallbackDecoder : (JsonObject) -> ComponentProperties {
    /**
     * Parser exceptions propagate unchanged to the caller.
     */
    override fun invoke(json: JsonObject): ComponentProperties = strJsonParser.decodeFromJsonElement(
        deserializer = SplashNewUserGuideProperties.serializer(),
        element = json,
    )
}
