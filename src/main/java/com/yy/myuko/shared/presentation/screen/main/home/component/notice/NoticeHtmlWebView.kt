/*
 * Shows notice HTML in a web view. The HTML is filtered once per input string, and the filtered
 * text seeds the web view state. The settings are reapplied whenever the zoom changes.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.notice

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.multiplatform.webview.web.WebView
import com.multiplatform.webview.web.rememberWebViewStateWithHTMLData
import com.yy.myuko.shared.domain.notice.html.KsoupNoticeHtmlFilter

/**
 * Renders notice body HTML in a [WebView] after filtering it with [KsoupNoticeHtmlFilter].
 * [textZoomPercent] is applied as the Android web settings' text zoom.
 */
@Composable
fun NoticeHtmlWebView(
    html: String,
    textZoomPercent: Int = 100,
    modifier: Modifier = Modifier,
) {
    val filteredHtml = remember(html) { KsoupNoticeHtmlFilter().filter(html) }
    val state = rememberWebViewStateWithHTMLData(filteredHtml)

    // Keyed on the zoom alone, so a new percent re-runs the whole block and sets JavaScript and
    // file access again along with it.
    LaunchedEffect(textZoomPercent) {
        state.webSettings.apply {
            isJavaScriptEnabled = true
            androidWebSettings.allowFileAccess = false
            // Percent of normal text size: 100 leaves text unchanged, and 150 draws it 1.5 times
            // larger.
            androidWebSettings.textZoom = textZoomPercent
        }
    }

    WebView(
        state = state,
        modifier = modifier.fillMaxWidth().fillMaxHeight(),
        captureBackPresses = false,
    )
}
