/*
 * Submits and lists reviews end to end over the real ReviewRepositoryImpl and ReviewApi; only the
 * SemanticInvoker is replaced. The invoker parses the JSON params, keeps each video's reviews in
 * `byVideo`, and wraps every reply as code 0 around a data object. Any other op gets a 404 with an
 * empty body. Each submission is put at the front of the list, so the newest review comes first on
 * every page. Paging then works from the `pageInfo.total` the invoker reports.
 */
package com.yy.myuko.shared.domain.review

import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.review.api.ReviewApi
import com.yy.myuko.shared.data.review.repository.ReviewRepositoryImpl
import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.review.usecase.GetVideoReviewsUseCase
import com.yy.myuko.shared.domain.review.usecase.SubmitVideoReviewUseCase
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Submitting and listing reviews through the use cases, ReviewRepositoryImpl and ReviewApi, against
 * an invoker that keeps each video's reviews and answers review.* from them.
 */
class ReviewPostAndListTest {
    /**
     * star holds the invoker-side value, which is half the submitted rating param.
     */
    private data class Stored(val id: String, val star: Int, val text: String)

    private val byVideo = mutableMapOf<String, MutableList<Stored>>()

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            val p = Json.parseToJsonElement(params).jsonObject
            // Every op must carry videoId, or the !! throws. getOrPut creates the list on first
            // use, so listing an unknown video returns an empty page.
            val reviews = byVideo.getOrPut(p["videoId"]!!.jsonPrimitive.content) { mutableListOf() }
            // createUnix is always 5. The test expects createUnixMillis 5000, so the mapping turns
            // these seconds into milliseconds.
            fun item(s: Stored) = """{"reviewId":"${s.id}","userId":"u1","star":${s.star},"content":"${s.text}","createUnix":5}"""
            val data = when (op) {
                "review.submit" -> {
                    // Ids count up per video: the first review is r1 and the second r2. The rating
                    // param is halved with integer division, so a param of 8 stores a star of 4.
                    val stored = Stored("r${reviews.size + 1}", p["rating"]!!.jsonPrimitive.int / 2, p["text"]!!.jsonPrimitive.content)
                    // Inserting at index 0 keeps the newest first. After "nice" and then "meh",
                    // page 1 of size 1 holds "meh".
                    reviews.add(0, stored)
                    """{"review":${item(stored)},"summary":{"hasRating":true,"combinedScore":8.0,"ratingCount":${reviews.size},"reviewCount":${reviews.size}}}"""
                }
                "review.list" -> {
                    val page = p["page"]!!.jsonPrimitive.int
                    val size = p["pageSize"]!!.jsonPrimitive.int
                    // page is 1-based, so page 2 of size 1 drops one review and takes one. total
                    // is the full list size. With 2 reviews, page 1 of size 1 has more and page 2
                    // does not, which the test asserts through hasMore.
                    reviews.drop((page - 1) * size).take(size).joinToString(",", "{\"items\":[", "],\"pageInfo\":{\"total\":${reviews.size}}}") { item(it) }
                }
                else -> return RdicResponse(404, "")
            }
            // The envelope every known op shares. The data text is spliced in unescaped, so review
            // content must not contain quotes.
            return RdicResponse(200, """{"code":0,"data":$data}""")
        }
    }

    private val repository = ReviewRepositoryImpl(ReviewApi(invoker))
    private val submit = SubmitVideoReviewUseCase(repository)
    private val list = GetVideoReviewsUseCase(repository)

    @Test
    fun aSubmittedReviewIsReadBackWithItsRatingAndPaged() = runBlocking {
        val submission = submit("v1", ReviewRating.Good, "nice").getOrNull()!!
        assertTrue(submission.review.isSubmitted)
        assertEquals(ReviewRating.Good, submission.review.rating)
        assertEquals(1, submission.summary.ratingCount)
        // The result is ignored; this call only adds the second review, "meh", ahead of "nice".
        submit("v1", ReviewRating.Poor, "meh")

        val first = list("v1", ReviewSortType.Hot, 1, 1).getOrNull()!!
        assertEquals(listOf("meh"), first.items.map { it.content })
        assertEquals(ReviewRating.Poor, first.items.single().rating)
        assertEquals(5_000L, first.items.single().createUnixMillis)
        assertTrue(first.hasMore)
        assertFalse(list("v1", ReviewSortType.Hot, 2, 1).getOrNull()!!.hasMore)
    }
}
