/*
 * Holds the immutable rule that decides which home categories get immersive layout.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.homeBannerImmersive
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Decides per category whether the home content is laid out immersively.
 * Categories listed in [contentKeys] follow [immersiveContentKeys]; all others use [defaultImmersive].
 */
@Immutable
public data class HomeImmersiveLayout(
    private val contentKeys: Set<String>,
    private val immersiveContentKeys: Set<String>,
    private val defaultImmersive: Boolean
) {
    /**
     * True when any category could be immersive.
     */
    public val enabled: Boolean get() = defaultImmersive || immersiveContentKeys.isNotEmpty()

    public fun isImmersive(categoryId: String): Boolean {
        // Example: contentKeys {a, b}, immersive {a}, default true gives a true, b false, c true.
        if (contentKeys.contains(categoryId)) return categoryId in immersiveContentKeys
        return defaultImmersive
    }

    public companion object {
        public val None: HomeImmersiveLayout = HomeImmersiveLayout(emptySet(), emptySet(), false)
    }
}


/**
 * Defaults to none, so readers outside a provider see a disabled layout.
 */
val LocalHomeImmersiveLayout = staticCompositionLocalOf { HomeImmersiveLayout.None }

/**
 * Derives the immersive layout from the resolved scaffold node. Returns [HomeImmersiveLayout.None]
 * when no `HomeScaffold` node is found, or when neither a named tab nor `defaultContent`
 * contains an immersive banner.
 */
fun homeImmersiveLayoutOf(root: ComponentNode): HomeImmersiveLayout {
    // Pre-order depth-first search; only the first HomeScaffold found is used.
    val scaffold = root.findScaffold() ?: return HomeImmersiveLayout.None
    val bannerType = ComponentTypes.homeBannerImmersive
    // A missing or non-object `contents` leaves tabs empty, and the layout then reports disabled.
    val contents = scaffold.properties["contents"] as? JsonObject
    val tabs = contents?.keys.orEmpty()
    val immersiveTabs = contents
        ?.filterValues { it.containsComponentType(bannerType) }
        ?.keys
        .orEmpty()
    val isDefaultImmersive = scaffold.properties["defaultContent"]?.containsComponentType(bannerType) == true
    // Returning none here keeps a layout with no immersive content equal to the shared disabled
    // value.
    if (immersiveTabs.isEmpty() && !isDefaultImmersive) return HomeImmersiveLayout.None
    return HomeImmersiveLayout(tabs, immersiveTabs, isDefaultImmersive)
}

private fun ComponentNode.findScaffold(): ComponentNode? {
    if (type == ComponentTypes.homeScaffold) return this
    children.forEach { child -> child.findScaffold()?.let { return it } }
    return null
}

/** True if this raw JSON subtree contains a component node with the given `type` anywhere. */
private fun JsonElement.containsComponentType(type: String): Boolean = when (this) {
    is JsonObject -> {
        // Only a string "type" matches. Every value is searched, so a banner nested in any
        // property counts.
        val nodeType = (this["type"] as? JsonPrimitive)?.takeIf { it.isString }?.content
        nodeType == type || values.any { it.containsComponentType(type) }
    }
    is JsonArray -> any { it.containsComponentType(type) }
    else -> false
}

/**
 * Page insets for a tab: on an immersive page the content is pulled under the header and the
 * banner overlay is offset by [headerHeight]; otherwise the content is offset by [headerHeight].
 */
fun homeImmersivePageInsets(
    layout: HomeImmersiveLayout,
    categoryId: String?,
    bannerOverlaid: Boolean,
    headerHeight: Dp
): HomeImmersivePageInsets {
    // When disabled, content gets no header offset at all.
    if (!layout.enabled) return HomeImmersivePageInsets.zero
    // Immersive also needs the banner actually overlaid. A null id always gets the plain offset,
    // even where isImmersive(null) would be true.
    return if (categoryId != null && bannerOverlaid && layout.isImmersive(categoryId)) {
        HomeImmersivePageInsets(content = 0.dp, overlay = headerHeight)
    } else {
        HomeImmersivePageInsets(content = headerHeight, overlay = 0.dp)
    }
}

val LocalHomeImmersiveScaffold = staticCompositionLocalOf<HomeImmersiveScaffoldState?> { null }

/** Fade distance over which the header scrim alpha moves between 0 and 1. */
val HomeImmersiveHeaderFadeRange: Dp = 48.dp

/**
 * Opacity (0..1) of the scrim drawn behind the sticky header.
 *
 *  - Layout not enabled: 0.
 *  - No scroll offset: fully opaque.
 *  - Otherwise the alpha ramps down as [scrollOffset] moves past [headerBottom] over [fadeRange].
 *
 * [scrollOffset], [headerBottom] and [fadeRange] are in the same unit.
 */
fun homeImmersiveHeaderScrimAlpha(
    enabled: Boolean,
    scrollOffset: Float?,
    headerBottom: Float,
    fadeRange: Float
): Float = when {
    !enabled -> 0f
    scrollOffset == null -> 1f
    // Avoids dividing by zero by switching alpha in a single step. Otherwise, with headerBottom
    // 100 and fadeRange 48: offset 100 or less gives 1, offset 124 gives 0.5, and offset 148 or
    // more gives 0.
    fadeRange <= 0f -> if (scrollOffset > headerBottom) 0f else 1f
    else -> ((headerBottom + fadeRange - scrollOffset) / fadeRange).coerceIn(0f, 1f)
}

/** Whether the header is over the banner image, i.e. its scrim is less than half opaque. */
fun homeImmersiveHeaderOnImage(
    enabled: Boolean,
    scrollOffset: Float?,
    scrimAlpha: Float
): Boolean = enabled && scrollOffset != null && scrimAlpha < 0.5f
