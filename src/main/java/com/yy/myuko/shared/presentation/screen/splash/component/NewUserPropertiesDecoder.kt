/*
 * Decodes a component's JSON properties into SplashContentProperties through the shared
 * strJsonParser, for the new-user slot.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

public class NewUserPropertiesDecoder : (JsonObject) -> ComponentProperties {
    /**
     * Input that does not match the serializer surfaces as the serializer's exception.
     */
    override fun invoke(properties: JsonObject): ComponentProperties {
        return strJsonParser.decodeFromJsonElement(SplashContentProperties.serializer(), properties)
    }
}
