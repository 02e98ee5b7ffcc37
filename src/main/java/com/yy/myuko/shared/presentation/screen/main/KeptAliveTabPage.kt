package com.yy.myuko.shared.presentation.screen.main

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * A tab page that stays composed while other tabs show: it fades in over [enterMillis] when it
 * becomes [isCurrentPage] and out over [exitMillis] when it stops being it, takes no touches while
 * hidden, and tells its content through [LocalMainTabActive] whether its tab is the active one. The
 * page the tabs first showed ([isTransitionToPage]) starts visible without a fade.
 */
@Composable
fun KeptAliveTabPage(
    page: MainPage,
    isCurrentPage: Boolean,
    isTransitionToPage: Boolean,
    enterMillis: Int,
    exitMillis: Int,
    content: @Composable () -> Unit,
) {
    val alpha = remember(page) { Animatable(if (isCurrentPage && isTransitionToPage) 1f else 0f) }
    LaunchedEffect(isCurrentPage) {
        alpha.animateTo(
            targetValue = if (isCurrentPage) 1f else 0f,
            animationSpec = tween(if (isCurrentPage) enterMillis else exitMillis),
        )
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { this.alpha = alpha.value }
            .then(
                if (isCurrentPage) {
                    Modifier
                } else {
                    // A hidden page swallows every touch, so nothing under the visible tab reacts.
                    Modifier.pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
                        }
                    }
                },
            ),
    ) {
        CompositionLocalProvider(LocalMainTabActive provides isCurrentPage) {
            content()
        }
    }
}
