/*
 * Gathers the app's animation specs in MyukoMotionScheme and hands it to composition through a
 * static local, together with a NavigationMotionScheme. Any screen that reads
 * LocalNavigationMotionScheme must sit inside ProvideAniMotionCompositionLocals, since that local
 * has no default and throws. LocalMotionScheme instead falls back to a default-constructed scheme.
 */
package com.yy.myuko.core.ui.foundation.animate

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.IntOffset

/**
 * Animation specs shared by the app's screens.
 */
@Immutable
class MyukoMotionScheme(
    val animatedContent: AnimatedContentMotion = AnimatedContentMotion(),
    val feedItemFadeInSpec: FiniteAnimationSpec<Float> = tween(220, easing = standardEasing),
    val feedItemPlacementSpec: FiniteAnimationSpec<IntOffset> = spring(visibilityThreshold = IntOffset(1, 1)),
    val feedItemFadeOutSpec: FiniteAnimationSpec<Float> = tween(160, easing = standardEasing),
) {
    /**
     * The empty companion object lets extension members be declared on
     * MyukoMotionScheme.Companion.
     */
    companion object
}

/**
 * Transition specs for AnimatedContent; they read nothing of the content type.
 */
@Immutable
class AnimatedContentMotion(
    val standard: AnimatedContentTransitionScope<*>.() -> ContentTransform = {
        fadeIn(tween(220, delayMillis = 60, easing = standardEasing)) togetherWith
            fadeOut(tween(90, easing = standardEasing))
    },
)

/**
 * Because the local is static, providing a different scheme recomposes the whole providing
 * subtree. Readers without a provider get a fresh default scheme rather than an error.
 */
val LocalMotionScheme: ProvidableCompositionLocal<MyukoMotionScheme> = staticCompositionLocalOf { MyukoMotionScheme() }

/**
 * Provides the motion scheme and the navigation motion scheme to [content].
 */
@Composable
fun ProvideAniMotionCompositionLocals(content: @Composable () -> Unit) {
    // Both schemes are default-constructed here, so readers under this provider see the same specs
    // as the LocalMotionScheme fallback. This call also supplies the navigation scheme, which has
    // no fallback.
    CompositionLocalProvider(
        LocalMotionScheme provides MyukoMotionScheme(),
        LocalNavigationMotionScheme provides NavigationMotionScheme(),
        content = content,
    )
}
