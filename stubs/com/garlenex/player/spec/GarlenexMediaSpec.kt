// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: what a
// source is (url, codec, size, DRM), written from EngineSelector, EngineFallbackManager and playSpecJson.
package com.garlenex.player.spec

import com.garlenex.player.internal.SimpleJsonParser

data class GarlenexMediaSpec(
    val url: String,
    val vCodec: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val drmToken: String? = null,
) {
    companion object {
        /** Reads {"url":…, "vCodec":…, "width":…, "height":…, "drmToken":…}; url is required. */
        @JvmStatic
        fun fromJson(json: String): GarlenexMediaSpec = GarlenexMediaSpec(
            url = requireNotNull(SimpleJsonParser.extractString(json, "url")) { "spec without url" },
            vCodec = SimpleJsonParser.extractString(json, "vCodec"),
            width = SimpleJsonParser.extractInt(json, "width") ?: 0,
            height = SimpleJsonParser.extractInt(json, "height") ?: 0,
            drmToken = SimpleJsonParser.extractString(json, "drmToken"),
        )
    }
}
