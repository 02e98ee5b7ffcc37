package com.yy.myuko.shared.presentation.screen.episode.comment;

import co.touchlab.kermit.Logger;

import com.yy.myuko.core.platform.LoggerKt;

import kotlin.text.StringsKt;

/**
 * Package-level helpers for CommentViewModel logging and checks.
 */
public final class CommentViewModelKt {

    /**
     * Shared tag for log lines written by the comment view model.
     */
    static final Logger CommentLogger = LoggerKt.logger("CommentVM");

    /**
     * First-load failed check - videoId non-blank + loadError non-null + comments empty + not a pull-to-refresh.
     */
    static final boolean isFirstPageLoadFailed(CommentState state) {
        // All four conditions must hold. A whitespace-only videoId counts as blank and never
        // reports failure, and an error with comments already listed returns false.
        return !StringsKt.isBlank(state.getVideoId())
                && state.getLoadError() != null
                && state.getComments().isEmpty()
                && !state.isPullToRefresh();
    }
}
