/*
 * Checks EngagementCountRepositoryImpl through an EngagementApi whose invoker records each params
 * string. While `status` is 200, the invoker answers every call with the same single item for
 * video "7"; otherwise it answers with an empty body at that status. One test walks through three
 * cases: the request shape, an empty id list, and a server failure.
 */
package com.yy.myuko.shared.data.engagement

import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.engagement.api.EngagementApi
import com.yy.myuko.shared.data.engagement.repository.EngagementCountRepositoryImpl
import com.yy.myuko.shared.domain.engagement.error.EngagementError
import com.yy.myuko.shared.domain.engagement.model.EngagementCount
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Like and favorite totals over `engagement.counts`. */
class EngagementCountRepositoryImplTest {
    private val calls = mutableListOf<String>()
    /**
     * Read on each call, so setting it to 503 partway through turns every later call into a
     * failure.
     */
    private var status = 200

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            calls += params
            if (status != 200) return RdicResponse(status, "")
            return RdicResponse(200, """{"code":0,"data":{"items":[{"videoId":"7","likeCount":3,"favoriteCount":1}]}}""")
        }
    }
    private val repository = EngagementCountRepositoryImpl(EngagementApi(invoker))

    @Test
    fun countsComeBackPerVideoAndNoIdsNeedNoCall() = runBlocking {
        assertEquals(listOf(EngagementCount("7", 3, 1)), repository.getCounts(listOf("7")).getOrNull())
        // The repository sends the ids as a `videoIds` JSON array.
        assertEquals("""{"videoIds":["7"]}""", calls.single())
        assertEquals(emptyList<EngagementCount>(), repository.getCounts(emptyList()).getOrNull())
        // Still one call: an empty id list returns an empty result without reaching the invoker.
        assertEquals(1, calls.size)
        status = 503
        // A 503 is reported as EngagementError.Generic rather than as an exception.
        assertTrue(repository.getCounts(listOf("7")).leftOrNull() is EngagementError.Generic)
    }
}
