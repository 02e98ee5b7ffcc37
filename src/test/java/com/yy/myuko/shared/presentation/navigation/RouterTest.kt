/*
 * Checks the navigation route classes. Argument routes survive a kotlinx.serialization JSON round
 * trip, and the argument-free Java routes decode back to their INSTANCE. Alternative constructor
 * parameters map onto the stored fields, and the small action classes all end up in
 * MyukoNavigator.navigate. The last test records calls with a navigator whose unplanned members
 * throw.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.NavOptions
import com.yy.myuko.core.ui.navigation.NavOptionsBuilder
import com.yy.myuko.core.ui.navigation.NavRouter
import com.yy.myuko.shared.presentation.screen.main.MainPage
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

class RouterTest {
    /**
     * serializer<T>() is resolved from the reified type, so each call site must name the concrete
     * route class.
     */
    private inline fun <reified T : NavRouter> roundTrip(route: T): T =
        Json.decodeFromString(serializer<T>(), Json.encodeToString(serializer<T>(), route))

    @Test
    fun argumentRoutesSurviveSerialization() {
        val routes = listOf(
            SearchRouter(tag = "古装", transitionKey = "k"),
            DownloadSelectRouter(videoId = 7L, downloadId = 3L, taskId = 4L, code = "c"),
            FilmsRouter(categoryId = "2", initialTagName = "甜宠"),
            FeedbackRouter("s", "v", "p", 3, "e", "pc", "f", "kw"),
            CastRouter(sessionId = "s", videoUrl = "u", isLive = true, reselectDevice = true),
            ScanLoginConfirmRouter("code", "pc", "win", "上海", "2024"),
            MainRouter(MainPage.Task),
            EpisodeRouter("v", initialEpisodeNum = 2, initialPlayPositionMs = 9L),
        )
        // The when gives roundTrip each element's own class as T. The else branch fails on any
        // class not listed. The lists are compared element by element with each route's equals.
        assertEquals(routes, routes.map { r ->
            when (r) {
                is SearchRouter -> roundTrip(r)
                is DownloadSelectRouter -> roundTrip(r)
                is FilmsRouter -> roundTrip(r)
                is FeedbackRouter -> roundTrip(r)
                is CastRouter -> roundTrip(r)
                is ScanLoginConfirmRouter -> roundTrip(r)
                is MainRouter -> roundTrip(r)
                is EpisodeRouter -> roundTrip(r)
                else -> error("unexpected $r")
            }
        })
    }

    @Test
    fun argumentFreeJavaRoutesDecodeToTheirSingleInstance() {
        // assertSame demands the very same object back, not an equal copy.
        val json = Json.encodeToString(MsgRouter.INSTANCE.serializer(), MsgRouter.INSTANCE)
        assertSame(MsgRouter.INSTANCE, Json.decodeFromString(MsgRouter.INSTANCE.serializer(), json))
    }

    @Test
    fun loginOnlyRoutesCarryTheDefaultLoginMessage() {
        assertTrue(MsgRouter.INSTANCE is RequiresLogin)
        assertEquals("请先登录", (MsgRouter.INSTANCE as RequiresLogin).loginMessage)
    }

    @Test
    fun searchBarTokenTravelsAsTheTransitionKey() {
        // A value passed as transformToken is stored as transitionKey. Without one, transitionKey
        // stays null.
        assertEquals(SearchRouter(transitionKey = "home-search-bar"), SearchRouter(transformToken = "home-search-bar"))
        assertNull(SearchRouter().transitionKey)
    }

    @Test
    fun filmsOpenedOnATagKeepTheTag() {
        // The tagName parameter lands in initialTagName.
        assertEquals("甜宠", FilmsRouter(categoryId = "1", tagName = "甜宠").initialTagName)
    }

    @Test
    fun feedbackFromAFilmMapsPageAndEpisodeTitle() {
        val r = FeedbackRouter(
            videoId = "v", filmName = "f", fromPage = "film_detail", episodeNum = 2,
            playerCode = "p", episodeTitle = "第2集",
        )
        // The named call uses other parameter names. The expected value lists the stored fields
        // positionally, with the first and last of them, source and keyword, left null.
        assertEquals(FeedbackRouter(null, "v", "film_detail", 2, "第2集", "p", "f", null), r)
    }

    @Test
    fun feedbackFromASearchUsesTheActionAsSource() {
        // actionType "search" becomes the source, and keyword is kept.
        assertEquals(FeedbackRouter(source = "search", keyword = "xyz"), FeedbackRouter(keyword = "xyz", actionType = "search"))
    }

    @Test
    fun episodeByNumberFillsTheInitialFields() {
        val r = EpisodeRouter(videoId = "v", episodeNum = 3, playerCode = "p", title = "t", resumePositionMs = 5L)
        // episodeNum and resumePositionMs land in the third-from-last and second-from-last
        // positional fields, and title stays named.
        assertEquals(EpisodeRouter("v", 3, null, "p", 5L, title = "t"), r)
    }

    @Test
    fun mainRouterHomeAliasIsHome() {
        assertSame(MainRouter.Home, MainRouter.home)
        // The no-argument MainRouter starts on the Home page.
        assertEquals(MainPage.Home, MainRouter().initialPage)
    }

    @Test
    fun navigatorCallFormsReachNavigate() {
        val seen = mutableListOf<NavRouter>()
        // Kotlin delegation to a throwing proxy. Only the two navigate overloads are overridden,
        // so any other navigator call fails the test.
        val navigator = object : MyukoNavigator by delegateNothing() {
            override fun navigate(route: NavRouter, options: NavOptions) { seen += route }
            override fun <T : NavRouter> navigate(route: T, options: NavOptionsBuilder.() -> Unit) { seen += route }
        }
        // Each action is expected to push exactly one route, in call order.
        OpenAboutUsAction(navigator).invoke()
        DownloadSelectNavigation(navigator).invoke(5L, "abc")
        NavigateToSearch.Implementation(navigator).invoke()
        // DownloadSelectNavigation(5L, "abc") becomes a DownloadSelectRouter with videoId 5 and
        // code "abc", other arguments left at their defaults.
        assertEquals(listOf(AboutUsRouter.INSTANCE, DownloadSelectRouter(videoId = 5L, code = "abc"), SearchRouter()), seen)
    }

    private fun delegateNothing(): MyukoNavigator =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MyukoNavigator::class.java)) { _, m, _ ->
            error("unexpected ${m.name}")
        } as MyukoNavigator
}
