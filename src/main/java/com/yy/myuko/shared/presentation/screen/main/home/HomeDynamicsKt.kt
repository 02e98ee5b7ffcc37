/*
 * Sets up the home screen's dynamic layout: a component registry for the page, a default component
 * tree, a decoder registry that extends the page registry, and helpers that check a JSON template,
 * strip the VIP row and format template problems as log lines. The lazy values form a chain of
 * dependencies. Reading HomeTemplateComponentTypes builds the decoder registry, which builds the
 * page registry, which installs the warning hook first. Removing the VIP row walks both child
 * nodes and the JSON inside properties. It keeps the original instances wherever nothing changed,
 * so callers can test for "unchanged" with reference equality.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.parser.parseComponentJson
import com.yy.myuko.feature.dynamiclayout.registerBasicComponents
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.feature.dynamiclayout.support.TemplateDiagnostics
import com.yy.myuko.feature.dynamiclayout.support.TemplateProblem
import com.yy.myuko.feature.dynamiclayout.support.pruneTemplate
import com.yy.myuko.shared.presentation.res.icon.dynamic.BangdanBlockIcon
import com.yy.myuko.shared.presentation.res.icon.dynamic.VipIcon
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBanner
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCard
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerImmersive
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeIndicator
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelMoreIcon
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRow
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeader
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcuts
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeSearchIcon
import com.yy.myuko.shared.presentation.screen.main.home.component.header.RankListCell
import com.yy.myuko.shared.presentation.screen.main.home.component.header.SearchRow
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButton
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButton2
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankList
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankPager
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTabs
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTitle
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeContent
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffold
import com.yy.myuko.shared.presentation.screen.main.home.component.vip.HomeVipRow
import com.yy.myuko.shared.presentation.widget.dynamic.BackgroundBox
import com.yy.myuko.shared.presentation.widget.dynamic.SkinsBackgroundBox
import com.yy.myuko.shared.presentation.widget.dynamic.blocks.registerAppBlocks
import com.yy.myuko.shared.presentation.widget.film.BottomPlayCount
import com.yy.myuko.shared.presentation.widget.film.BottomScore
import com.yy.myuko.shared.presentation.widget.film.FilmItem
import com.yy.myuko.shared.presentation.widget.film.RankFlagBadge
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Built on first access, and building it also sets the global template warning hook as a side
 * effect.
 */
val HomePageComponentRegistry: ComponentRegistry by lazy(::buildHomePageComponentRegistry)

val HomeScreenComponentNode: ComponentNode by lazy(::buildHomeScreenComponentNode)

/**
 * Its first access forces HomePageComponentRegistry to be built first.
 */
val HomeTemplateDecoderRegistry: ComponentRegistry by lazy(::buildHomeTemplateDecoderRegistry)

val HomeTemplateComponentTypes: List<String> by lazy(::buildHomeTemplateComponentTypes)

private val homeTemplateLogger: Logger by lazy(::buildHomeTemplateLogger)

/**
 * distinct() and sorted() make each type appear once, in a stable order, even if both merged
 * registries register it.
 */
private fun buildHomeTemplateComponentTypes(): List<String> =
    HomeTemplateDecoderRegistry.types.distinct().sorted()

private fun buildHomePageComponentRegistry(): ComponentRegistry {
    // Runs before any registration, so the warn hook is in place whenever this registry exists.
    installTemplateDiagnostics()
    return ComponentRegistry().apply {
        registerBasicComponents(this)
        registerAppBlocks()
        // The header slot composes HomeHeader and then a ChannelTabRow that reports tab changes
        // through the callback it receives.
        HomeScaffold(
            header = { channels, onTabChanged ->
                HomeHeader()
                ChannelTabRow(handler = onTabChanged, channels = channels)
            },
        )
        BackgroundBox()
        SearchRow()
        HomeSearchIcon()
        HomeHeaderShortcuts()
        RankListCell()
        ChannelMoreIcon()
        BangdanBlockIcon()
        // The lambda receives count first, but HomeIndicator takes index first, so the arguments
        // are swapped on purpose in all three banner variants.
        HomeBanner { count, index -> HomeIndicator(index, count) }
        HomeBannerImmersive { count, index -> HomeIndicator(index, count) }
        HomeBannerCard { registry, count, index -> registry.HomeIndicator(index, count) }
        VipIcon()
        HomeVipRow()
        HomeContent()
        RankTitle()
        LoadMoreButton()
        RankPager(0)
        RankTabs()
        // Ranking film items are laid out in the fixed RankFilmItemSlotSize of 100×130 dp.
        RankList { FilmItem(RankFilmItemSlotSize) }
        BottomScore()
        RankFlagBadge()
        BottomPlayCount()
        LoadMoreButton2()
    }
}

private fun buildHomeScreenComponentNode(): ComponentNode {
    val B = ComponentBuilder
    // with(B) puts ComponentBuilder in scope so the SkinsBackgroundBox extension on ComponentTypes
    // resolves.
    val background = with(B) { ComponentTypes.SkinsBackgroundBox() }
    // The header stacks a search row (transparent background, fixed hint, shortcuts as its tail)
    // above the channel tabs, which use ChannelMoreIcon as their layout padding.
    val header = B.HomeHeader(
        nodes = listOf(
            B.SearchRow(
                icon = B.HomeSearchIcon(),
                searchBgColor = Color.Transparent,
                hint = "搜索你感兴趣的内容…",
                tailer = B.HomeHeaderShortcuts(),
            ),
            B.ChannelTabRow(padding = 6.dp, layoutPadding = B(ComponentTypes.ChannelMoreIcon)),
        ),
    )
    // contents holds one entry keyed by HOME_FEED_ANCHOR, next to a separate defaultContent. Each
    // builds a HomeBanner with the same indicator settings.
    return B.HomeScaffold(
        backgroundBox = background,
        header = header,
        contents = mapOf(
            HOME_FEED_ANCHOR to B.HomeContent { registerHomeContentBannerPrimary(this) },
        ),
        defaultContent = B.HomeContent { registerHomeContentBannerSecondary(this) },
    )
}

/**
 * Returns false if parsing throws, if pruning throws, or if pruning leaves no root. On first call
 * it also builds both lazy registries.
 */
fun isHomeTemplateUsable(json: String): Boolean {
    val node = runCatching { parseComponentJson(json) }.getOrNull() ?: return false
    return runCatching {
        pruneTemplate(
            HomePageComponentRegistry,
            node,
            HomeTemplateDecoderRegistry,
        ).root != null
    }.getOrDefault(false)
}

/**
 * The default of false removes the VIP row unless a caller asks to keep it. With true, the same
 * instance comes back untouched.
 */
fun ComponentNode.withoutHiddenVipRow(showVipRow: Boolean = false): ComponentNode =
    if (showVipRow) this else dropVipRowNode(this)

fun TemplateProblem.toFallbackLog(): String = toLogLine("home_template_fallback")

fun TemplateProblem.toSkipNodeLog(): String = toLogLine("home_template_skip_node")

/**
 * Each call overwrites the previous hook, so every warning goes to the HomeTemplate logger at warn
 * level.
 */
fun installTemplateDiagnostics() {
    TemplateDiagnostics.warn = { line -> logTemplateWarning(line) }
}

private fun buildHomeTemplateDecoderRegistry(): ComponentRegistry {
    val pageRegistry = HomePageComponentRegistry
    val decoderRegistry = ComponentRegistry().apply {
        HomeHeader()
        // These decoder entries are registered with neutral arguments: no channels, a 0/0
        // indicator and a zero-size FilmItem.
        ChannelTabRow(channels = emptyList())
        HomeIndicator(0, 0)
        FilmItem(DpSize.Zero)
    }
    return pageRegistry.plus(decoderRegistry)
}

// 去掉 HomeVipRow 节点（连同紧挨在它前面的 Spacer）；整棵树无变化时返回原实例。
private fun dropVipRowNode(node: ComponentNode): ComponentNode {
    // The cast holds because dropVipRowJson returns a JsonObject whenever it is given one.
    val properties = dropVipRowJson(node.properties) as JsonObject
    val mapped = node.children.map(::dropVipRowNode)
    val children = mapped.withoutDanglingSpacerBeforeVipRemoval()
    // Returns the same node only when the properties are the same object, the spacer filter
    // returned the mapped list as-is, and every mapped child is its original instance.
    if (properties === node.properties && children === mapped &&
        mapped.indices.all { mapped[it] === node.children[it] }
    ) {
        return node
    }
    return node.copy(properties = properties, children = children)
}

private fun dropVipRowJson(element: JsonElement): JsonElement {
    return when (element) {
        is JsonArray -> {
            // Recursion runs first, so VIP rows nested at any depth are removed before this
            // array's own entries are filtered.
            val mapped = element.map(::dropVipRowJson)
            val children = mapped.withoutDanglingJsonSpacerBeforeVipRemoval()
            if (children === mapped && mapped.indices.all { mapped[it] === element[it] }) {
                element
            } else {
                JsonArray(children)
            }
        }
        is JsonObject -> {
            // The object is copied lazily, on the first changed value. Later changes write into
            // that same copy, and untouched objects are returned unchanged.
            var changedObject: MutableMap<String, JsonElement>? = null
            for ((key, value) in element) {
                val nextValue = dropVipRowJson(value)
                if (nextValue !== value) {
                    val target = changedObject ?: element.toMutableMap().also { changedObject = it }
                    target[key] = nextValue
                }
            }
            changedObject?.let(::JsonObject) ?: element
        }
        else -> element
    }
}

private fun List<ComponentNode>.withoutDanglingSpacerBeforeVipRemoval(): List<ComponentNode> {
    // The early return keeps list identity, which the caller's === check relies on to detect "no
    // change".
    if (none { it.type == "HomeVipRow" }) return this
    val result = ArrayList<ComponentNode>(size)
    var previousWasSpacer = false
    for (child in this) {
        // Each VIP row is dropped together with at most one Spacer directly before it. Example:
        // [Spacer, Spacer, HomeVipRow, Text] becomes [Spacer, Text].
        if (child.type == "HomeVipRow") {
            if (previousWasSpacer) {
                result.removeAt(result.lastIndex)
            }
            // The flag is reset so that in [Spacer, HomeVipRow, HomeVipRow] the second row cannot
            // remove an element that was already kept. That input gives [].
            previousWasSpacer = false
            continue
        }
        result += child
        // Only the immediately preceding kept element counts, so a Spacer followed by any other
        // node does not qualify.
        previousWasSpacer = child.type == "Spacer"
    }
    return result
}

private fun List<JsonElement>.withoutDanglingJsonSpacerBeforeVipRemoval(): List<JsonElement> {
    // Applies the same rule to JSON elements, reading each type from the object's "type" field.
    if (none { it.jsonComponentType() == "HomeVipRow" }) return this
    val result = ArrayList<JsonElement>(size)
    var previousWasSpacer = false
    for (child in this) {
        val type = child.jsonComponentType()
        if (type == "HomeVipRow") {
            if (previousWasSpacer) {
                result.removeAt(result.lastIndex)
            }
            previousWasSpacer = false
            continue
        }
        result += child
        previousWasSpacer = type == "Spacer"
    }
    return result
}

/**
 * Returns null for non-objects, for objects without a "type" key, or when "type" is not a
 * primitive. Either way the element is never treated as a Spacer or a VIP row.
 */
private fun JsonElement.jsonComponentType(): String? =
    (this as? JsonObject)?.get("type")?.let { typeElement ->
        (typeElement as? JsonPrimitive)?.content
    }

/**
 * Identical to registerHomeContentBannerSecondary: white dots of size 5 with spacing 6, and a
 * half-transparent active dot.
 */
private fun registerHomeContentBannerPrimary(space: ComponentSpace) {
    val B = ComponentBuilder
    space.HomeBanner(
        indicator = B.HomeIndicator(
            inactiveColor = Color.White,
            activeColor = Color.White.copy(alpha = 0.5f),
            dotSize = 5f,
            dotSpacing = 6f,
        ),
    )
}

private fun registerHomeContentBannerSecondary(space: ComponentSpace) {
    val B = ComponentBuilder
    space.HomeBanner(
        indicator = B.HomeIndicator(
            inactiveColor = Color.White,
            activeColor = Color.White.copy(alpha = 0.5f),
            dotSize = 5f,
            dotSpacing = 6f,
        ),
    )
}

private fun buildHomeTemplateLogger(): Logger = logger("HomeTemplate")

private fun logTemplateWarning(line: String) {
    // Kermit evaluates the message lambda only when warn-level logging is enabled.
    homeTemplateLogger.w { line }
}

/**
 * Produces, for example, "home_template_skip_node reason=<code> component=<c> path=<p>
 * error=IllegalStateException detail=<msg>". The error and detail fields appear only when a cause
 * exists, and detail appears only when the cause has a message. Newlines become spaces, and detail
 * is cut to 160 characters.
 */
fun TemplateProblem.toLogLine(prefix: String): String = buildString {
    append(prefix)
    append(" reason=").append(reason.code)
    append(" component=").append(component)
    append(" path=").append(path)
    cause?.let { error ->
        append(" error=").append(error::class.simpleName)
        error.message?.let { message ->
            append(" detail=").append(message.replace('\n', ' ').take(160))
        }
    }
}

/**
 * The key under which the primary banner content is placed in the scaffold's contents map.
 */
private const val HOME_FEED_ANCHOR = "99"

/**
 * Used only by the page registry's RankList. The decoder registry registers FilmItem with
 * DpSize.Zero instead.
 */
private val RankFilmItemSlotSize = DpSize(
    width = 100.dp,
    height = 130.dp,
)
