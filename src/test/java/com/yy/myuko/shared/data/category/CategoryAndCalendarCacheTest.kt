/*
 * Tests CategoryRepositoryImpl and CalendarRepositoryImpl over an in-test SemanticInvoker that
 * answers three ops with fixed JSON. The invoker records each request's params under its op in
 * sent, and returns 504 while online is false. Category answers fall back to the last success kept
 * through CategoryCacheSettings and the in-memory homeCacheDao. Calendar answers fall back to
 * CalendarCacheSettings, which the owner lambda keeps separate per account. Each test switches
 * online off to show which requests the caches serve and which fail.
 */
package com.yy.myuko.shared.data.category

import androidx.room.Room
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.calendar.api.CalendarApi
import com.yy.myuko.shared.data.calendar.local.CalendarCacheSettings
import com.yy.myuko.shared.data.calendar.repository.CalendarRepositoryImpl
import com.yy.myuko.shared.data.category.api.CategoryApi
import com.yy.myuko.shared.data.category.local.CategoryCacheSettings
import com.yy.myuko.shared.data.category.repository.CategoryRepositoryImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.domain.category.model.DimensionFilter
import com.yy.myuko.shared.domain.category.model.FilmSort
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Cache fallback of the category and calendar repositories when the server cannot be reached. */
@RunWith(RobolectricTestRunner::class)
class CategoryAndCalendarCacheTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    private val db = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    private var online = true
    /**
     * Last params sent per op, parsed to JSON; a repeated op overwrites its entry.
     */
    private val sent = mutableMapOf<String, JsonObject>()

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            // Returns before recording, so offline calls leave sent unchanged.
            if (!online) return RdicResponse(504, "gateway timeout")
            sent[op] = Json.parseToJsonElement(params).jsonObject
            // Any other op gets a 404 with an empty body.
            val data = when (op) {
                "type.listActive" -> """{"types":[{"id":"1","name":"Drama","isChannel":1},{"id":"2","name":"Comedy"}]}"""
                "video.categoryList" -> """{"videos":[{"id":5,"title":"v5"}],"pageInfo":{"total":1,"pages":1}}"""
                "calendar.videos" -> """{"data":[{"playDate":"2026-01-02","videoCalendarData":[{"id":"9","name":"Show","isFavorite":1}]}],"totalPages":2}"""
                else -> return RdicResponse(404, "")
            }
            // Wraps each answer in the envelope with code 200 that the API reads.
            return RdicResponse(200, """{"code":200,"data":$data}""")
        }
    }

    @After
    fun close() = db.close()

    @Test
    fun categoriesFallBackToTheLastSuccessMarkedStale() = runBlocking {
        val repository = CategoryRepositoryImpl(CategoryApi(invoker), CategoryCacheSettings(factory), db.homeCacheDao)
        val fresh = repository.getCategories(1, 0, "0", null).getOrNull()!!
        assertEquals(listOf("Drama", "Comedy"), fresh.categories.map { it.name })
        // Drama's isChannel 1 maps to true; Comedy has no isChannel field.
        assertTrue(fresh.categories.first().isChannel)
        assertFalse(fresh.isStale)

        online = false
        // Same arguments while offline, so the last successful answer comes back.
        val stale = repository.getCategories(1, 0, "0", null).getOrNull()!!
        assertTrue(stale.isCacheFallback)
        assertEquals(fresh.categories, stale.categories)
        // Changing the second argument from 0 to 5 finds no cached answer, so the offline call
        // fails.
        assertTrue(repository.getCategories(1, 5, "0", null).isLeft())
    }

    @Test
    fun aCategoryPageSendsPagingFiltersAndSort() = runBlocking {
        val repository = CategoryRepositoryImpl(CategoryApi(invoker), CategoryCacheSettings(factory), db.homeCacheDao)
        // Arguments: page 2, size 20, category "7", one area filter, Hottest sort and billing
        // "free".
        val page = repository.getCategoryVideos(2, 20, "7", listOf(DimensionFilter("area", "3")), FilmSort.Hottest, "free").getOrNull()!!
        assertEquals(listOf(5L), page.videos.map { it.id })
        val params = sent.getValue("video.categoryList").toString()
        // Compared as a string, so key order matters. seriesMerge 0 is sent although the call does
        // not pass it, and FilmSort.Hottest goes out as "hottest".
        assertEquals(
            """{"pageIndex":2,"pageSize":20,"categoryId":"7","filters":[{"dimensionCode":"area","optionId":"3"}],"sort":"hottest","billing":"free","seriesMerge":0}""",
            params,
        )
    }

    @Test
    fun theCalendarFirstPageIsCachedPerOwner() = runBlocking {
        // The lambda reads owner on every call, so changing it later switches the cache the
        // repository looks in.
        var owner: String? = "user:1"
        val repository = CalendarRepositoryImpl(CalendarApi(invoker), CalendarCacheSettings(factory)) { owner }
        val day = LocalDate(2026, 1, 2)
        val fresh = repository.fetchCalendarVideos(day, 1, 20).getOrNull()!!
        assertEquals(listOf("2026-01-02"), fresh.videos.map { it.weekTitle })
        assertEquals(listOf("Show"), fresh.videos.flatMap { it.videos }.map { it.name })
        assertTrue(fresh.videos.first().videos.first().isFavorite)
        // totalPages is 2 and page 1 was asked for, so more pages follow.
        assertTrue(fresh.hasMore)

        online = false
        // Page 1 for the same day and owner comes from the cache while offline.
        val cached = repository.fetchCalendarVideos(day, 1, 20).getOrNull()!!
        assertTrue(cached.isFromCache)
        assertEquals(fresh.videos, cached.videos)
        // Page 2 was never fetched, so offline it has nothing to fall back on.
        assertTrue(repository.fetchCalendarVideos(day, 2, 20).isLeft())

        owner = "user:2"
        // Another owner sees neither a fallback nor the first owner's cached copy.
        assertTrue(repository.fetchCalendarVideos(day, 1, 20).isLeft())
        assertNull(repository.getCachedCalendarVideos(day))
    }
}
