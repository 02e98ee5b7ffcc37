/*
 * Drives SearchRepositoryImpl through SearchApi with an in-process SemanticInvoker that answers
 * two ops from a fixed list of seven titles, so paging, config caching and offline failure can be
 * checked without a network. Every call is logged in ops, and while online is false every call
 * answers 503. One SharedPreferencesSettings factory on Robolectric's Application backs both the
 * raw response cache and the history store.
 */
package com.yy.myuko.shared.data.search

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.search.api.SearchApi
import com.yy.myuko.shared.data.search.local.SearchHistorySettings
import com.yy.myuko.shared.domain.search.model.TrendType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SearchRepositoryImpl over SearchApi, with an invoker that pages a small catalogue by the request's params. */
@RunWith(RobolectricTestRunner::class)
class SearchRepositoryImplTest {
    private val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())
    private val titles = (1..7).map { "drama $it" }
    private val ops = mutableListOf<String>()
    /**
     * Flipped by a test to make every later invoker call fail.
     */
    private var online = true

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(
            op: String,
            params: String,
            adSignature: String?,
            authorization: String?,
            idempotent: Boolean,
        ): RdicResponse {
            // The op is logged before the online check, so calls made while offline still appear
            // in ops.
            ops += op
            if (!online) return RdicResponse(503, "unavailable")
            val p = Json.parseToJsonElement(params).jsonObject
            val data = when (op) {
                "search.config" ->
                    """{"defaultKeyword":"drama","hotSearchData":{"title":"Hot","items":[""" +
                        """{"rank":2,"heatValue":5,"trendType":"down","video":{"id":2,"title":"drama 2"}},""" +
                        """{"rank":1,"heatValue":9,"trendType":"up","video":{"id":1,"title":"drama 1"}}]}}"""
                "search.videos" -> {
                    // The double-bang reads mean a request missing keyword, offset or limit throws
                    // here instead of being answered.
                    val keyword = p["keyword"]!!.jsonPrimitive.content
                    val page = p["offset"]!!.jsonPrimitive.int
                    val size = p["limit"]!!.jsonPrimitive.int
                    // Each hit keeps its list index, so its id is index + 1; offset is used as a
                    // 1-based page, so page 3 of size 3 drops 6 hits and keeps only drama 7.
                    val hits = titles.withIndex().filter { it.value.contains(keyword) }
                    val pageHits = hits.drop((page - 1) * size).take(size)
                    // Ceiling division: 7 hits at size 3 gives (7 + 2) / 3 = 3 pages.
                    val pages = (hits.size + size - 1) / size
                    """{"videos":[${pageHits.joinToString(",") { """{"id":${it.index + 1},"title":"${it.value}"}""" }}],""" +
                        """"pageInfo":{"total":${hits.size},"pages":$pages}}"""
                }
                else -> return RdicResponse(404, "no op")
            }
            // Each known op's data is wrapped in a code 0 envelope with HTTP 200; unknown ops have
            // already returned 404.
            return RdicResponse(200, """{"code":0,"msg":"ok","data":$data}""")
        }
    }

    /**
     * The cache shares the factory with the history test, each test class getting fresh
     * preferences from Robolectric.
     */
    private val repository = SearchRepositoryImpl(SearchApi(invoker), RawResponseCache(factory, "rawCacheSearchTest"))

    @Test
    fun searchPagesThroughTheResultsAndReportsTheTotal() = runBlocking {
        // Page 1 of size 3 yields ids 1 to 3, while total 7 and pages 3 come straight from the
        // invoker's pageInfo.
        val first = repository.searchVideos("drama", 1, 3, "", "").getOrNull()!!
        assertEquals(listOf(1L, 2L, 3L), first.videos.map { it.id })
        assertEquals(7, first.pageInfo?.total)
        assertEquals(3, first.pageInfo?.pages)
        val last = repository.searchVideos("drama", 3, 3, "", "").getOrNull()!!
        assertEquals(listOf("drama 7"), last.videos.map { it.title })
        // No title contains comedy, so the answer is a success with an empty list rather than an
        // error.
        val none = repository.searchVideos("comedy", 1, 3, "", "").getOrNull()!!
        assertTrue(none.videos.isEmpty())
    }

    @Test
    fun theConfigIsCachedAndReadBackWhenTheServerIsGone() = runBlocking {
        // Nothing has been fetched yet, so the cached read is null.
        assertNull(repository.getCachedSearchConfig())
        val config = repository.getSearchConfig().getOrNull()!!
        // The invoker lists rank 2 before rank 1, so expecting [1, 2] asserts the returned hot
        // items come back sorted by rank.
        assertEquals(listOf(1, 2), config.hotSearchItems.map { it.rank })
        assertEquals(TrendType.Up, config.hotSearchItems.first().trendType)

        // With the invoker answering 503, a fresh fetch is a DomainError while the cached read
        // still equals the config fetched earlier.
        online = false
        assertTrue(repository.getSearchConfig().leftOrNull() is DomainError)
        assertEquals(config, repository.getCachedSearchConfig())
        // Exactly two logged calls show that getCachedSearchConfig reads storage and never reaches
        // the invoker.
        assertEquals(listOf("search.config", "search.config"), ops)
    }

    @Test
    fun historyIsKeptInOrderAndCleared() {
        val history = SearchHistorySettings(factory)
        assertTrue(history.readHistory().isEmpty())
        history.saveHistory(listOf("b", "a"))
        // A second SearchHistorySettings on the same factory reads the same list in the same
        // order, so history is persisted rather than held in the instance.
        assertEquals(listOf("b", "a"), SearchHistorySettings(factory).readHistory())
        history.clearHistory()
        assertTrue(history.readHistory().isEmpty())
    }
}
