/*
 * Brings the comment screen in line with a new login state. It compares account session snapshots
 * taken before and after updating the tracker. If the session changed and a video is set, it
 * clears the list and reloads it. Otherwise it keeps the loaded comments and only filters them for
 * the current user id.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

import com.yy.myuko.shared.domain.auth.model.LoginState

internal suspend fun CommentViewModel.syncLoginState(loginState: LoginState) {
    // The snapshot has to be taken before update, or the comparison below would always see two
    // equal snapshots.
    val previousSnapshot = accountSessionTracker.snapshot()
    accountSessionTracker.update(loginState)
    val currentSnapshot = accountSessionTracker.snapshot()
    // Any state other than LoggedIn gives an empty user id, which is used for filtering and stored
    // as currentUserId.
    val currentUserId = (loginState as? LoginState.LoggedIn)?.userId.orEmpty()

    // A changed account session resets the list and reloads it from the first page
    if (previousSnapshot != currentSnapshot &&
        state.value.videoId.isNotBlank()
    ) {
        // An in-flight reply load is cancelled before the reset, so it can't write replies into
        // the cleared state.
        cancelReplyLoad()
        updateState {
            it.copy(
                comments = emptyList(),
                totalCount = 0,
                isLoading = true,
                detailComment = null,
                errorMessage = null,
                replyErrorMessage = null,
                inputText = "",
                isPosting = false,
                currentUserId = currentUserId,
                highlightedCommentId = null
            )
        }
        loadComments(1, true, false)
    } else {
        // The session is unchanged or no video is set. The detail comment goes through the same
        // filter and becomes null if withoutBlockedAuthors drops it.
        updateState { state ->
            state.copy(
                comments = withoutBlockedAuthors(state.comments, currentUserId),
                detailComment = state.detailComment?.let { comment ->
                    withoutBlockedAuthors(listOf(comment), currentUserId).firstOrNull()
                },
                currentUserId = currentUserId
            )
        }
    }
}
