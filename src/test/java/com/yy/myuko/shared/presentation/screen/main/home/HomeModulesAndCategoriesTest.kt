/*
 * Passes a fake SemanticInvoker through HomeApi, the data mapper and the UI mapper to check how
 * home.load modules become UI sections, then checks HomeState's rules for refreshing the channel
 * list and for when the first screen counts as settled. The invoker answers only home.load, reads
 * categoryId from the JSON params and makes three videos whose ids start with it, so the expected
 * ids follow from the requested category. The HomeState checks build states by hand and need no
 * fake at all.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.home.api.HomeApi
import com.yy.myuko.shared.data.home.mapper.toDomain
import com.yy.myuko.shared.domain.home.model.VideoModuleLayout
import com.yy.myuko.shared.presentation.screen.main.home.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home tab's modules as `home.load` sends them, and the channel list rules of [HomeState]. */
class HomeModulesAndCategoriesTest {
    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            // Any other operation gets a 404 response.
            if (op != "home.load") return RdicResponse(404, "no op")
            // Throws if params lack categoryId; for category 5 the videos become 501, 502 and 503.
            val category = Json.parseToJsonElement(params).jsonObject["categoryId"]!!.jsonPrimitive.content
            val videos = (1..3).joinToString(",") {
                """{"id":"${category}0$it","title":"v$it","tags":["a","b"],"badgeTag":{"id":"","name":"VIP","levelId":"1"}}"""
            }
            return RdicResponse(
                200,
                """{"code":0,"data":{"modules":[{"id":"m1","name":"Hot","layout":"grid","displayCount":3,"videos":[$videos]},""" +
                    """{"id":"m2","name":"New","videos":[]}]}}""",
            )
        }
    }

    @Test
    fun homeLoadModulesBecomeFilmSectionsInServerOrder() = runBlocking {
        // getOrNull()!! turns a failed call into a test failure at this line.
        val modules = HomeApi(invoker).getVideoModules("5", 1, 10).getOrNull()!!.toDomain().modules.map { it.toUiModel() }
        assertEquals(listOf("m1", "m2"), modules.map { it.id })
        assertEquals(VideoModuleLayout.Grid, modules[0].layout)
        assertEquals(VideoModuleLayout.Unknown, modules[1].layout)
        val films = modules[0].films
        assertEquals(listOf("501", "502", "503"), films.map { it.id })
        // The tags array a, b arrives as the single string a,b.
        assertEquals("a,b", films[0].tags)
        assertEquals("VIP", films[0].badgeTag?.name)
    }

    private val tabs = listOf(CategoryUiModel("0", "Recommended", "rec"), CategoryUiModel("1", "Romance", "rom"), CategoryUiModel("2", "Suspense", "sus"))

    @Test
    fun refreshedChannelsKeepTheSelectedChannelAndItsContent() {
        val loaded = CategoryContentState.Content.Loaded(CategoryContentUiModel("2"))
        // categoryIndex 2 selects Suspense, whose content is loaded; the final copy leaves a
        // Loaded list of all three channels.
        val state = HomeState(
            categoryIndex = 2,
            categoriesLoadState = CategoriesLoadState.Loaded(tabs.take(1), isRefreshing = true),
            categoryContents = mapOf("2" to loaded),
        ).copy(categoriesLoadState = CategoriesLoadState.Loaded(tabs))
        // The server moved Suspense to the front and dropped Romance.
        val fresh = listOf(tabs[2], tabs[0], CategoryUiModel("3", "Family", "fam"))
        // Suspense moved to position 0, so the selected index follows the channel rather than the
        // position.
        val refreshed = state.withRefreshedCategories(fresh)
        assertEquals(0, refreshed.categoryIndex)
        // A kept channel keeps its content instance, new channel 3 starts Idle and dropped channel
        // 1 loses its entry.
        assertSame(loaded, refreshed.categoryContents["2"])
        assertEquals(CategoryContentState.Idle, refreshed.categoryContents["3"])
        assertNull(refreshed.categoryContents["1"])
        assertFalse((refreshed.categoriesLoadState as CategoriesLoadState.Loaded).isBaselineFallback)
        // An empty answer or a list that is not loaded yet changes nothing.
        assertSame(state, state.withRefreshedCategories(emptyList()))
        val loading = HomeState()
        assertSame(loading, loading.withRefreshedCategories(fresh))
    }

    @Test
    fun theFirstScreenSettlesOnceTheSelectedChannelHasContentOrFailed() {
        val loaded = HomeState(categoryIndex = 1, categoriesLoadState = CategoriesLoadState.Loaded(tabs))
        assertFalse(HomeState().isFirstScreenContentSettledNow())
        // A failed channel list settles the first screen with no content at all.
        assertTrue(HomeState(categoriesLoadState = CategoriesLoadState.Error("offline")).isFirstScreenContentSettledNow())
        // With index 1 selected only channel 1's entry counts: Loading does not settle it, Error
        // does.
        assertFalse(loaded.copy(categoryContents = mapOf("1" to CategoryContentState.Loading)).isFirstScreenContentSettledNow())
        assertTrue(loaded.copy(categoryContents = mapOf("1" to CategoryContentState.Error("x"))).isFirstScreenContentSettledNow())
        // Content of another channel does not settle the selected one.
        assertFalse(loaded.copy(categoryContents = mapOf("0" to CategoryContentState.Error("x"))).isFirstScreenContentSettledNow())
    }
}
