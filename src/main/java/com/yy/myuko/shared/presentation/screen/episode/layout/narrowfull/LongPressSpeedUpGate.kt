package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Whether a long press on a pager page may speed playback up: not while [hasTransientPreview]
 * (a sync of the pager runs), and not while the pager is between pages, which it then snaps back
 * to the nearest page in [scope].
 */
internal fun allowLongPressSpeedUp(
    pagerState: PagerState,
    scope: CoroutineScope,
    hasTransientPreview: Boolean,
): Boolean = pagerState.allowLongPressSpeedUp(scope, hasTransientPreview)
