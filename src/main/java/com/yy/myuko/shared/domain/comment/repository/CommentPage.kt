/*
 * Bundles one fetched page of comments with the reported total and pages counts.
 */
package com.yy.myuko.shared.domain.comment.repository

import com.yy.myuko.shared.presentation.screen.episode.domain.Comment

data class CommentPage(
    val comments: List<Comment>,
    val total: Int,
    val pages: Int,
)
