/*
 * Uses the same serializer and parser as HomeBannerPropertiesReader, so any properties JSON
 * decodes to the same HomeBannerProperties through either class.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

class HomeBannerFallbackPropertiesReader : (JsonObject) -> ComponentProperties {
    override fun invoke(props: JsonObject): ComponentProperties {
        return strJsonParser.decodeFromJsonElement(HomeBannerProperties.serializer(), props)
    }
}
