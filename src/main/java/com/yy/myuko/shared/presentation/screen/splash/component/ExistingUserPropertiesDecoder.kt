/*
 * Decodes JSON properties into SplashContentProperties for the existing-user slot, using the same
 * serializer as the new-user decoder.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

public class ExistingUserPropertiesDecoder : (JsonObject) -> ComponentProperties {
    /**
     * Mismatched input propagates the serializer's exception.
     */
    override fun invoke(properties: JsonObject): ComponentProperties {
        return strJsonParser.decodeFromJsonElement(SplashContentProperties.serializer(), properties)
    }
}
