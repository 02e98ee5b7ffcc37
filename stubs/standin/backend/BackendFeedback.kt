/*
 * The user's feedback on the backend stand-in: the types from the data file, each user's
 * feedback with its replies (newest first), kept per user. Param and reply fields are those of
 * shared/data/feedback/model/FeedbackApiModels.kt.
 */
package standin.backend

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Keeps each user's feedback and its replies in memory: submit stores an entry whose type must be
 * one from the data file, list and replies return them newest first through the catalogue's pager,
 * and own finds an entry only for the user who sent it. Entry and reply ids come from one shared
 * counter, and every item reports status 0 and no unread reply.
 */
private class FeedbackEntry(val id: String, val userId: String, val type: FeedbackTypeRecord, val content: String, val at: Long) {
    val replies = ArrayList<FeedbackReplyEntry>()
}

private class FeedbackReplyEntry(val id: String, val content: String, val at: Long)

internal class BackendFeedback(private val server: BackendStandIn) {
    private val entries = ArrayList<FeedbackEntry>()
    private var nextId = 1

    private fun own(c: Call): FeedbackEntry {
        val u = c.user()
        return entries.firstOrNull { it.id == c.require("feedbackId") && it.userId == u.id }
            ?: throw BackendRefusal(40090, "feedback not found")
    }

    private fun item(e: FeedbackEntry): JsonObject = buildJsonObject {
        put("id", e.id)
        put("typeId", e.type.id)
        put("typeName", e.type.name)
        put("content", e.content)
        put("status", 0)
        put("hasUnreadReply", false)
        put("replyCount", e.replies.size)
        e.replies.lastOrNull()?.let { put("lastReplyAt", it.at) }
        put("createdAt", e.at)
    }

    /** The message centre's feedback session of [u] (its list is feedback.list), once [u] has given feedback. */
    fun session(u: BackendUser): JsonObject? {
        val mine = entries.filter { it.userId == u.id }.maxByOrNull { it.at } ?: return null
        return buildJsonObject {
            put("sessionId", "feedback")
            put("category", "notice")
            put("sessionName", "Feedback")
            put("avatar", "")
            put("unreadCount", 0)
            put("lastMessageContent", mine.content)
            put("lastMessageTime", mine.at)
            put("lastMessageSource", "system")
        }
    }

    fun types(c: Call): JsonElement = buildJsonObject {
        putJsonArray("list") { server.data.feedbackTypes.forEach { t -> add(buildJsonObject { put("id", t.id); put("name", t.name) }) } }
    }

    fun submit(c: Call): JsonElement {
        val u = c.user()
        val type = server.data.feedbackTypes.firstOrNull { it.id == c.int("typeId", -1) } ?: throw BackendRefusal(400, "unknown feedback type")
        val content = c.require("content").trim()
        if (content.length > MAX_TEXT) throw BackendRefusal(400, "feedback is longer than $MAX_TEXT characters")
        val entry = FeedbackEntry("fb${nextId++}", u.id, type, content, System.currentTimeMillis())
        entries += entry
        return buildJsonObject { put("id", entry.id) }
    }

    fun list(c: Call): JsonElement {
        val u = c.user()
        val mine = entries.filter { it.userId == u.id }.sortedByDescending { it.at }.map { item(it) }
        val (page, _) = server.ops.catalogue.page(mine, c.int("page", 1), c.int("pageSize", 20))
        return buildJsonObject {
            putJsonArray("list") { page.forEach { add(it) } }
            put("total", mine.size)
        }
    }

    fun replies(c: Call): JsonElement {
        val e = own(c)
        val u = c.user()
        val all = e.replies.sortedByDescending { it.at }.map { r ->
            buildJsonObject {
                put("id", r.id)
                put("senderType", 1)
                put("senderName", u.name)
                put("content", r.content)
                put("createdAt", r.at)
            }
        }
        val (page, info) = server.ops.catalogue.page(all, c.int("page", 1), c.int("pageSize", 20))
        return buildJsonObject {
            putJsonArray("list") { page.forEach { add(it) } }
            put("feedback", item(e))
            put("pages", info["pages"]!!)
        }
    }

    fun reply(c: Call): JsonElement {
        val e = own(c)
        val content = c.require("content").trim()
        if (content.length > MAX_TEXT) throw BackendRefusal(400, "reply is longer than $MAX_TEXT characters")
        val r = FeedbackReplyEntry("fr${nextId++}", content, System.currentTimeMillis())
        e.replies += r
        return buildJsonObject {
            put("id", r.id)
            put("senderType", 1)
            put("senderName", c.user().name)
            put("content", r.content)
            put("createdAt", r.at)
        }
    }

    private companion object {
        const val MAX_TEXT = 500
    }
}
