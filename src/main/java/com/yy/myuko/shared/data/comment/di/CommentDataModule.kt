/*
 * Registers comment singletons in Koin and exposes the repository implementation under the
 * CommentRepository interface.
 */
package com.yy.myuko.shared.data.comment.di

import com.yy.myuko.shared.data.comment.api.CommentApi
import com.yy.myuko.shared.data.comment.repository.CommentRepositoryImpl
import com.yy.myuko.shared.domain.comment.repository.CommentRepository
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module for comment APIs and repositories.
 */
val CommentDataModule = module {
    // getOrNull() passes null for each argument that has no registered definition, rather than
    // failing resolution.
    single { CommentApi(getOrNull(), getOrNull()) }
    single {
        CommentRepositoryImpl(
            commentApi = get(),
            interactionApi = get()
        )
    } bind CommentRepository::class
}
