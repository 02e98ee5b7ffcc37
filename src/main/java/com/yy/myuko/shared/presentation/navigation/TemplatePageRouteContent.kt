/*
 * Turns a template-page back stack entry into a TemplatePageScreen call. The entry is decoded to a
 * TemplatePageRouter and any route effect is applied. The screen then receives the route's pageId,
 * an action host built from the navigator, and a cached back callback.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.template.TemplatePageScreen
import com.yy.myuko.shared.presentation.widget.dynamic.action.TemplateActionHost
import outlined.RouteEffectOutline

/** 提取的 composable lambda：解析路由并显示模板页。 */
class TemplatePageRouteContent(
    private val entry: NavBackStackEntry,
    private val navigator: MyukoNavigator,
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the body and keeps the prior output only when the caller's flags report no change
        // and skipping is allowed.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(137105605, changed, -1, "com.yy.myuko.core.ui.navigation.composableBy.<anonymous>.<anonymous> (Navigation.kt:101)")
            }
            val router = entry.toRoute<TemplatePageRouter>()
            val effect = router as? RouteComposeEffect
            // An empty replace group stands in for the effect when the route does not implement
            // RouteComposeEffect.
            if (effect == null) {
                composer.startReplaceGroup(-502457623)
                composer.endReplaceGroup()
            } else {
                RouteEffectOutline.applyEffect(composer, -1678776296, effect, composer, 0)
            }
            val route = router
            composer.startReplaceGroup(551536193)
            val pageId = route.pageId
            // The action host is composed on every pass ahead of the back callback's slot, so the
            // positional slots this group reads stay in the same order each time.
            val actionHost: TemplateActionHost = rememberNavigatorTemplateActionHost(navigator, composer, 0)
            val backChanged = composer.changedInstance(navigator)
            var backValue = composer.rememberedValue()
            // The back lambda is rebuilt only when a different navigator instance arrives, or when
            // the slot is still empty on first composition.
            if (backChanged || backValue == Composer.Companion.Empty) {
                backValue = templatePageBackAction(navigator)
                composer.updateRememberedValue(backValue)
            }
            TemplatePageScreen(
                pageId = pageId,
                actionHost = actionHost,
                onBackPressed = backValue as () -> Unit,
                composer = composer,
                changed = 0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
