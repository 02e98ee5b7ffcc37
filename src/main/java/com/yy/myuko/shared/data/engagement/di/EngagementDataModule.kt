/*
 * Binds a single EngagementApi and the count repository. The repository receives that same api
 * instance through get().
 */
package com.yy.myuko.shared.data.engagement.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.engagement.api.EngagementApi
import com.yy.myuko.shared.data.engagement.repository.EngagementCountRepositoryImpl
import com.yy.myuko.shared.domain.engagement.EngagementCountRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/** Engagement data: the `engagement.counts` client and the count repository. */
val EngagementDataModule: Module = module {
    // getOrNull keeps the api resolvable when no invoker or session manager is registered; the
    // nulls go straight into the constructor.
    single { EngagementApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
    // Binds the internal implementation to the public interface, so code outside this Kotlin
    // module sees only EngagementCountRepository.
    single<EngagementCountRepository> { EngagementCountRepositoryImpl(get()) }
}
