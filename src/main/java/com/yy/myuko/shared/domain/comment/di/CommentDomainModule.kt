/*
 * Registers the comment use cases with Koin as singletons, so each is built once on first request
 * and then shared. Each constructor takes one argument that get() resolves by type from the
 * container. That type must therefore be bound in the loaded Koin modules, or creating the use
 * case fails.
 */
package com.yy.myuko.shared.domain.comment.di

import com.yy.myuko.shared.domain.comment.usecase.DeleteCommentUseCase
import com.yy.myuko.shared.domain.comment.usecase.DislikeCommentUseCase
import com.yy.myuko.shared.domain.comment.usecase.EnrichPostedCommentMembershipUseCase
import com.yy.myuko.shared.domain.comment.usecase.GetCommentEnabledUseCase
import com.yy.myuko.shared.domain.comment.usecase.GetCommentRepliesUseCase
import com.yy.myuko.shared.domain.comment.usecase.GetCommentsUseCase
import com.yy.myuko.shared.domain.comment.usecase.LikeCommentUseCase
import com.yy.myuko.shared.domain.comment.usecase.PostCommentUseCase
import com.yy.myuko.shared.domain.comment.usecase.ReportCommentUseCase
import org.koin.dsl.module

val CommentDomainModule = module {
    single { GetCommentsUseCase(get()) }
    single { GetCommentRepliesUseCase(get()) }
    single { PostCommentUseCase(get()) }
    single { LikeCommentUseCase(get()) }
    single { DislikeCommentUseCase(get()) }
    single { DeleteCommentUseCase(get()) }
    single { ReportCommentUseCase(get()) }
    single { EnrichPostedCommentMembershipUseCase(get()) }
    single { GetCommentEnabledUseCase(get()) }
}
