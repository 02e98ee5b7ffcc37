/*
 * Decides whether home notices may render in a WebView; when they cannot, they are shown as plain
 * text. (NoticeWebViewSupport_androidKt.java beside it is the compiled form of this file.)
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.notice

import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.yy.myuko.core.platform.logger
import java.lang.reflect.Modifier

private val noticeWebViewLogger = logger("NoticeWebViewSupport")

/** False is cached too, so a failed probe is never retried while the process lives. */
private var cachedNoticeWebViewSupported: Boolean? = null

/**
 * Probes whether a WebView can be created and, on API 27 and below, whether its settings class
 * implements setSafeBrowsingEnabled. The answer is cached for the process and shared by every
 * Context.
 */
private fun isNoticeWebViewSupported(context: Context): Boolean {
    cachedNoticeWebViewSupported?.let { return it }
    var result = false
    try {
        val sdk = Build.VERSION.SDK_INT
        // On API 28+ this touches the WebView provider first, so a provider that cannot load
        // throws here and the catch below reports unsupported.
        if (sdk >= 28) WebView.getWebViewClassLoader()
        val webView = WebView(context)
        var supported = true
        // Older system WebViews may leave this settings method abstract.
        if (sdk <= 27) {
            val missingImplementation = try {
                Modifier.isAbstract(
                    webView.settings.javaClass
                        .getMethod("setSafeBrowsingEnabled", java.lang.Boolean.TYPE)
                        .modifiers,
                )
            } catch (t: Throwable) {
                webView.destroy()
                throw t
            }
            if (missingImplementation) supported = false
        }
        webView.destroy()
        result = supported
    } catch (t: Throwable) {
        noticeWebViewLogger.w { "公告 WebView 不可用，改为纯文本展示: reason=${t::class.simpleName}" }
    }
    if (!result) {
        noticeWebViewLogger.w { "系统 WebView 未实现组件库依赖的接口，公告改为纯文本展示: sdk=${Build.VERSION.SDK_INT}" }
    }
    cachedNoticeWebViewSupported = result
    return result
}

/** Recomputed when the Context changes. Below API 26 the answer is true without creating a WebView. */
@Composable
fun rememberNoticeWebViewSupported(): Boolean {
    val context = LocalContext.current
    return remember(context) {
        Build.VERSION.SDK_INT < 26 || isNoticeWebViewSupported(context)
    }
}
