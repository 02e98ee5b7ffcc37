/*
 * Decodes a component's JSON properties into HomeBannerProperties with the shared parser, the
 * reverse of the encoding done when a banner node is built.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

class HomeBannerPropertiesReader : (JsonObject) -> ComponentProperties {
    override fun invoke(props: JsonObject): ComponentProperties {
        return strJsonParser.decodeFromJsonElement(HomeBannerProperties.serializer(), props)
    }
}
