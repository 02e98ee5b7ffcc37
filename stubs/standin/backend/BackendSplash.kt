/*
 * The splash op of the backend stand-in: `splash.list` hands out the data file's splashes whose
 * show window has not ended yet (UTC "yyyy-MM-dd HH:mm:ss", compared with the clock), each with
 * the poster image of its drama as the splash image. Reply field names are those of
 * shared/data/splash/model (SplashApiData, SplashItem).
 */
package standin.backend

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class BackendSplash(private val server: BackendStandIn) {
    fun list(@Suppress("UNUSED_PARAMETER") c: Call): JsonElement {
        val now = LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        return buildJsonObject {
            putJsonArray("list") {
                server.data.splashes.filter { it.showEndTime.isBlank() || it.showEndTime >= now }.forEach { s ->
                    val d = server.data.drama(s.videoId.toString()) ?: return@forEach
                    add(buildJsonObject {
                        put("id", s.id)
                        put("imageUrl", "${server.url}/img/poster-${d.id}.png")
                        put("durationSeconds", s.durationSeconds)
                        put("skipEnabled", s.skipEnabled)
                        put("showStyle", s.showStyle)
                        put("showStartTime", s.showStartTime)
                        put("showEndTime", s.showEndTime)
                    })
                }
            }
        }
    }
}
