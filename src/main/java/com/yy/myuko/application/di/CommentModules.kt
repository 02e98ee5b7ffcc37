/*
 * Registers the comment domain and data Koin modules together through one KoinBootDSL extension
 * that the application runner applies via its alias getter.
 */
package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.comment.di.CommentDataModule
import com.yy.myuko.shared.domain.comment.di.CommentDomainModule

internal val CommentModules: KoinBootDSL.() -> Unit = ::registerCommentModules

/**
 * Only reachable through CommentModules or its alias.
 */
private fun registerCommentModules(dsl: KoinBootDSL) {
    dsl.modules(
        CommentDomainModule,
        CommentDataModule,
    )
}

/** The name under which the application runner applies [CommentModules]. */
@get:JvmName("getCommentModulesAlias")
internal val commentModules: KoinBootDSL.() -> Unit get() = CommentModules
