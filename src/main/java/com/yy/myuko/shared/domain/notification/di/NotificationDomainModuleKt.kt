/*
 * Registers the notification use cases with Koin so callers can inject them.
 */
package com.yy.myuko.shared.domain.notification.di

import com.yy.myuko.shared.domain.notification.usecase.GetMessagesUseCase
import com.yy.myuko.shared.domain.notification.usecase.GetSessionsUseCase
import com.yy.myuko.shared.domain.notification.usecase.GetSubscriptionFeedUseCase
import com.yy.myuko.shared.domain.notification.usecase.GetUnreadCountUseCase
import com.yy.myuko.shared.domain.notification.usecase.MarkReadUseCase
import com.yy.myuko.shared.domain.notification.usecase.MarkSubscriptionFeedReadUseCase

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * singleOf makes each use case once per Koin container, on first request, and resolves its
 * constructor arguments from other definitions. A missing dependency fails when the use case is
 * resolved.
 */
val NotificationDomainModule: Module = module {
  singleOf(::GetSessionsUseCase)
  singleOf(::GetMessagesUseCase)
  singleOf(::GetUnreadCountUseCase)
  singleOf(::MarkReadUseCase)
  singleOf(::GetSubscriptionFeedUseCase)
  singleOf(::MarkSubscriptionFeedReadUseCase)
}
