/*
 * Suspending callback that ignores its coroutine scope and sends a LoadMore action each time it
 * runs.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import kotlinx.coroutines.CoroutineScope

internal class LoadMoreCallback(private val onAction: (ReviewAction) -> Unit) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = onAction(ReviewAction.LoadMore)
}
