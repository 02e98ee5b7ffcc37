/*
 * Turns a JsonObject into HomeScaffoldProperties through strJsonParser and its generated
 * serializer, acting as a plain function from JSON to ComponentProperties; malformed input throws
 * from the decoder.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

class HomeScaffoldFallbackPropertiesDecoder : Function1<JsonObject, ComponentProperties> {
  override fun invoke(jsonObject: JsonObject): ComponentProperties {
    return strJsonParser.decodeFromJsonElement(
      HomeScaffoldProperties.serializer(),
      jsonObject
    )
  }
}
