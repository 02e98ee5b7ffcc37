/*
 * Fetches a page of an episode's comments, and only on the first HOT-sorted page moves pinned
 * comments ahead of the rest. Failures become a GenericError and skip the reordering.
 */
package com.yy.myuko.shared.domain.comment.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.mapLeftGenericError
import com.yy.myuko.shared.domain.comment.repository.CommentPage
import com.yy.myuko.shared.domain.comment.repository.CommentRepository
import com.yy.myuko.shared.domain.comment.repository.CommentSortType

/**
 * 获取评论列表 UseCase
 */
class GetCommentsUseCase(private val repository: CommentRepository) {
    suspend operator fun invoke(
        episodeId: String,
        category: Int,
        page: Int = 1,
        pageSize: Int = 10,
        type: CommentSortType = CommentSortType.HOT,
    ): Either<GenericError, CommentPage> =
        repository.getComments(episodeId, page, pageSize, category, type)
            .mapLeftGenericError()
            .map { commentPage ->
                val shouldKeepTopSticky = page == 1 && type == CommentSortType.HOT
                // Other pages and other sort orders keep the order the repository returned.
                if (!shouldKeepTopSticky) return@map commentPage

                // partition keeps the order within each group, so [A, B(top), C, D(top)] becomes
                // [B, D, A, C].
                val (topComments, normalComments) = commentPage.comments.partition { it.isTop }
                commentPage.copy(comments = topComments + normalComments)
            }
}
