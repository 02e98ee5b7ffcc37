/*
 * Download ops of the backend stand-in, named and shaped after the app's DownloadApi
 * (shared/data/download/api) and the domain models it maps to (DownloadQuota,
 * DownloadResolveResult, the download screen's episodes and caching summary).
 * `download.quota` counts each user's resolves of the day against the daily download limit of
 * their VIP group (free users get none; a VIP group with no limit is unlimited);
 * `download.episodes` lists a drama's episodes on one player line (imageType is the line code);
 * `download.resolve` checks the episode (manifestType), the quality (imageQuality) and the quota,
 * takes one download and answers with the URL of a media file this server makes and serves itself;
 * `download.cacheList` lists what the user resolved.
 */
package standin.backend

import java.time.LocalDate
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

private val downloadsByServer = java.util.WeakHashMap<BackendStandIn, BackendDownloads>()

/** The download ops' state of this stand-in server (one per server). */
internal val BackendStandIn.downloads: BackendDownloads
    get() = synchronized(downloadsByServer) { downloadsByServer.getOrPut(this) { BackendDownloads(this) } }

/** One resolved download of a user. */
internal class ResolvedDownload(val videoId: Long, val title: String, val episodeNum: Int, val quality: String, val day: LocalDate)

internal class BackendDownloads(private val server: BackendStandIn) {
    /** User id -> the downloads they resolved, oldest first. */
    private val resolved = HashMap<String, MutableList<ResolvedDownload>>()

    private fun of(user: BackendUser) = resolved.getOrPut(user.id) { ArrayList() }

    /** The user's daily limit, or null when unlimited. */
    private fun limit(user: BackendUser): Int? {
        if (!user.isVip()) return 0
        val group = server.data.vipGroups.firstOrNull() ?: return null
        return group.dailyDownloadLimit.takeIf { it > 0 }
    }

    private fun remainToday(user: BackendUser): Int? =
        limit(user)?.let { l -> l - of(user).count { it.day == LocalDate.now() } }

    fun quota(c: Call): JsonElement {
        val user = c.user()
        val limit = limit(user)
        return buildJsonObject {
            put("remainToday", remainToday(user) ?: 0)
            put("dailyLimit", limit ?: 0)
            put("vipUnlimited", limit == null)
        }
    }

    private fun drama(c: Call): DramaRecord {
        val d = server.data.drama(c.require("videoId")) ?: throw BackendRefusal(40400, "video not found")
        if (server.data.players.none { it.code == c.require("imageType") }) throw BackendRefusal(40402, "player line not found")
        return d
    }

    fun episodes(c: Call): JsonElement {
        val d = drama(c)
        val vip = c.userOrNull()?.isVip() == true
        return buildJsonObject {
            put("videoTitle", d.title)
            putJsonArray("episodes") {
                (1..d.currentEpisodes).forEach { n ->
                    add(buildJsonObject {
                        put("episodeNumber", n)
                        put("name", "Episode $n")
                        put("isVipOnly", n > d.freeEpisodes)
                        put("canDownload", n <= d.freeEpisodes || vip)
                    })
                }
            }
        }
    }

    fun resolve(c: Call): JsonElement {
        val user = c.user()
        val d = drama(c)
        val n = c.int("manifestType", 0)
        if (n !in 1..d.currentEpisodes) throw BackendRefusal(40401, "episode $n not found")
        if (n > d.freeEpisodes && !user.isVip()) throw BackendRefusal(40310, "episode $n is for VIP members")
        val quality = server.data.qualities.firstOrNull { it.quality == c.require("imageQuality") }
            ?: throw BackendRefusal(40323, "quality not offered")
        if (quality.isVipOnly && !user.isVip()) throw BackendRefusal(40311, "${quality.label} is for VIP members")
        val remain = remainToday(user)
        if (remain != null && remain <= 0) throw BackendRefusal(40330, "no downloads left today")
        of(user).add(ResolvedDownload(d.id, d.title, n, quality.quality, LocalDate.now()))
        val name = "v${d.id}-e$n-q${quality.quality}"
        return buildJsonObject {
            put("downloadUrl", "${server.url}/media/$name.wav")
            put("estimatedSize", BackendMedia.wav(name, server.data)?.size?.toLong() ?: 0L)
            putJsonObject("headers") {}
            put("isClientParse", false)
        }
    }

    fun cacheList(c: Call): JsonElement {
        val items = of(c.user())
        return buildJsonObject {
            putJsonArray("items") {
                items.forEach { r ->
                    add(buildJsonObject {
                        put("videoId", r.videoId.toString())
                        put("videoTitle", r.title)
                        put("episodeNumber", r.episodeNum)
                        put("quality", r.quality)
                    })
                }
            }
            // The stand-in hears nothing of progress, so every resolved download counts as active.
            putJsonObject("cachingSummary") {
                put("activeCount", items.size)
                put("waitingCount", 0)
                put("totalProgress", 0f)
            }
        }
    }
}
