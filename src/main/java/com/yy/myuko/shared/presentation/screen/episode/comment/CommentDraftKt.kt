/*
 * Pure helpers that keep one draft per reply target and track which draft keys are mid-post;
 * startPostingDraft must come before settlePostedDraft for the same key.
 */
@file:JvmName("CommentDraftKt")

package com.yy.myuko.shared.presentation.screen.episode.comment

/**
 * A null or blank id falls back to the top-level key; id c1 yields reply:c1.
 */
fun commentDraftKey(replyToCommentId: String?): String =
    replyToCommentId?.takeIf { it.isNotBlank() }
        ?.let { "reply:$it" }
        ?: "comment"

fun Map<String, CommentDraft>.withDraftText(key: String, text: String): Map<String, CommentDraft> {
    val current = this[key] ?: CommentDraft()
    if (current.text == text) return this
    return this + (key to current.copy(text = text))
}

fun CommentState.startPostingDraft(key: String): CommentState? {
    // Null means the key is already posting, so callers can drop a duplicate send.
    if (key in postingDraftKeys) return null
    return copy(postingDraftKeys = postingDraftKeys + key)
}

fun CommentState.settlePostedDraft(
    key: String,
    postedContent: String,
    clearDraft: Boolean,
): CommentState =
    copy(
        postingDraftKeys = postingDraftKeys - key,
        drafts = if (clearDraft) drafts.clearedAfterPosted(key, postedContent) else drafts,
    )

fun Map<String, CommentDraft>.clearedAfterPosted(
    key: String,
    postedContent: String,
): Map<String, CommentDraft> {
    val current = this[key] ?: return this
    val posted = postedContent.trim()
    // Text edited since posting is kept; otherwise the draft is emptied and resetVersion is
    // bumped.
    if (current.text.trim() != posted) return this
    return this + (
        key to CommentDraft(
            text = "",
            resetVersion = current.resetVersion + 1,
        )
        )
}
