/*
 * Binds the server-driven page destination. The page id comes from the router, and the page's
 * actions are served by a host built from the same navigator that back pops.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.template.TemplatePageScreen

/** Server-driven page of [TemplatePageRouter.pageId]; its actions navigate through [navigator]. */
@Composable
fun AnimatedContentScope.TemplatePageRoute(navigator: MyukoNavigator) {
    RouteScope {
        val route = currentRoute<TemplatePageRouter>()
        TemplatePageScreen(
            pageId = route.pageId,
            actionHost = rememberNavigatorTemplateActionHost(navigator),
            onBack = { navigator.popBackStack() },
        )
    }
}
