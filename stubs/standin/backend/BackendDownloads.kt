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
 * `download.batchOrder` takes as many of the asked episodes as today's quota leaves (each one
 * counts as a resolve) and opens an order for them that expires after an hour;
 * `download.credentialClaim` / `credentialRenew` hand out the URL of one ordered episode for ten
 * minutes while fewer credentials than the user's concurrency (the VIP group's concurrent devices,
 * else one) are held, else refuse with code 429; `download.credentialRelease` gives one back.
 */
package standin.backend

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

private val downloadsByServer = java.util.WeakHashMap<BackendStandIn, BackendDownloads>()

/** The download ops' state of this stand-in server (one per server). */
internal val BackendStandIn.downloads: BackendDownloads
    get() = synchronized(downloadsByServer) { downloadsByServer.getOrPut(this) { BackendDownloads(this) } }

/** A batch order: its owner, video, line, quality, episodes and expiry (epoch seconds). */
internal class BatchOrderRecord(
    val id: String, val userId: String, val videoId: Long, val line: String, val quality: String,
    val episodes: List<Int>, val expireAt: Long,
)

/** One resolved download of a user. */
internal class ResolvedDownload(val videoId: Long, val title: String, val episodeNum: Int, val quality: String, val day: LocalDate)

internal class BackendDownloads(private val server: BackendStandIn) {
    /** User id -> the downloads they resolved, oldest first. */
    private val resolved = HashMap<String, MutableList<ResolvedDownload>>()

    private fun of(user: BackendUser) = resolved.getOrPut(user.id) { ArrayList() }

    private val orders = HashMap<String, BatchOrderRecord>()
    /** User id -> the (batch id, episode) credentials they hold. */
    private val claims = HashMap<String, MutableSet<Pair<String, Int>>>()
    private var nextOrder = 1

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
        return buildJsonObject {
            put("videoTitle", d.title)
            putJsonArray("episodes") {
                (1..d.currentEpisodes).forEach { n ->
                    add(buildJsonObject {
                        put("episodeNumber", n)
                        put("name", "Episode $n")
                        put("isVip", n > d.freeEpisodes)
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

    /** Checks the line and quality of an order like [resolve] does and takes the episodes the quota leaves. */
    fun batchOrder(c: Call): JsonElement {
        val user = c.user()
        val d = drama(c)
        val quality = server.data.qualities.firstOrNull { it.quality == c.require("imageQuality") }
            ?: throw BackendRefusal(40323, "quality not offered")
        if (quality.isVipOnly && !user.isVip()) throw BackendRefusal(40311, "${quality.label} is for VIP members")
        val asked = (c.params["episodeNums"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull }.distinct()
        if (asked.isEmpty()) throw BackendRefusal(400, "missing param episodeNums")
        asked.firstOrNull { it !in 1..d.currentEpisodes }?.let { throw BackendRefusal(40401, "episode $it not found") }
        val allowed = asked.filter { it <= d.freeEpisodes || user.isVip() }
        val taken = remainToday(user)?.let { allowed.take(it.coerceAtLeast(0)) } ?: allowed
        if (taken.isEmpty()) throw BackendRefusal(40330, "no downloads left today")
        taken.forEach { of(user).add(ResolvedDownload(d.id, d.title, it, quality.quality, LocalDate.now())) }
        val order = BatchOrderRecord(
            "b${nextOrder++}", user.id, d.id, c.require("imageType"), quality.quality, taken,
            System.currentTimeMillis() / 1000 + BATCH_TTL_SECONDS,
        )
        orders[order.id] = order
        return buildJsonObject {
            put("batchId", order.id)
            put("expireAt", order.expireAt)
            putJsonArray("episodeNums") { taken.forEach { add(it) } }
        }
    }

    private fun limitOf(user: BackendUser): Int =
        if (user.isVip()) server.data.vipGroups.firstOrNull()?.maxConcurrentDevices?.takeIf { it > 0 } ?: 1 else 1

    private fun orderedEpisode(c: Call): Pair<BatchOrderRecord, Int> {
        val user = c.user()
        val order = orders[c.require("batchId")]?.takeIf { it.userId == user.id } ?: throw BackendRefusal(40440, "batch not found")
        if (order.expireAt <= System.currentTimeMillis() / 1000) throw BackendRefusal(40441, "batch expired")
        val n = c.int("episodeNum", 0)
        if (n !in order.episodes) throw BackendRefusal(40442, "episode $n is not in the batch")
        return order to n
    }

    private fun credential(user: BackendUser, order: BatchOrderRecord, n: Int): JsonElement {
        val now = System.currentTimeMillis() / 1000
        val name = "v${order.videoId}-e$n-q${order.quality}"
        return buildJsonObject {
            put("credentialExpireAt", minOf(order.expireAt, now + CREDENTIAL_TTL_SECONDS))
            put("downloadUrl", "${server.url}/media/$name.wav")
            put("expiresIn", CREDENTIAL_TTL_SECONDS)
            putJsonObject("concurrency") {
                put("limit", limitOf(user))
                put("active", claims[user.id]?.size ?: 0)
            }
        }
    }

    fun credentialClaim(c: Call): JsonElement {
        val user = c.user()
        val (order, n) = orderedEpisode(c)
        val held = claims.getOrPut(user.id) { LinkedHashSet() }
        if ((order.id to n) !in held && held.size >= limitOf(user)) throw BackendRefusal(429, "too many downloads at once")
        held += order.id to n
        return credential(user, order, n)
    }

    fun credentialRenew(c: Call): JsonElement {
        val user = c.user()
        val (order, n) = orderedEpisode(c)
        if ((order.id to n) !in claims[user.id].orEmpty()) throw BackendRefusal(40443, "credential not held")
        return credential(user, order, n)
    }

    fun credentialRelease(c: Call): JsonElement {
        val user = c.user()
        claims[user.id]?.remove(c.require("batchId") to c.int("episodeNum", 0))
        return buildJsonObject {
            putJsonObject("concurrency") {
                put("limit", limitOf(user))
                put("active", claims[user.id]?.size ?: 0)
            }
        }
    }

    private companion object {
        const val BATCH_TTL_SECONDS = 3600L
        const val CREDENTIAL_TTL_SECONDS = 600
    }
}
