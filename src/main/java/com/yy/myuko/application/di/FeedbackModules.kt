package com.yy.myuko.application.di

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.shared.data.feedback.di.FeedbackDataModule
import com.yy.myuko.shared.domain.feedback.di.FeedbackDomainModule

/**
 * Domain module comes before data module, the same order every list in this package uses.
 */
val FeedbackModules: KoinBootDSL.() -> Unit = {
    modules(FeedbackDomainModule, FeedbackDataModule)
}

/** The name under which the application runner applies [FeedbackModules]. */
@get:JvmName("getFeedbackModulesAlias")
val feedbackModules: KoinBootDSL.() -> Unit get() = FeedbackModules
