/*
 * Runs LegacyIdMappingRepositoryImpl over a DownloadApi whose invoker hands back queued
 * RdicResponse values in order and counts each call. Each phase queues exactly the answers it
 * expects to use, so `calls` shows how many attempts the repository made before it gave up or
 * succeeded. The test runs three phases in a row and resets `calls` between them.
 */
package com.yy.myuko.shared.data.download

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.download.api.DownloadApi
import com.yy.myuko.shared.domain.download.model.LegacyIdMapping
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Old download ids mapped to the new catalogue: the answers it trusts and the failures it retries. */
@RunWith(RobolectricTestRunner::class)
class LegacyIdMappingRepositoryImplTest {
    /**
     * Used first in, first out, one answer per invoke; removeFirst throws if a phase makes more
     * calls than it queued.
     */
    private val answers = ArrayDeque<RdicResponse>()
    private var calls = 0
    private val repository = LegacyIdMappingRepositoryImpl(DownloadApi(object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            calls++
            return answers.removeFirst()
        }
    }))

    @Test
    fun aServerFaultIsRetriedTwiceAndOnlyAValidMappedIdCounts() = runTest {
        // The 503 is consumed by the first attempt, so the 200 below can only be read if the
        // repository retries.
        answers += RdicResponse(503, "")
        // Ids 1 to 4 cover the cases: 1 maps to 101, 2 has newId "0", 3 is ambiguous, and 4 says
        // "Mapped" with a capital M; id 5 is missing from the reply.
        answers += RdicResponse(200, """{"code":0,"data":{"items":[
            {"oldId":"1","newId":"101","status":"mapped"},{"oldId":"2","newId":"0","status":"mapped"},
            {"oldId":"3","status":"ambiguous"},{"oldId":"4","status":"Mapped","newId":"104"}]}}""")
        val mapped = repository.mapBatch(listOf(1, 2, 3, 4, 5)).getOrNull()!!
        assertEquals(2, calls)
        assertEquals(LegacyIdMapping.Mapped(101), mapped[1])
        // Only id 1 counts as mapped; ids 2, 4 and 5 all become NotFound, and id 3 becomes
        // Ambiguous.
        assertEquals(listOf(LegacyIdMapping.NotFound.INSTANCE, LegacyIdMapping.Ambiguous.INSTANCE, LegacyIdMapping.NotFound.INSTANCE, LegacyIdMapping.NotFound.INSTANCE), listOf(2L, 3L, 4L, 5L).map { mapped[it] })

        calls = 0
        // Three 502s cover one attempt plus two retries, so the batch fails after all three are
        // used.
        repeat(3) { answers += RdicResponse(502, "") }
        assertTrue(repository.mapBatch(listOf(1)) is Either.Left)
        assertEquals(3, calls)

        calls = 0
        // A 404 is not retried: one call, and the failure surfaces as DomainError.Network.Http.
        answers += RdicResponse(404, "")
        assertTrue((repository.mapBatch(listOf(1)) as Either.Left).value is DomainError.Network.Http)
        assertEquals(1, calls)
    }
}
