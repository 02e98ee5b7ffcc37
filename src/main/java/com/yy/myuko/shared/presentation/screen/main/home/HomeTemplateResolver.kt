/*
 * The home page's layout: the skin's template checked against the home registry, or the built-in
 * layout, under the names the page uses.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.parser.parseComponentJson
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import com.yy.myuko.feature.dynamiclayout.support.pruneTemplate

/** The home page's component registry (the page's name for [HomePageComponentRegistry]). */
val homePageComponentRegistry: ComponentRegistry get() = HomePageComponentRegistry

/** The built-in home layout (the page's name for [HomeScreenComponentNode]). */
val homeScreenComponentNode: ComponentNode get() = HomeScreenComponentNode

/** Turns the skin's home template into the layout the home page renders. */
object HomeTemplateResolver {
    val process: Resolver = Resolver()

    class Resolver internal constructor() {
        private val log: Logger = logger("HomeTemplate")

        /**
         * The server [template] with the nodes that can't render dropped (and the VIP row hidden),
         * or the built-in layout when there is none or its root can't render.
         */
        fun resolve(template: String?): ComponentNode {
            if (template.isNullOrBlank()) return homeScreenComponentNode
            val parsed = runCatching { parseComponentJson(template) }.getOrElse { e ->
                log.w { "home_template_fallback reason=parse error=${e::class.simpleName}" }
                return homeScreenComponentNode
            }
            val pruned = pruneTemplate(HomePageComponentRegistry, parsed, HomeTemplateDecoderRegistry)
            pruned.skipped.forEach { problem -> log.w { problem.toSkipNodeLog() } }
            val root = pruned.root
            if (root == null) {
                pruned.fatal?.let { problem -> log.w { problem.toFallbackLog() } }
                return homeScreenComponentNode
            }
            return root.withoutHiddenVipRow()
        }
    }
}
