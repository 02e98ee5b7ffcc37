/*
 * Decodes a component's JSON properties into HomeScaffoldProperties with strJsonParser, for use
 * wherever a JsonObject-to-ComponentProperties function is expected; decoding errors propagate to
 * the caller.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import com.yy.myuko.feature.dynamiclayout.models.ComponentProperties
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import kotlinx.serialization.json.JsonObject

class HomeScaffoldPropertiesDecoder : Function1<JsonObject, ComponentProperties> {
  override fun invoke(jsonObject: JsonObject): ComponentProperties {
    return strJsonParser.decodeFromJsonElement(
      HomeScaffoldProperties.serializer(),
      jsonObject
    )
  }
}
