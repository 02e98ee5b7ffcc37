/*
 * Scans an ad's view hierarchy for close-button candidates. It hands walkCloseEntries the root, a
 * 4000-view cap, a pixel threshold, a callback that pushes each ViewGroup's children, and a
 * callback that turns each view into a CloseAffordanceCandidate or null. While building candidates
 * the scan notes whether any SurfaceView, TextureView or WebView was met, then adds those flags to
 * the walk's results to form a CloseEntryScan.
 */
package com.yy.myuko.shared.presentation.ad

import android.graphics.Rect
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger

val interstitialEscapeLogger: Logger = logger("Advertising.InterstitialEscape")

/**
 * Climbs from view through its View parents and returns true at the first one that is enabled and
 * clickable or has a click listener. Root is still tested before the climb stops there, and if
 * root is not an ancestor the climb runs until a parent is not a View.
 */
private fun isClickableSelfOrAncestor(
    view: View,
    root: View?,
): Boolean {
    var current: View? = view
    while (current != null) {
        if (current.isEnabled && (current.isClickable || current.hasOnClickListeners())) return true
        if (current === root) return false
        current = current.parent as? View
    }
    return false
}

private fun resourceEntryName(view: View): String? {
    val id = view.id
    // Only ids carrying a package byte can be resolved to a resource entry name.
    if (id == View.NO_ID || id ushr 24 == 0) return null
    // getResourceEntryName throws for ids missing from the resources, so any failure yields null
    // instead of aborting the scan.
    return runCatching { view.resources?.getResourceEntryName(id) }.getOrNull()
}

fun scanCloseEntries(
    root: View,
    excluded: View? = null,
): CloseEntryScan {
    var sawSurface = false
    var sawWebView = false
    val rect = Rect()
    // If resources are unavailable the density falls back to 1; at density 2.75 the threshold
    // becomes 44px.
    val density = runCatching { root.resources.displayMetrics.density }.getOrDefault(1f)
    // Walk at most 4000 views; the 16dp threshold is passed in pixels.
    val walk =
        walkCloseEntries(
            root,
            4000,
            (16 * density).toInt(),
            { v, push ->
                if (v is ViewGroup) {
                    for (i in 0 until v.childCount) {
                        v.getChildAt(i)?.let { push(it) }
                    }
                }
            },
            candidate@{ v ->
                if ((excluded != null && v === excluded) ||
                    isExcludedFromCloseScan(v, excluded, v.tag) ||
                    v.visibility != View.VISIBLE
                ) {
                    return@candidate null
                }
                // These flags are captured by the lambda, so they cover every view examined across
                // the whole walk, including views that are off screen.
                if (v is SurfaceView || v is TextureView) sawSurface = true
                if (v is WebView) sawWebView = true
                // rect is shared by every candidate, so its width and height are read within this
                // same call before the next view overwrites it.
                val visible = v.getGlobalVisibleRect(rect)
                val selfClickable = v.isEnabled && (v.isClickable || v.hasOnClickListeners())
                val text = (v as? TextView)?.text?.toString()
                val description = v.contentDescription?.toString()
                val entryName = resourceEntryName(v)
                val shown = v.isShown
                val width = v.width
                val height = v.height
                // A view counts as clickable when it or any ancestor up to root is, so a label
                // inside a clickable container qualifies; selfClickable keeps the view's own state
                // apart.
                val clickable = selfClickable || isClickableSelfOrAncestor(v, root)
                // Undo the scale applied by the view and all of its ancestors.
                val unscaledWidthPx =
                    if (visible) {
                        val visibleWidth = rect.width()
                        // Scales are gathered from the view itself through every View parent, even
                        // beyond root; a view with no visible area reports 0.
                        val scales = ArrayList<Float>(16)
                        var node: View? = v
                        while (node != null) {
                            scales.add(node.scaleX)
                            node = node.parent as? View
                        }
                        unscaledLengthPx(visibleWidth, accumulatedScaleOf(scales))
                    } else {
                        0
                    }
                val unscaledHeightPx =
                    if (visible) {
                        val visibleHeight = rect.height()
                        val scales = ArrayList<Float>(16)
                        var node: View? = v
                        while (node != null) {
                            scales.add(node.scaleY)
                            node = node.parent as? View
                        }
                        unscaledLengthPx(visibleHeight, accumulatedScaleOf(scales))
                    } else {
                        0
                    }
                CloseAffordanceCandidate(
                    text,
                    description,
                    entryName,
                    shown,
                    width,
                    height,
                    visible,
                    clickable,
                    unscaledWidthPx,
                    unscaledHeightPx,
                    selfClickable,
                )
            },
        )
    return CloseEntryScan(walk.entry, sawSurface, walk.truncated, sawWebView, walk.usableOnlyClipped, walk.visibility)
}
