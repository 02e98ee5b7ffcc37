/*
 * Maps dynamic-widget template actions onto app navigation, toasts and the platform URI handler
 * within Compose. The composable reads the URI handler and toaster from composition locals, then
 * remembers one host object keyed on them and the navigator. Navigation actions become navigator
 * calls, while callOp and track only write to a lazily created logger.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalUriHandler
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.widget.dynamic.action.TemplateActionHost
import kotlinx.serialization.json.JsonObject

/**
 * Builds a [TemplateActionHost] that routes dynamic-widget actions through [navigator]:
 * `toTemplatePage` → [TemplatePageRouter], calendar → [CalendarRouter], home / me tabs →
 * [MainRouter], plus `toPlay` / `toVideoDetail` → [EpisodeRouter].
 * `toSettings` opens the Me tab; `callOp` is a logged no-op.
 */
@Composable
fun rememberNavigatorTemplateActionHost(navigator: MyukoNavigator): TemplateActionHost {
    val uriHandler = LocalUriHandler.current
    val toaster = LocalToaster.current
    // Keying on all three inputs rebuilds the host whenever one changes, so it never holds a stale
    // navigator, handler or toaster.
    return remember(navigator, uriHandler, toaster) {
        object : TemplateActionHost {
            override fun toPlay(videoId: String, episodeIndex: Int) =
                navigator.navigate(EpisodeRouter(videoId, episodeIndex))
            /**
             * The query argument is not passed on; SearchRouter is built with its defaults.
             */
            override fun toSearch(query: String?) = navigator.navigate(SearchRouter())
            override fun toVideoDetail(videoId: String) = navigator.navigate(EpisodeRouter(videoId))
            override fun toTemplatePage(id: String) = navigator.navigate(TemplatePageRouter(id))
            override fun toMine() = navigator.navigate(MainRouter.me)
            /**
             * The tab argument is not read, so every call lands on MainRouter.home.
             */
            override fun toHomeTab(tab: String) = navigator.navigate(MainRouter.home)
            override fun toCalendar() = navigator.navigate(CalendarRouter.INSTANCE)
            override fun toMemberCenter() = navigator.navigate(MemberCenterRouter.INSTANCE)
            override fun toast(text: String) = toaster.show(text)
            /**
             * runCatching turns any exception thrown by openUri into false; a normal return gives
             * true.
             */
            override fun openBrowser(url: String): Boolean = runCatching { uriHandler.openUri(url) }.isSuccess
            override fun toSettings() = navigator.navigate(MainRouter.me)
            override fun toWelfare() = navigator.navigate(WelfareRouter.INSTANCE)
            /**
             * Only the op name is logged; params are not written out.
             */
            override fun callOp(op: String, params: JsonObject) =
                templateActionNavLogger.w { "template_action_call_unwired op=$op" }
            override fun track(event: String) =
                templateActionNavLogger.i { "template_action_track event=$event" }
        }
    }
}

/** Logger for template-action navigation. */
private val templateActionNavLogger by lazy { logger("TemplateAction") }
