// Stand-in for the Android side of compose-webview-multiplatform (com.multiplatform.webview), which
// no repository serves: only the members the app calls. It shows HTML data in an Android WebView
// inside the composition and applies the few settings the app sets.
package com.multiplatform.webview.web

import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** What a [WebView] shows: HTML [data], resolved against [baseUrl]. */
data class WebContentData(val data: String, val baseUrl: String?)

/** The Android WebView settings the app sets; a change is applied on the next composition. */
class AndroidWebSettings {
    var allowFileAccess: Boolean by mutableStateOf(false)
    var textZoom: Int by mutableIntStateOf(100)
}

class WebSettings {
    var isJavaScriptEnabled: Boolean by mutableStateOf(false)
    val androidWebSettings: AndroidWebSettings = AndroidWebSettings()
}

/** The state of one [WebView]: its content and settings, and whether it has pages to go back to. */
class WebViewState(content: WebContentData) {
    var content: WebContentData by mutableStateOf(content)
    val webSettings: WebSettings = WebSettings()
    internal var canGoBack: Boolean by mutableStateOf(false)
}

@Composable
fun rememberWebViewStateWithHTMLData(data: String, baseUrl: String? = null): WebViewState {
    val state = remember { WebViewState(WebContentData(data, baseUrl)) }
    state.content = WebContentData(data, baseUrl)
    return state
}

/**
 * Shows [state]'s content. With [captureBackPresses], a back press goes back in the page history
 * while there is one.
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
) {
    var webView by remember { mutableStateOf<android.webkit.WebView?>(null) }
    BackHandler(enabled = captureBackPresses && state.canGoBack) { webView?.goBack() }
    val settings = state.webSettings
    val javaScript = settings.isJavaScriptEnabled
    val fileAccess = settings.androidWebSettings.allowFileAccess
    val textZoom = settings.androidWebSettings.textZoom
    val content = state.content
    AndroidView(
        factory = { context ->
            android.webkit.WebView(context).apply {
                webViewClient = object : WebViewClient() {
                    override fun doUpdateVisitedHistory(view: android.webkit.WebView, url: String?, isReload: Boolean) {
                        state.canGoBack = view.canGoBack()
                    }
                }
            }.also { webView = it }
        },
        modifier = modifier,
        update = { view ->
            view.settings.javaScriptEnabled = javaScript
            view.settings.allowFileAccess = fileAccess
            view.settings.textZoom = textZoom
            if (view.tag != content) {
                view.tag = content
                view.loadDataWithBaseURL(content.baseUrl, content.data, "text/html", "utf-8", null)
            }
        },
        onRelease = { view ->
            view.destroy()
            webView = null
        },
    )
}
