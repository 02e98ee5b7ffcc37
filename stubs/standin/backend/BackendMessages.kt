/*
 * The message center and subscription feed of the backend stand-in. Reply and like messages are
 * made by what users do (BackendSocial tells of them) and kept per user; system messages come from
 * the data file; subscription messages and feed items are the latest episode of each drama a user
 * follows, dated by the drama's update days. Read state is kept per user.
 */
package standin.backend

import java.time.LocalDate
import java.time.ZoneId
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

private class MessageRecord(val id: String, val userId: String, val type: String, val key: String, var at: Long, var read: Boolean, val payload: () -> JsonObject)

/** One message as a session lists it: [summary] is the session's last-message line. */
private class SessionMessage(val id: String, val type: String, val at: Long, val read: Boolean, val summary: String, val payload: JsonObject)

internal class BackendMessages(private val server: BackendStandIn) {
    private val stored = ArrayList<MessageRecord>()
    /** User id -> ids of the system and subscription messages they read (those are not stored). */
    private val readIds = HashMap<String, MutableSet<String>>()
    private var nextId = 1

    /** Tells [userId] of an event; one message per [key], a repeat moves it to now, unread. */
    fun notify(userId: String, type: String, key: String, payload: () -> JsonObject) {
        val now = System.currentTimeMillis()
        val old = stored.firstOrNull { it.userId == userId && it.key == key }
        if (old == null) {
            stored += MessageRecord("msg${nextId++}", userId, type, key, now, false, payload)
        } else {
            stored.remove(old)
            old.at = now
            old.read = false
            stored += old
        }
    }

    fun actor(u: BackendUser): JsonObject = buildJsonObject {
        put("id", u.id)
        put("name", u.name)
        put("avatar", u.avatar.ifEmpty { "${server.url}/img/avatar-${u.id}.png" })
        put("isVip", u.isVip())
    }

    fun videoRef(d: DramaRecord?, episode: Int): JsonObject = buildJsonObject {
        put("id", d?.id?.toString().orEmpty())
        put("title", d?.title.orEmpty())
        put("episodeLabel", if (episode > 0) "Episode $episode" else "")
        put("cover", d?.let { server.ops.catalogue.cover(it) }.orEmpty())
        put("isAvailable", d != null)
    }

    /** The day the latest episode of [d] came out: the last of its update days up to today. */
    private fun releaseDay(d: DramaRecord): LocalDate {
        val today = LocalDate.now(ZONE)
        return (0L..6L).map { today.minusDays(it) }.firstOrNull { it.dayOfWeek.value in d.updateDays } ?: today
    }

    private fun episodeId(d: DramaRecord) = "sub-${d.id}-${d.currentEpisodes}"

    private fun followed(u: BackendUser): List<DramaRecord> =
        u.subscriptions.mapNotNull { id -> server.data.dramas.firstOrNull { it.id == id } }
            .sortedByDescending { releaseDay(it) }

    private fun sessionMessages(u: BackendUser, session: String): List<SessionMessage> {
        val read = readIds[u.id].orEmpty()
        return when (session) {
            REPLY, LIKE -> stored.filter { it.userId == u.id && it.type == session }.mapNotNull { m ->
                val p = m.payload()
                val actors = p["actors"] as? JsonArray
                if (actors.isNullOrEmpty()) return@mapNotNull null
                val who = ((actors.first() as JsonObject)["name"] as JsonPrimitive).content
                val summary = if (session == REPLY) "$who replied: ${text(p["replyComment"])}" else "$who liked your comment: ${text(p["myComment"])}"
                SessionMessage(m.id, session, m.at, m.read, summary, p)
            }.reversed()
            SYSTEM -> server.data.systemMessages.sortedByDescending { it.createdAt }.map { s ->
                SessionMessage(s.id, SYSTEM, s.createdAt, s.id in read, s.title, buildJsonObject {
                    put("title", s.title)
                    putJsonObject("body") { putJsonArray("segments") { add(buildJsonObject { put("type", "text"); put("content", s.body) }) } }
                    if (s.route.isNotEmpty()) putJsonObject("action") { put("route", s.route); putJsonObject("params") {} }
                })
            }
            SUBSCRIBE -> followed(u).map { d ->
                SessionMessage(episodeId(d), SUBSCRIBE, releaseDay(d).atStartOfDay(ZONE).toInstant().toEpochMilli(), episodeId(d) in read,
                    "${d.title} episode ${d.currentEpisodes} is out", buildJsonObject {
                        putJsonObject("video") { put("id", d.id.toString()); put("title", d.title); put("cover", server.ops.catalogue.cover(d)) }
                        putJsonObject("update") {
                            put("type", if (d.currentEpisodes >= d.totalEpisodes) "finished" else "episode")
                            put("episodeNumber", d.currentEpisodes)
                            put("totalEpisodes", d.totalEpisodes)
                        }
                    })
            }
            else -> throw BackendRefusal(40080, "unknown session $session")
        }
    }

    private fun text(ref: JsonElement?): String = ((ref as? JsonObject)?.get("text") as? JsonPrimitive)?.content.orEmpty()

    fun unread(u: BackendUser): Int = SESSIONS.keys.sumOf { s -> sessionMessages(u, s).count { !it.read } }

    fun sessions(c: Call): JsonElement {
        val u = c.user()
        return buildJsonObject {
            putJsonArray("sessions") {
                server.ops.feedback.session(u)?.let { add(it) }
                SESSIONS.forEach { (id, name) ->
                    val list = sessionMessages(u, id)
                    val last = list.maxByOrNull { it.at }
                    add(buildJsonObject {
                        put("sessionId", id)
                        put("category", if (id == SYSTEM) "broadcast" else "notice")
                        put("sessionName", name)
                        put("avatar", "")
                        put("unreadCount", list.count { !it.read })
                        put("lastMessageContent", last?.summary.orEmpty())
                        put("lastMessageTime", last?.at ?: 0L)
                        put("lastMessageSource", if (id == REPLY || id == LIKE) "user" else "system")
                    })
                }
            }
        }
    }

    fun list(c: Call): JsonElement {
        val u = c.user()
        val session = c.require("session")
        val items = sessionMessages(u, session).sortedByDescending { it.at }.map { m ->
            buildJsonObject {
                put("id", m.id)
                put("type", m.type)
                put("isRead", if (m.read) 1 else 0)
                put("createdAt", m.at)
                put("payload", m.payload)
            }
        }
        val (page, pageInfo) = server.ops.catalogue.page(items, c.int("page", 1), c.int("pageSize", 20))
        return buildJsonObject {
            putJsonObject("context") {
                put("sessionId", session)
                put("sessionType", session)
                put("sessionName", SESSIONS[session].orEmpty())
                putJsonArray("participants") {}
            }
            put("messages", JsonArray(page))
            put("pageinfo", pageInfo)
        }
    }

    fun unreadCount(c: Call): JsonElement {
        val u = c.user()
        return buildJsonObject { put("count", sessionMessages(u, c.require("session")).count { !it.read }) }
    }

    fun markRead(c: Call): JsonElement {
        val u = c.user()
        val session = c.require("session")
        val list = sessionMessages(u, session)
        stored.filter { it.userId == u.id && it.type == session }.forEach { it.read = true }
        readIds.getOrPut(u.id) { HashSet() } += list.map { it.id }
        return JsonNull
    }

    fun feed(c: Call): JsonElement {
        val u = c.user()
        val read = readIds[u.id].orEmpty()
        val line = server.data.players.firstOrNull()?.code.orEmpty()
        val items = followed(u).map { d ->
            val day = releaseDay(d)
            day to buildJsonObject {
                put("videoId", d.id.toString())
                put("title", d.title)
                put("cover", server.ops.catalogue.cover(d))
                put("episodeFrom", d.currentEpisodes)
                put("episodeTo", d.currentEpisodes)
                put("totalEpisode", d.totalEpisodes)
                put("isFinished", d.isFinished == 1)
                put("isRead", episodeId(d) in read)
                put("lineId", line)
                put("effectiveLineId", line)
                put("lineFellBack", false)
                put("updatedAt", day.atStartOfDay(ZONE).toInstant().toEpochMilli())
            }
        }
        val size = c.int("pageSize", 20).coerceAtLeast(1)
        val page = items.drop((c.int("page", 1).coerceAtLeast(1) - 1) * size).take(size)
        return buildJsonObject {
            putJsonArray("groups") {
                page.groupBy({ it.first }, { it.second }).forEach { (day, list) ->
                    add(buildJsonObject { put("date", day.toString()); put("items", JsonArray(list)) })
                }
            }
            putJsonObject("pageinfo") { put("total", items.size); put("pages", (items.size + size - 1) / size) }
        }
    }

    fun feedRead(c: Call): JsonElement {
        val u = c.user()
        readIds.getOrPut(u.id) { HashSet() } += followed(u).map { episodeId(it) }
        return JsonNull
    }

    private companion object {
        const val SUBSCRIBE = "subscribe"
        const val LIKE = "like"
        const val REPLY = "reply"
        const val SYSTEM = "system"
        /** The sessions of the message center's grid, in its order, with their names. */
        val SESSIONS = linkedMapOf(SUBSCRIBE to "Subscriptions", LIKE to "Likes", REPLY to "Replies", SYSTEM to "System notices")
        val ZONE: ZoneId = ZoneId.systemDefault()
    }
}
