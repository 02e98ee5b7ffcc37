/*
 * Client set-up ops of the backend stand-in that the app calls at start: `ui.version` and
 * `ui.config` (the ui version and the server's skins, themes and fonts; a client already at the
 * version gets notModified), `bubbleSkin.catalog` (the danmaku bubble skins) and
 * `transport.config` (how HTTP travels; the stand-in answers its ops over plain HTTP only, so its data
 * file says http_only). Reply field names are those of business/skins/data/api/UiConfigDtos.kt,
 * shared/data/bubbleskin/model and shared/data/network/garlenex (GarlenexTransportConfigApiData).
 */
package standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class BackendUi(private val server: BackendStandIn) {
    private val ui get() = server.data.ui

    fun version(@Suppress("UNUSED_PARAMETER") c: Call): JsonElement = buildJsonObject { put("uiVersion", ui.version) }

    fun config(c: Call): JsonElement {
        val notModified = c.int("localUiVersion", 0) == ui.version
        return buildJsonObject {
            put("uiVersion", ui.version)
            put("notModified", notModified)
            put("defaultSkinId", ui.defaultSkinId)
            if (!notModified) {
                put("skins", JsonArray(ui.skins.map(::withArt)))
                put("themes", JsonArray(ui.themes))
                put("fonts", JsonArray(ui.fonts))
                put("pageTemplates", JsonArray(ui.pageTemplates.map(::pageTemplate)))
            }
        }
    }

    /** A page template with its layout as the text the app parses, its "/img/..." urls on this server's https listener. */
    private fun pageTemplate(page: JsonObject): JsonObject {
        val layout = page["layout"].toString().replace("\"/img/", "\"${server.httpsUrl}/img/")
        return JsonObject(page + ("layout" to JsonPrimitive(layout)))
    }

    /**
     * A skin with its art: each image slot that the app loads before it applies a skin and that the
     * data file leaves out gets a plain image made by code (`/img/skin-<id>-<slot>.png`).
     */
    private fun withArt(skin: JsonObject): JsonObject {
        val id = (skin["skinsId"] as? JsonPrimitive)?.content.orEmpty()
        fun art(slot: String) = JsonPrimitive("${server.url}/img/skin-$id-$slot.png")
        val slots = listOf("homeBackground", "bottomBarBackground", "playerLoadingIcon", "playerProgressThumb", "meBackground", "secondaryPageBackground", "taskBackground")
        val tabs = JsonArray(listOf("home", "new_film", "task", "me").map { tab ->
            JsonObject(mapOf("itemId" to JsonPrimitive(tab), "iconUrl" to art("tab-$tab"), "selectedIconUrl" to art("tab-$tab-on")))
        })
        return JsonObject(slots.associateWith(::art) + ("navigationItems" to tabs) + skin)
    }

    fun bubbleSkinCatalog(@Suppress("UNUSED_PARAMETER") c: Call): JsonElement = buildJsonObject {
        put("version", server.data.bubbleSkins.version)
        put("styles", JsonArray(server.data.bubbleSkins.styles))
    }

    fun transportConfig(@Suppress("UNUSED_PARAMETER") c: Call): JsonElement = buildJsonObject {
        val t = server.data.transport
        put("mode", t.mode)
        putJsonArray("eligibleHosts") { t.eligibleHosts.forEach { add(it) } }
        put("version", t.version)
    }
}
