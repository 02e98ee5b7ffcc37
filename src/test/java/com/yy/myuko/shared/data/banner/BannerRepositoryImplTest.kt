/*
 * BannerRepositoryImpl fetches banners through BannerApi and caches each category in an in-memory
 * Room database. The fake invoker answers banner.list with two banners whose ids are built from
 * the requested category id, and answers 504 when offline or for any other operation. The test
 * checks that a successful fetch fills the cache for that category only. It also checks that an
 * offline fetch falls back to that cache.
 */
package com.yy.myuko.shared.data.banner

import androidx.room.Room
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.banner.api.BannerApi
import com.yy.myuko.shared.data.banner.repository.BannerRepositoryImpl
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Home banners over `banner.list`, kept per category for drawing early and for when the server is gone. */
@RunWith(RobolectricTestRunner::class)
class BannerRepositoryImplTest {
    /**
     * Queries are allowed on the main thread because the test calls the repository from
     * runBlocking on the test thread; close() drops the database after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MediaLibraryDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * Setting this to false makes every call fail with 504.
     */
    private var online = true

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            if (!online || op != "banner.list") return RdicResponse(504, "gateway timeout")
            // Banner ids are built from the requested categoryId, so the ids show which category
            // was fetched.
            val category = Json.parseToJsonElement(params).jsonObject["categoryId"]!!.jsonPrimitive.content
            val list = (1..2).joinToString(",") {
                """{"id":"$category-$it","title":"b$it","imageUrl":"u$it","badgeTag":{"id":"","name":""}}"""
            }
            return RdicResponse(200, """{"code":0,"data":{"list":[$list]}}""")
        }
    }
    private val repository = BannerRepositoryImpl(BannerApi(invoker), db.bannerCacheDao)

    @After
    fun close() = db.close()

    @Test
    fun bannersAreCachedPerCategoryAndServedWhenOffline() = runBlocking {
        // Nothing is cached before the first fetch.
        assertNull(repository.getCachedBanners("7"))
        val fresh = repository.getBanners("7").getOrNull()!!
        assertEquals(listOf("7-1", "7-2"), fresh.banners.map { it.id })
        // The test expects the badge tag sent with blank fields to come back as null.
        assertNull(fresh.banners.first().badgeTag)
        // A successful fetch stores exactly the result it returned under that category.
        assertEquals(fresh, repository.getCachedBanners("7"))

        online = false
        // Offline, a category that was fetched before is served from the cache, while category 8,
        // never fetched, fails.
        assertEquals(fresh, repository.getBanners("7").getOrNull())
        assertTrue(repository.getBanners("8").isLeft())
    }
}
