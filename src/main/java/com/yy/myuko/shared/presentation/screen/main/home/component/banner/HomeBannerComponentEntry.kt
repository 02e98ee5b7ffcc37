package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutContent
import com.yy.myuko.feature.dynamiclayout.composer.ComponentType
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentRegistry
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentCategory
import com.yy.myuko.feature.dynamiclayout.models.ComponentDescriptor
import com.yy.myuko.feature.dynamiclayout.support.ComponentDefinition
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.shared.presentation.screen.main.home.HomeUiEvent

/**
 * The banner's registry entry: decodes [HomeBannerProperties] and draws the banner through
 * [HomeBannerRenderContent], with [indicator] adding the indicator's components for (page count,
 * current page).
 */
class HomeBannerComponentEntry(
    type: ComponentType,
    category: ComponentCategory,
    descriptor: ComponentDescriptor,
    private val indicator: ComponentRegistry.(Int, Int) -> Unit,
) : ComponentDefinition(type, category, descriptor) {
    override val propertiesDecoder = HomeBannerPropertiesReader()
    override val fallbackPropertiesDecoder = HomeBannerPropertiesReader2()

    @Composable
    override fun Content(node: ComponentNode) {
        val content = remember(this, indicator) { HomeBannerRenderContent(this, indicator) }
        content()
    }
}

/** Draws the banner's indicator node over the pages, its components added for this page. */
class HomeBannerIndicatorContent(
    private val component: HomeBannerComponentEntry,
    private val indicator: ComponentRegistry.(Int, Int) -> Unit,
) : @Composable (Int, Int) -> Unit {
    @Composable
    override fun invoke(page: Int, pageCount: Int) {
        val node = (component.properties as? HomeBannerProperties)?.indicator ?: return
        val parent = LocalComponentRegistry.current
        val registry = remember(parent, page, pageCount) { parent.copy().apply { indicator(pageCount, page) } }
        CompositionLocalProvider(LocalComponentRegistry provides registry) {
            DynamicLayoutContent(node)
        }
    }
}

/** Sends each banner event through [router] as from the node [id]. */
class HomeBannerRouteHandler(
    private val router: EventRouter,
    private val id: String,
) : (HomeUiEvent) -> Unit {
    override fun invoke(event: HomeUiEvent) = router.dispatch(id, event)
}
