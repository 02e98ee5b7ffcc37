/*
 * Danmaku and popup-notice ops of the backend stand-in. Danmaku are kept per episode with their
 * author; notices come from the data file and their read state is kept per user.
 */
package standin.backend

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

private class DanmakuRecord(
    val id: String,
    val authorId: String,
    val text: String,
    val timeMs: Long,
    /** Send type: 1 scroll, 2 top, 3 bottom. */
    val sendType: Int,
    val color: String,
    val skinId: String?,
) {
    val likedBy = HashSet<String>()
}

private class CommentRecord(
    val id: String,
    val videoId: Long,
    /** The episode commented on; 0 for the video as a whole. */
    val episode: Int,
    /** The top-level comment a reply belongs to; null for a top-level comment. */
    val rootId: String?,
    val authorId: String,
    val content: String,
    val at: Long,
    val replyToUserId: String?,
)

internal class BackendSocial(private val server: BackendStandIn) {
    private val comments = ArrayList<CommentRecord>()
    private val reports = ArrayList<Pair<String, String>>()
    /** "videoId|episodeNum" -> that episode's danmaku. */
    private val danmaku = HashMap<String, MutableList<DanmakuRecord>>()
    private var nextId = 1

    fun discussCount(videoId: Long): Int =
        danmaku.entries.filter { it.key.startsWith("$videoId|") }.sumOf { it.value.size } + comments.count { it.videoId == videoId }

    private fun userName(id: String?): String = server.accounts.allUsers().firstOrNull { it.id == id }?.name.orEmpty()

    private fun commentItem(r: CommentRecord, viewer: BackendUser?, withReplies: Boolean): kotlinx.serialization.json.JsonObject {
        val liked = likes["$COMMENT_KIND|${r.id}"].orEmpty()
        val replies = comments.filter { it.rootId == r.id }
        val d = server.data.dramas.firstOrNull { it.id == r.videoId }
        val self = viewer?.id == r.authorId
        return buildJsonObject {
            put("id", r.id)
            put("userId", r.authorId)
            put("nickname", userName(r.authorId))
            put("avatar", "${server.url}/img/avatar-${r.authorId}.png")
            put("createUnix", r.at / 1000)
            put("content", r.content)
            put("likeCount", liked.size)
            put("isDeleted", false)
            put("replyCount", replies.size)
            if (withReplies) putJsonArray("replies") { replies.take(2).forEach { add(commentItem(it, viewer, false)) } }
            put("voteStatus", if (viewer != null && viewer.id in liked) 1 else 0)
            put("replyToUserName", userName(r.replyToUserId))
            put("replyToUserId", r.replyToUserId.orEmpty())
            put("status", 1)
            put("videoTitle", d?.title.orEmpty())
            put("videoCover", d?.let { server.ops.catalogue.cover(it) }.orEmpty())
            put("isSelf", self)
            put("canReport", viewer != null && !self)
            put("canBlock", viewer != null && !self)
        }
    }

    private fun commentPage(list: List<CommentRecord>, c: Call, field: String, withReplies: Boolean): JsonElement {
        val viewer = c.userOrNull()
        val sorted = if (c.int("type", SORT_NEW) == SORT_HOT) {
            list.sortedWith(compareByDescending<CommentRecord> { likes["$COMMENT_KIND|${it.id}"].orEmpty().size }.thenByDescending { it.at })
        } else {
            list.sortedByDescending { it.at }
        }
        val (page, pageInfo) = server.ops.catalogue.page(sorted.map { commentItem(it, viewer, withReplies) }, c.int("page", 1), c.int("pageSize", 20))
        return buildJsonObject {
            put(field, kotlinx.serialization.json.JsonArray(page))
            put("pageinfo", pageInfo)
        }
    }

    fun commentList(c: Call): JsonElement {
        val d = server.data.drama(c.require("id")) ?: throw BackendRefusal(40400, "video not found")
        val episode = c.int("status", 0)
        return commentPage(comments.filter { it.videoId == d.id && it.rootId == null && (episode <= 0 || it.episode == episode) }, c, "comments", withReplies = true)
    }

    fun commentReplies(c: Call): JsonElement {
        val root = comments.firstOrNull { it.id == c.require("id") } ?: throw BackendRefusal(40075, "comment not found")
        return commentPage(comments.filter { it.rootId == root.id }, c, "replies", withReplies = false)
    }

    fun myComments(c: Call): JsonElement {
        val u = c.user()
        return commentPage(comments.filter { it.authorId == u.id }, c, "comments", withReplies = false)
    }

    fun commentConfig(c: Call): JsonElement = buildJsonObject { put("enabled", true); put("displayMode", 0) }

    /** A comment on a video, or with quoteId a reply to a comment (kept under its top-level comment). */
    fun commentCreate(c: Call): JsonElement {
        val u = c.user()
        val content = c.require("content").trim()
        if (content.length > MAX_COMMENT) throw BackendRefusal(40076, "comment is longer than $MAX_COMMENT characters")
        val quoted = c.str("quoteId")?.takeIf { it.isNotBlank() }?.let { q ->
            comments.firstOrNull { it.id == q } ?: throw BackendRefusal(40075, "comment not found")
        }
        val videoId = quoted?.videoId ?: server.data.drama(c.require("targetId"))?.id ?: throw BackendRefusal(40400, "video not found")
        val episode = quoted?.episode ?: c.int("type", 0).coerceAtLeast(0)
        val record = CommentRecord("c${nextId++}", videoId, episode, quoted?.let { it.rootId ?: it.id }, u.id, content, System.currentTimeMillis(), quoted?.authorId)
        comments += record
        if (quoted != null && quoted.authorId != u.id) {
            server.ops.messages.notify(quoted.authorId, "reply", "reply|${record.id}") { commentNotice(listOf(u), record, quoted) }
        }
        return commentItem(record, u, false)
    }

    /** The payload of a reply or like notice on [mine]: who did it, their reply and the video. */
    private fun commentNotice(actors: List<BackendUser>, reply: CommentRecord?, mine: CommentRecord): kotlinx.serialization.json.JsonObject {
        fun ref(r: CommentRecord, owner: String) = buildJsonObject {
            put("id", r.id)
            put("text", r.content)
            put("isDeleted", comments.none { it.id == r.id })
            put("isLiked", likes["$COMMENT_KIND|${r.id}"]?.contains(owner) == true)
        }
        val messages = server.ops.messages
        return buildJsonObject {
            putJsonArray("actors") { actors.take(3).forEach { add(messages.actor(it)) } }
            put("totalActors", actors.size)
            reply?.let { put("replyComment", ref(it, mine.authorId)) }
            put("myComment", ref(mine, mine.authorId))
            put("video", messages.videoRef(server.data.dramas.firstOrNull { it.id == mine.videoId }, mine.episode))
        }
    }

    fun commentDelete(c: Call): JsonElement {
        val u = c.user()
        val r = comments.firstOrNull { it.id == (c.str("commentId") ?: c.require("id")) } ?: throw BackendRefusal(40075, "comment not found")
        if (r.authorId != u.id) throw BackendRefusal(40300, "only the author can delete a comment")
        comments.removeAll { it.id == r.id || it.rootId == r.id }
        return JsonNull
    }

    fun commentReport(c: Call): JsonElement {
        val u = c.user()
        val r = comments.firstOrNull { it.id == c.require("id") } ?: throw BackendRefusal(40075, "comment not found")
        if (r.authorId == u.id) throw BackendRefusal(40077, "you cannot report your own comment")
        reports += u.id to r.id
        return buildJsonObject {
            put("success", true)
            put("reportStatus", "success")
            put("blockStatus", if (c.int("blockAuthor", 0) == 1) "blocked" else "none")
            if (c.int("blockAuthor", 0) == 1) put("blockedUserId", r.authorId)
            put("targetType", "comment")
            put("targetId", r.id)
            put("targetAuthorId", r.authorId)
        }
    }

    private fun episodeKey(c: Call): String {
        val d = server.data.drama(c.require("videoId")) ?: throw BackendRefusal(40400, "video not found")
        val episode = c.int("episodeNum", 0)
        if (episode !in 1..d.currentEpisodes) throw BackendRefusal(40401, "episode $episode not found")
        return "${d.id}|$episode"
    }

    fun danmakuList(c: Call): JsonElement {
        val viewer = c.userOrNull()
        val from = c.str("fromTimeMs")?.toLongOrNull()
        val to = c.str("toTimeMs")?.toLongOrNull()
        val items = danmaku[episodeKey(c)].orEmpty()
            .filter { (from == null || it.timeMs >= from) && (to == null || it.timeMs <= to) }
            .sortedBy { it.timeMs }
        return buildJsonObject {
            putJsonArray("items") {
                items.forEach { r ->
                    val self = viewer?.id == r.authorId
                    add(buildJsonObject {
                        put("id", r.id)
                        put("text", r.text)
                        put("time", r.timeMs)
                        put("type", r.sendType - 1)
                        put("color", r.color)
                        put("author", r.authorId)
                        put("likes", r.likedBy.size)
                        put("fontSize", 25)
                        r.skinId?.let { put("skinId", it) }
                        put("isSelf", self)
                        put("canReport", viewer != null && !self)
                        put("canBlock", viewer != null && !self)
                        put("reportableTarget", !self)
                    })
                }
            }
            put("total", items.size)
        }
    }

    fun danmakuSend(c: Call): JsonElement {
        val u = c.user()
        val key = episodeKey(c)
        val text = c.require("text").trim()
        if (text.length > MAX_TEXT) throw BackendRefusal(40070, "danmaku is longer than $MAX_TEXT characters")
        val threshold = server.data.danmakuCoinThreshold
        if (threshold > 0 && u.coins < threshold && !u.isVip()) throw BackendRefusal(40071, "at least $threshold coins are needed to send danmaku")
        val type = c.int("type", 1)
        if (type !in 1..3) throw BackendRefusal(400, "type is 1, 2 or 3")
        val record = DanmakuRecord("dm${nextId++}", u.id, text, c.long("time", 0).coerceAtLeast(0), type, c.str("color") ?: "#FFFFFF", c.str("skinId"))
        danmaku.getOrPut(key) { mutableListOf() } += record
        return buildJsonObject { put("id", record.id) }
    }

    private fun find(id: String): Pair<MutableList<DanmakuRecord>, DanmakuRecord> {
        danmaku.values.forEach { list -> list.firstOrNull { it.id == id }?.let { return list to it } }
        throw BackendRefusal(40072, "danmaku not found")
    }

    fun danmakuDelete(c: Call): JsonElement {
        val u = c.user()
        val (list, record) = find(c.str("danmakuId") ?: c.require("id"))
        if (record.authorId != u.id) throw BackendRefusal(40300, "only the author can delete a danmaku", 200)
        list.remove(record)
        return JsonNull
    }

    fun danmakuLike(c: Call): JsonElement {
        val u = c.user()
        val (_, record) = find(c.str("danmakuId") ?: c.require("id"))
        // "like" false (or 0) takes a like back; absent means like.
        if (c.bool("like") == false || c.bool("isLike") == false) record.likedBy -= u.id else record.likedBy += u.id
        return JsonNull
    }

    fun danmakuReport(c: Call): JsonElement {
        val u = c.user()
        val (_, r) = find(c.require("danmakuId"))
        if (r.authorId == u.id) throw BackendRefusal(40078, "you cannot report your own danmaku")
        reports += u.id to r.id
        val block = c.bool("removeByAuthor") == true
        return buildJsonObject {
            put("success", true)
            put("reportStatus", "success")
            put("blockStatus", if (block) "blocked" else "none")
            if (block) put("blockedUserId", r.authorId)
            put("targetType", "danmaku")
            put("targetId", r.id)
            put("targetAuthorId", r.authorId)
        }
    }

    fun coinCheck(c: Call): JsonElement {
        val u = c.user()
        val threshold = server.data.danmakuCoinThreshold
        return buildJsonObject {
            put("coinCheckEnabled", threshold > 0)
            put("coinThreshold", threshold)
            put("userCoin", u.coins)
            put("canSend", threshold <= 0 || u.coins >= threshold || u.isVip())
            put("exempt", u.isVip())
        }
    }

    /** "kind|objectId" (interaction) or "episodeId|itemType|itemId" (episode items) -> who liked it. */
    private val likes = HashMap<String, MutableSet<String>>()

    fun interactionOperate(c: Call): JsonElement {
        val u = c.user()
        val id = c.require("objectId")
        val kind = c.int("objectKind", 0)
        if (kind !in 1..2) throw BackendRefusal(400, "objectKind is 1 or 2")
        val who = likes.getOrPut("$kind|$id") { HashSet() }
        when (c.int("operation", 0)) {
            1 -> who += u.id
            2 -> if (!who.remove(u.id)) who += u.id
            3 -> who -= u.id
            else -> throw BackendRefusal(400, "operation is 1, 2 or 3")
        }
        val liked = if (kind == COMMENT_KIND) comments.firstOrNull { it.id == id } else null
        if (liked != null && u.id in who && liked.authorId != u.id) {
            server.ops.messages.notify(liked.authorId, "like", "like|$id") {
                val likers = likes["$COMMENT_KIND|$id"].orEmpty() - liked.authorId
                commentNotice(server.accounts.allUsers().filter { it.id in likers }, null, liked)
            }
        }
        return buildJsonObject {
            put("objectId", id)
            put("state", buildJsonObject { put("voteStatus", if (u.id in who) 1 else 0); put("likeCount", who.size) })
        }
    }

    fun interactionLikedStatus(c: Call): JsonElement {
        val u = c.userOrNull()
        val kind = c.int("objectKind", 0)
        return buildJsonObject {
            put("statusMap", buildJsonObject { c.strings("objectIds").forEach { put(it, u != null && likes["$kind|$it"]?.contains(u.id) == true) } })
        }
    }

    private fun episodeItemLikes(c: Call): List<Set<String>> {
        val prefix = "${c.require("episodeId")}|${c.int("itemType", 0)}|"
        return likes.filterKeys { it.startsWith(prefix) }.values.toList()
    }

    fun episodeLikeCount(c: Call): JsonElement = buildJsonObject { put("likeCount", episodeItemLikes(c).sumOf { it.size }) }

    fun episodeLikedStatus(c: Call): JsonElement {
        val u = c.userOrNull()
        return buildJsonObject { put("isLiked", u != null && episodeItemLikes(c).any { u.id in it }) }
    }

    fun episodeLikeToggle(c: Call): JsonElement {
        val u = c.user()
        val who = likes.getOrPut("${c.require("episodeId")}|${c.int("itemType", 0)}|${c.str("itemId").orEmpty()}") { HashSet() }
        if (!who.remove(u.id)) who += u.id
        return buildJsonObject {
            put("isLiked", u.id in who)
            put("likeCount", episodeItemLikes(c).sumOf { it.size })
        }
    }

    /** Likes of video [videoId] as an object (kind 1) and of its episode items ("videoId|…" keys). */
    fun likeCountOfVideo(videoId: String): Int =
        likes.filterKeys { it == "1|$videoId" || it.startsWith("$videoId|") }.values.sumOf { it.size }

    fun unreadNotices(u: BackendUser): Int = server.data.notices.count { it.id !in u.readNotices }

    fun popupList(c: Call): JsonElement {
        val u = c.userOrNull()
        return buildJsonObject {
            put("firstOpen", u == null || u.readNotices.isEmpty())
            putJsonArray("notices") {
                server.data.notices.sortedWith(compareByDescending<NoticeRecord> { it.isTop }.thenBy { it.sortOrder }).forEach { n ->
                    add(buildJsonObject {
                        put("id", n.id)
                        put("title", n.title)
                        put("content", n.content)
                        put("contentType", "text")
                        put("isTop", n.isTop)
                        put("sortOrder", n.sortOrder)
                        put("version", n.version)
                        put("noticeTime", n.noticeTime)
                        put("read", u?.readNotices?.contains(n.id) == true)
                        put("pushFrequency", n.pushFrequency)
                    })
                }
            }
        }
    }

    fun popupRead(c: Call): JsonElement {
        val u = c.user()
        val known = server.data.notices.map { it.id }.toSet()
        val ids = c.strings("ids").filter { it in known }
        u.readNotices += ids
        return buildJsonObject { put("success", ids.isNotEmpty()) }
    }

    private companion object {
        const val MAX_TEXT = 100
        const val MAX_COMMENT = 500
        const val COMMENT_KIND = 2
        const val SORT_HOT = 1
        const val SORT_NEW = 2
    }
}
