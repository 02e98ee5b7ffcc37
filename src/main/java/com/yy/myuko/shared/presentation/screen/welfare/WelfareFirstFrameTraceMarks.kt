/*
 * The first-frame trace's marks under the names the view model calls them by.
 */
package com.yy.myuko.shared.presentation.screen.welfare

/** The first content frame; [isShowingCachedContent] tells whether it showed cached content. */
internal fun WelfareFirstFrameTrace.markFirstContentRender(isShowingCachedContent: Boolean) =
    markFirstContentRender(fromCache = isShowingCachedContent)

/** The first frame with the settled page [snapshotState]. */
internal fun WelfareFirstFrameTrace.markFirstFullRender(snapshotState: WelfareState) =
    markFirstFullRender(state = snapshotState)

/**
 * The screen's entry (not the view model's init): content counts as present at entry only when
 * the login state was already resolved and cached content was shown.
 */
internal fun WelfareFirstFrameTrace.markEnter(hasCachedContent: Boolean, hasResolvedAuthState: Boolean) =
    markEnter(enterFromInit = false, contentPresentAtEnter = hasCachedContent && hasResolvedAuthState)
