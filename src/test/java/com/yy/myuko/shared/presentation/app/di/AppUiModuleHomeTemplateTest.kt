package com.yy.myuko.shared.presentation.app.di

import com.yy.myuko.business.skins.data.api.UiClientInfoProvider
import com.yy.myuko.business.skins.data.local.HomeTemplateAcceptor
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.parser.strJsonParser
import com.yy.myuko.shared.presentation.screen.main.home.HomeScreenComponentNode
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

/**
 * The home template rules as the app's DI hands them on: the acceptor that the skins store asks
 * before it keeps a downloaded template, and the component list the client sends with its
 * template requests.
 */
@RunWith(RobolectricTestRunner::class)
class AppUiModuleHomeTemplateTest {
    private val app = koinApplication { modules(AppUiModule) }
    private val koin = app.koin

    @After
    fun closeKoin() = app.close()

    private fun json(node: ComponentNode) = strJsonParser.encodeToString(ComponentNode.serializer(), node)

    @Test
    fun acceptorTakesRenderableTemplatesAndRejectsBrokenRoots() {
        val acceptor = koin.get<HomeTemplateAcceptor>()
        val builtIn = HomeScreenComponentNode
        assertTrue(acceptor.accept(json(builtIn)))
        // An unknown child is pruned, the template stays usable.
        assertTrue(acceptor.accept(json(builtIn.copy(children = listOf(ComponentNode(type = "NoSuchBlock"))))))
        // A scaffold without its header does not decode; an unknown root or unparsable text is no template.
        val noHeader = JsonObject(builtIn.properties.jsonObject - "header")
        assertFalse(acceptor.accept(json(builtIn.copy(properties = noHeader))))
        assertFalse(acceptor.accept(json(ComponentNode(type = "NoSuchScaffold"))))
        assertFalse(acceptor.accept("{\"type\": \"HomeScaffold\", "))
    }

    @Test
    fun clientInfoListsTheDecodableComponentsSortedOnce() {
        val components = koin.get<UiClientInfoProvider>().current().components
        // Page components and the ones only nested slots register (indicator, film item) are both sent.
        listOf("HomeScaffold", "HomeBanner", "HomeBannerCard", "HomeIndicator", "FilmItem").forEach {
            assertTrue(it, it in components)
        }
        assertEquals(components.distinct().sorted(), components)
    }
}
