/*
 * Tracks which episode video presentation is current and animates the shared video bounds and
 * content cross-fade when the target changes. moveTo is the only writer: it either snaps straight
 * to the new target or runs a spring from 0 to 1 that interpolates bounds and fraction, and it
 * suspends until that spring ends. boundsFor, contentFraction and isTransitioning read the same
 * Compose state, so callers recompose on each frame. canShareWith decides whether the old and new
 * targets are similar enough to animate between.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.lerp

internal class EpisodeVideoTransition {
    var presentation by mutableStateOf<EpisodeVideoPresentation?>(null)
        private set
    var bounds by mutableStateOf<Rect?>(null)
        private set
    var isMoving by mutableStateOf(false)
        private set

    /**
     * Visible share of the current presentation; outgoingPresentation gets the remainder, so the
     * two always sum to 1.
     */
    private var fraction by mutableStateOf(1f)
    private var outgoingPresentation: EpisodeVideoPresentation? = null
    private var isWideViewport: Boolean? = null
    private val animation = Animatable(1f)

    /**
     * While a shareable transition is running, every target reports the animated bounds, falling
     * back to its own bounds if none are set yet.
     */
    fun boundsFor(target: EpisodeVideoTarget?): Rect? =
        if (target != null && canShareWith(target) && isTransitioning(target.presentation)) {
            bounds ?: target.bounds
        } else {
            target?.bounds
        }

    fun contentFraction(requested: EpisodeVideoPresentation) = when (requested) {
        presentation -> fraction
        outgoingPresentation -> 1f - fraction
        else -> 0f
    }

    /**
     * Parsed as isMoving || (presentation != null && presentation != requested).
     */
    fun isTransitioning(requested: EpisodeVideoPresentation) =
        isMoving || presentation != null && presentation != requested

    suspend fun moveTo(target: EpisodeVideoTarget) {
        val previousPresentation = presentation
        val previousBounds = bounds
        val includeBounds = previousBounds != null && canShareWith(target) &&
            (previousPresentation != target.presentation || isMoving)
        // Read before presentation changes, so an interrupted fade resumes from the requested
        // presentation's current share instead of jumping.
        val initialContentFraction = contentFraction(target.presentation)
        if (previousPresentation != target.presentation) outgoingPresentation = previousPresentation
        presentation = target.presentation
        isWideViewport = target.isWideViewport
        // Snaps with no animation when there are no previous bounds, the targets cannot share, or
        // nothing is moving toward a new presentation.
        if (previousBounds == null || !includeBounds) {
            outgoingPresentation = null
            isMoving = false
            bounds = target.bounds
            fraction = 1f
            return
        }

        isMoving = true
        fraction = initialContentFraction
        // Restarting from 0 each call is what lets a new moveTo interrupt a running one.
        animation.snapTo(0f)
        animation.animateTo(1f, spring(stiffness = 400f, visibilityThreshold = 0.001f)) {
            bounds = lerp(previousBounds, target.bounds, value)
            // Blends from the initial share to 1, for example with an initial share of 0.4 at
            // value 0.5 this gives 0.2 + 0.5 = 0.7.
            fraction = initialContentFraction * (1f - value) + value
        }
        bounds = target.bounds
        fraction = 1f
        isMoving = false
    }

    /**
     * Needs a current presentation, neither side in picture-in-picture, and every wide flag
     * agreeing across the current state, the target's modes and the target viewport.
     */
    private fun canShareWith(target: EpisodeVideoTarget): Boolean {
        val current = presentation
        return current != null &&
            !current.isInPictureInPictureMode &&
            !target.presentation.isInPictureInPictureMode &&
            current.screenMode.isWide == target.presentation.screenMode.isWide &&
            current.requestedScreenMode.isWide == target.presentation.requestedScreenMode.isWide &&
            target.presentation.screenMode.isWide == target.presentation.requestedScreenMode.isWide &&
            isWideViewport == target.isWideViewport &&
            target.presentation.screenMode.isWide == target.isWideViewport
    }
}
