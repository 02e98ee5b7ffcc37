/*
 * Drives PostCommentUseCase and GetCommentsUseCase over one in-memory invoker that parses each
 * request's JSON parameters. The invoker keeps comments in lists keyed by the target id joined
 * with an integer, so a listing only sees comments posted under the same video and episode number.
 * Each create goes to the front of its list, which makes the server order newest first. Every
 * answer is wrapped in a code 0 envelope. The second test compares the default sort with NEW to
 * show which of them lifts pinned comments to the front.
 */
package com.yy.myuko.shared.domain.comment

import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.comment.api.CommentApi
import com.yy.myuko.shared.data.comment.repository.CommentRepositoryImpl
import com.yy.myuko.shared.data.interaction.api.InteractionApi
import com.yy.myuko.shared.domain.comment.repository.CommentSortType
import com.yy.myuko.shared.domain.comment.usecase.GetCommentsUseCase
import com.yy.myuko.shared.domain.comment.usecase.PostCommentUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Posting and listing comments through the use cases, CommentRepositoryImpl and CommentApi, against
 * an invoker that keeps the comments of each video episode and answers comment.* from them.
 */
class CommentPostAndListTest {
    /**
     * A kept comment. top is true when the content starts with "[top]", which is how these tests
     * mark a pinned comment, and the prefix stays in the content.
     */
    private data class Stored(val id: String, val content: String, val top: Boolean)

    /**
     * Comment lists keyed by "targetId#type" on create and by "id#status" on list, newest first.
     */
    private val byEpisode = mutableMapOf<String, MutableList<Stored>>()
    private var nextId = 1

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            val p = Json.parseToJsonElement(params).jsonObject
            val data = when (op) {
                "comment.create" -> {
                    val key = p["targetId"]!!.jsonPrimitive.content + "#" + p["type"]!!.jsonPrimitive.int
                    val content = p["content"]!!.jsonPrimitive.content
                    // Ids run c1, c2 and on in posting order, across all keys.
                    val stored = Stored("c${nextId++}", content, top = content.startsWith("[top]"))
                    // Inserting at index 0 keeps each list newest first, the server order the list
                    // assertions rely on.
                    byEpisode.getOrPut(key) { mutableListOf() }.add(0, stored)
                    """{"id":"${stored.id}","userId":"u1","content":"$content","createUnix":10}"""
                }
                "comment.list" -> {
                    val key = p["id"]!!.jsonPrimitive.content + "#" + p["status"]!!.jsonPrimitive.int
                    val page = p["page"]!!.jsonPrimitive.int
                    val size = p["pageSize"]!!.jsonPrimitive.int
                    val all = byEpisode[key].orEmpty()
                    // Pages are 1-based: page 1 of size 10 drops 0 and takes up to 10. pages is
                    // the ceiling of total over size, so 4 comments at size 10 give (4 + 9) / 10 =
                    // 1, and a key with nothing stored gives an empty array, total 0 and 0 pages.
                    all.drop((page - 1) * size).take(size).joinToString(
                        ",", "{\"comments\":[", "],\"pageinfo\":{\"total\":${all.size},\"pages\":${(all.size + size - 1) / size}}}",
                    ) { """{"id":"${it.id}","content":"${it.content}","isTop":${it.top}}""" }
                }
                else -> return RdicResponse(404, "")
            }
            // Any op other than comment.create and comment.list has already returned a 404 with an
            // empty body.
            return RdicResponse(200, """{"code":0,"data":$data}""")
        }
    }

    /**
     * Both APIs go through the same invoker, so any other op either of them sends gets that 404.
     */
    private val repository = CommentRepositoryImpl(CommentApi(invoker), InteractionApi(invoker))
    private val post = PostCommentUseCase(repository)
    private val list = GetCommentsUseCase(repository)

    @Test
    fun aPostedCommentIsListedUnderItsEpisodeOnly() = runBlocking {
        // The invoker answers createUnix 10, and the use case is expected to return it as date
        // 10_000, a factor of 1000.
        val created = post("v1", 2, "hello").getOrNull()!!
        assertEquals("hello", created.comment)
        assertEquals(10_000L, created.date)

        val page = list("v1", 2, 1, 10).getOrNull()!!
        assertEquals(listOf(created.id), page.comments.map { it.id })
        assertEquals(1, page.total)
        // Same video, another episode number: the key "v1#3" has nothing stored.
        assertTrue(list("v1", 3, 1, 10).getOrNull()!!.comments.isEmpty())
    }

    @Test
    fun pinnedCommentsLeadOnlyTheFirstHotPage() = runBlocking {
        listOf("a", "[top]b", "c", "[top]d").forEach { post("v1", 1, it) }
        // Newest first from the server: d, c, b, a.
        assertEquals(listOf("[top]d", "[top]b", "c", "a"), list("v1", 1, 1, 10).getOrNull()!!.comments.map { it.comment })
        // Under NEW the server order stands, so the pinned comments keep their places between the
        // others.
        assertEquals(
            listOf("[top]d", "c", "[top]b", "a"),
            list("v1", 1, 1, 10, CommentSortType.NEW).getOrNull()!!.comments.map { it.comment },
        )
    }
}
