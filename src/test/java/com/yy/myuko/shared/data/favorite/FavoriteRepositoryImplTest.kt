/*
 * Tests FavoriteRepositoryImpl and FavoriteLocalStore against an in-memory invoker. The invoker
 * keeps a newest-first list of target ids per user and answers favorite.create, delete,
 * batchDelete, status and list from it. Both the invoker and the repository's owner-key lambda
 * read the mutable `user`, so changing it mid-test switches the server-side account and the cache
 * owner together. RawResponseCache and FavoriteLocalStore share one SharedPreferencesSettings
 * factory, backed by the Robolectric application.
 */
package com.yy.myuko.shared.data.favorite

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.account.AccountOwnerKey
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.favorite.api.FavoriteApi
import com.yy.myuko.shared.data.favorite.local.FavoriteLocalStore
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.favorite.error.FavoriteError
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * FavoriteRepositoryImpl over FavoriteApi, against an invoker that keeps each bearer's favourites
 * and answers favorite.* from them.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteRepositoryImplTest {
    private val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())
    /**
     * Index 0 is the most recently favourited target, which gives the list its order.
     */
    private val favourites = mutableMapOf<String, MutableList<String>>() // user -> target ids, newest first
    /**
     * When this is null, the invoker answers 401 and the owner-key lambda yields null.
     */
    private var user: String? = "u1"
    /**
     * Advances on each create, so successive favourites get ids f100, f101 and so on.
     */
    private var nextId = 100
    /**
     * Records the last favorite.list params so a test can check which flags were sent.
     */
    private var lastListParams: JsonObject? = null

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            // The signed-out case returns before any params are parsed.
            val who = user ?: return RdicResponse(401, "")
            val p = Json.parseToJsonElement(params).jsonObject
            val mine = favourites.getOrPut(who) { mutableListOf() }
            val data = when (op) {
                "favorite.create" -> {
                    val target = p["targetId"]!!.jsonPrimitive.content
                    // Removing before inserting at 0 moves a re-favourited target to the front
                    // without duplicating it.
                    mine.remove(target)
                    mine.add(0, target)
                    """{"id":"f${nextId++}"}"""
                }
                "favorite.delete" -> { mine.remove(p["targetId"]!!.jsonPrimitive.content); "null" }
                "favorite.batchDelete" -> { mine.removeAll(p["targetIds"]!!.jsonArray.map { it.jsonPrimitive.content }); "null" }
                "favorite.status" -> p["targetId"]!!.jsonArray.joinToString(",", "{\"statusMap\":{", "}}") {
                    val id = it.jsonPrimitive.content
                    "\"$id\":${id in mine}"
                }
                "favorite.list" -> {
                    lastListParams = p
                    val page = p["pageNo"]!!.jsonPrimitive.int
                    val size = p["pageSize"]!!.jsonPrimitive.int
                    // Pages are 1-based: page 2 of size 2 over three ids drops two and takes the
                    // last one.
                    val items = mine.drop((page - 1) * size).take(size)
                    // Ceiling division, so three items at size 2 give (3 + 2 - 1) / 2 = 2 pages.
                    val pages = (mine.size + size - 1) / size
                    items.joinToString(",", "{\"userFavorites\":[", "],\"pageInfo\":{\"total\":${mine.size},\"pages\":$pages}}") {
                        """{"id":"r$it","targetId":"$it","videoName":"video $it"}"""
                    }
                }
                else -> return RdicResponse(404, "")
            }
            return RdicResponse(200, """{"code":0,"data":$data}""")
        }
    }

    private val cache = RawResponseCache(factory, "rawCacheFavoriteTest")
    /**
     * The lambda is read at call time, so the cache key follows whoever `user` is at that moment.
     */
    private val repository = FavoriteRepositoryImpl(FavoriteApi(invoker), cache) {
        user?.let { RawResponseCache.ownerKeyOf(LoginState.LoggedIn(it)) }
    }

    @Test
    fun favouritesArePagedNewestFirstAndTheirStatusFollows() = runBlocking {
        // Favouriting in the order 1, 2, 3 leaves the list as 3, 2, 1.
        listOf("1", "2", "3").forEach { assertTrue(repository.favorite(it, 1).getOrNull()!!.isFavorited) }
        val first = repository.getFavoriteList(1, 1, 2).getOrNull()!!
        assertEquals(listOf("3", "2"), first.items.map { it.targetId })
        assertEquals(3, first.pageInfo.total)
        assertEquals(listOf("1"), repository.getFavoriteList(1, 2, 2).getOrNull()!!.items.map { it.targetId })

        // This leaves only "2" favourited, which is why the status map shows "1" false and "2"
        // true.
        repository.batchUnfavorite(listOf("1", "3"))
        assertEquals(mapOf("1" to false, "2" to true), repository.getFavoriteStatus(listOf("1", "2"), 1).getOrNull())
    }

    @Test
    fun theCachedFirstPageBelongsToItsOwnerAndIsDroppedOnUnfavorite() = runBlocking {
        repository.favorite("7", 1)
        // Favouriting alone does not fill the cache; only getFavoriteListFirstPageAndCache does.
        assertNull(repository.getCachedFavoriteListFirstPage(1, 10))
        repository.getFavoriteListFirstPageAndCache(1, 10)
        assertEquals(listOf("7"), repository.getCachedFavoriteListFirstPage(1, 10)!!.items.map { it.targetId })

        user = "u2"
        // The page cached for u1 is not returned under u2's owner key.
        assertNull(repository.getCachedFavoriteListFirstPage(1, 10))
        user = "u1"
        repository.unfavorite("7")
        // Unfavouriting drops u1's cached first page.
        assertNull(repository.getCachedFavoriteListFirstPage(1, 10))
    }

    @Test
    fun theSeriesMergedListAsksForOneEntryPerSeries() = runBlocking {
        repository.getSeriesMergedFavoriteList(1, 1, 10)
        assertEquals(true, lastListParams!!["representativePerSeries"]!!.jsonPrimitive.boolean)
    }

    @Test
    fun aSignedOutCallIsAnError() = runBlocking {
        user = null
        // The invoker's 401 comes back as a FavoriteError on the Left.
        assertTrue(repository.favorite("1", 1).leftOrNull() is FavoriteError)
    }

    @Test
    fun localTapsAreKeptPerAccountAndClearedWithIt() {
        // The store calls the owner lambda on each access, so reassigning `owner` switches whose
        // records it reads.
        var owner = AccountOwnerKey.of(LoginState.LoggedIn("u1"))
        val store = FavoriteLocalStore(factory) { owner }
        store.recordFavorited("9", "f9")
        assertEquals("f9", store.status("9")!!.favoriteId)
        owner = AccountOwnerKey.GUEST
        // Guest records are kept apart from u1's, so "9" is not visible here.
        assertNull(store.status("9"))
        owner = AccountOwnerKey.of(LoginState.LoggedIn("u1"))
        store.recordUnfavorited("8")
        // Unfavouriting stores an explicit entry with isFavorited false instead of removing the
        // id.
        assertFalse(store.status("8")!!.isFavorited)
        // Clearing u1 also removes "9", which was recorded earlier under the same owner.
        store.clearOwner(owner)
        assertNull(store.status("9"))
    }
}
