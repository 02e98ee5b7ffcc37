/*
 * Reviews (star ratings with an optional text) on the backend stand-in: one review per user and
 * video, kept with its likes and reports. A video's combined score mixes its score from the data
 * file with the users' ratings, each rating counting as one vote beside it.
 */
package standin.backend

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

private class ReviewRecord(val id: String, val videoId: Long, val userId: String, val score: Int, val text: String, val at: Long) {
    val likedBy = HashSet<String>()
    val stars: Int get() = (score + 1) / 2
}

internal class BackendReviews(private val server: BackendStandIn) {
    private val reviews = ArrayList<ReviewRecord>()
    private val reports = ArrayList<Pair<String, String>>()
    private var nextId = 1

    private fun drama(c: Call): DramaRecord = server.data.drama(c.require("videoId")) ?: throw BackendRefusal(40400, "video not found")

    private fun review(c: Call): ReviewRecord =
        reviews.firstOrNull { it.id == c.require("reviewId") } ?: throw BackendRefusal(40085, "review not found")

    private fun item(r: ReviewRecord, viewer: BackendUser?): JsonObject {
        val author = server.accounts.allUsers().firstOrNull { it.id == r.userId }
        return buildJsonObject {
            put("reviewId", r.id)
            put("userId", r.userId)
            put("nickname", author?.name.orEmpty())
            put("avatar", author?.avatar?.ifEmpty { null } ?: "${server.url}/img/avatar-${r.userId}.png")
            put("star", r.stars)
            put("score", r.score.toDouble())
            put("content", r.text)
            put("createUnix", r.at / 1000)
            put("likeCount", r.likedBy.size)
            put("liked", viewer != null && viewer.id in r.likedBy)
            put("mine", viewer?.id == r.userId)
            put("isMember", author?.isVip() == true)
            if (author?.isVip() == true) put("levelId", server.data.vipGroups.firstOrNull()?.levelId.orEmpty())
        }
    }

    /** Combined score, rating count and review count of [d], as the summary and the brief give them. */
    private fun kotlinx.serialization.json.JsonObjectBuilder.brief(d: DramaRecord) {
        val list = reviews.filter { it.videoId == d.id }
        val base = if (d.score > 0) 1 else 0
        val combined = if (list.isEmpty() && base == 0) 0.0 else (d.score * base + list.sumOf { it.score }) / (base + list.size)
        put("hasRating", base + list.size > 0)
        put("combinedScore", Math.round(combined * 10) / 10.0)
        put("ratingCount", list.size)
        put("reviewCount", list.count { it.text.isNotBlank() })
    }

    fun summary(c: Call): JsonElement {
        val d = drama(c)
        val viewer = c.userOrNull()
        val list = reviews.filter { it.videoId == d.id }
        return buildJsonObject {
            put("videoId", d.id.toString())
            brief(d)
            put("srcScore", d.score)
            put("userScore", if (list.isEmpty()) 0.0 else Math.round(list.sumOf { it.score } * 10.0 / list.size) / 10.0)
            put("ratingUnavailable", false)
            putJsonArray("distribution") {
                (5 downTo 1).forEach { star ->
                    add(buildJsonObject { put("star", star); put("ratio", if (list.isEmpty()) 0.0 else list.count { it.stars == star }.toDouble() / list.size) })
                }
            }
            list.firstOrNull { it.userId == viewer?.id }?.let { put("myReview", item(it, viewer)) }
        }
    }

    fun list(c: Call): JsonElement {
        val d = drama(c)
        val viewer = c.userOrNull()
        val list = reviews.filter { it.videoId == d.id && it.text.isNotBlank() }
        val sorted = if (c.str("sortType") == "hot") {
            list.sortedWith(compareByDescending<ReviewRecord> { it.likedBy.size }.thenByDescending { it.at })
        } else {
            list.sortedByDescending { it.at }
        }
        val page = c.int("page", 1).coerceAtLeast(1)
        val size = c.int("pageSize", 20).coerceAtLeast(1)
        return buildJsonObject {
            putJsonArray("items") { sorted.drop((page - 1) * size).take(size).forEach { add(item(it, viewer)) } }
            reviews.firstOrNull { it.videoId == d.id && it.userId == viewer?.id }?.let { put("myReview", item(it, viewer)) }
            putJsonObject("pageInfo") { put("page", page); put("pageSize", size); put("total", sorted.size) }
        }
    }

    /** A rating (2..10, the ten-point scale) with an optional text; a second one replaces the first. */
    fun submit(c: Call): JsonElement {
        val u = c.user()
        val d = drama(c)
        val score = c.int("rating", 0)
        if (score !in 1..10) throw BackendRefusal(40086, "rating is 1 to 10")
        val text = c.str("text").orEmpty().trim()
        if (text.length > MAX_TEXT) throw BackendRefusal(40087, "review is longer than $MAX_TEXT characters")
        reviews.removeAll { it.videoId == d.id && it.userId == u.id }
        val record = ReviewRecord("r${nextId++}", d.id, u.id, score, text, System.currentTimeMillis())
        reviews += record
        return buildJsonObject {
            put("review", item(record, u))
            putJsonObject("summary") { brief(d) }
        }
    }

    fun delete(c: Call): JsonElement {
        val u = c.user()
        val r = review(c)
        if (r.userId != u.id) throw BackendRefusal(40300, "only the author can delete a review")
        reviews.remove(r)
        val d = server.data.dramas.first { it.id == r.videoId }
        return buildJsonObject { putJsonObject("summary") { brief(d) } }
    }

    fun like(c: Call): JsonElement {
        val u = c.user()
        val r = review(c)
        when (c.require("action")) {
            "like" -> r.likedBy += u.id
            "unlike" -> r.likedBy -= u.id
            else -> throw BackendRefusal(400, "action is like or unlike")
        }
        return buildJsonObject { put("reviewId", r.id); put("likeCount", r.likedBy.size); put("liked", u.id in r.likedBy) }
    }

    fun report(c: Call): JsonElement {
        val u = c.user()
        val r = review(c)
        if (r.userId == u.id) throw BackendRefusal(40077, "you cannot report your own review")
        c.require("reasonType")
        reports += u.id to r.id
        val block = c.bool("blockIdentifier") == true
        return buildJsonObject {
            put("success", true)
            put("reportStatus", "success")
            put("blockStatus", if (block) "blocked" else "none")
            if (block) put("blockedUserId", r.userId)
            put("targetType", "review")
            put("targetId", r.id)
            put("targetAuthorId", r.userId)
        }
    }

    private companion object {
        const val MAX_TEXT = 500
    }
}
