/*
 * Decodes a component's JSON properties into SplashNewUserGuideProperties with the shared
 * strJsonParser, the reverse of the builder's encoding.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

internal class SplashNewUserGuideDecoder : (JsonObject) -> ComponentProperties {
    /**
     * Decoding exceptions are not caught and reach the caller.
     */
    override fun invoke(json: JsonObject): ComponentProperties = strJsonParser.decodeFromJsonElement(
        deserializer = SplashNewUserGuideProperties.serializer(),
        element = json,
    )
}
