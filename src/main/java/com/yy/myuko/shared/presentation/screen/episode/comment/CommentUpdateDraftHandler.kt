/*
 * Stores typed draft text: each action swaps in a drafts value built by withDraftText from the
 * draft key and text, and no other state field changes.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment

internal class CommentUpdateDraftHandler(
    private val viewModel: CommentViewModel,
) {
    operator fun invoke(action: CommentAction.UpdateDraft) {
        viewModel.updateState { reduceUpdateDraft(action) }
    }

    private companion object {
        fun CommentState.reduceUpdateDraft(action: CommentAction.UpdateDraft): CommentState =
            copy(
                drafts = drafts.withDraftText(action.draftKey, action.text),
            )
    }
}
