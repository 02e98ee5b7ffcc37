package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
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
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel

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
    override val fallbackPropertiesDecoder = HomeBannerFallbackPropertiesReader()

    @Composable
    override fun Content(node: ComponentNode) {
        val content = remember(this, indicator) { HomeBannerRenderContent(this, indicator) }
        content()
    }
}

/**
 * Draws the banner's indicator node over the pages, its components added for this page. It is no
 * composable function type itself (a class can't implement one: a call through the type finds no
 * method); the [HomeBanner] overload below hands it on as a composable lambda.
 */
class HomeBannerIndicatorContent(
    private val component: HomeBannerComponentEntry,
    private val indicator: ComponentRegistry.(Int, Int) -> Unit,
) {
    @Composable
    operator fun invoke(page: Int, pageCount: Int) {
        val node = (component.properties as? HomeBannerProperties)?.indicator ?: return
        val parent = LocalComponentRegistry.current
        val registry = remember(parent, page, pageCount) { parent.copy().apply { indicator(pageCount, page) } }
        CompositionLocalProvider(LocalComponentRegistry provides registry) {
            DynamicLayoutContent(node)
        }
    }
}

/** [HomeBanner] with [indicator] drawn over the pages. */
@Composable
fun HomeBanner(
    height: Dp,
    banners: List<BannerUiModel>,
    indicator: HomeBannerIndicatorContent?,
    categoryContent: CategoryContentUiModel?,
    onClicked: (HomeUiEvent) -> Unit,
) = HomeBanner(
    height,
    banners,
    bannerOverlay = indicator?.let { content -> @Composable { page: Int, pageCount: Int -> content(page, pageCount) } },
    categoryContent = categoryContent,
    onClicked = onClicked,
)

/** Sends each banner event through [router] as from the node [id]. */
class HomeBannerRouteHandler(
    private val router: EventRouter,
    private val id: String,
) : (HomeUiEvent) -> Unit {
    override fun invoke(event: HomeUiEvent) = router.dispatch(id, event)
}
