package com.yy.myuko.shared.presentation.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import org.koin.mp.KoinPlatform

/**
 * Opens the page of a server-given entrance (a "mine" cell, a calendar card): a web address opens
 * in the app that handles it, a video entrance ([jumpType] "video") its episode page, anything
 * else the template page named by [pageUrl] (or [jumpId] when the url is empty).
 */
fun resolveMainPagePath(jumpType: String, pageUrl: String, jumpId: String, navigator: MyukoNavigator) {
    when {
        pageUrl.startsWith("http://") || pageUrl.startsWith("https://") -> navigator.navigateByUrl(pageUrl)
        jumpType == "video" && jumpId.isNotEmpty() -> navigator.navigate(EpisodeRouter(videoId = jumpId))
        pageUrl.isNotEmpty() || jumpId.isNotEmpty() ->
            navigator.navigate(TemplatePageRouter(pageId = pageUrl.ifEmpty { jumpId }))
        else -> navLogger.w { "entrance_without_target type=$jumpType" }
    }
}

/**
 * Opens an action URL from a system notification or an entrance with the app that handles it.
 * Returns false when nothing could open it.
 */
@Suppress("UnusedReceiverParameter")
fun MyukoNavigator.navigateByUrl(url: String): Boolean = runCatching {
    val context = KoinPlatform.getKoin().get<Context>()
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}.onFailure { navLogger.w { "open_url_failed url=$url" } }.isSuccess

private val navLogger by lazy { logger("AppNav") }

/** [navigateToTaskFromSecondaryPage] called on the navigator. */
fun MyukoNavigator.navigateToTaskFromSecondaryPage() = navigateToTaskFromSecondaryPage(this)
