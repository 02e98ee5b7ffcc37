/*
 * Registers the authentication domain's input validators and use cases with Koin so callers can
 * obtain them by type. Every entry is a single, so one instance is built on first request and then
 * shared by all later requests. Each get() fills one constructor parameter from whatever binding
 * exists for that parameter's type, so some must come from other loaded modules. A missing binding
 * is only reported when the entry that needs it is first resolved, not when this module loads.
 */
package com.yy.myuko.shared.domain.auth.di

import com.yy.myuko.shared.domain.auth.usecase.AcknowledgeSessionInvalidationUseCase
import com.yy.myuko.shared.domain.auth.usecase.BindingEmailUseCase
import com.yy.myuko.shared.domain.auth.usecase.ExchangeLegacyTokenUseCase
import com.yy.myuko.shared.domain.auth.usecase.ForgetPasswordUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetEmailSuffixesUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetPasswordPolicyUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetRegisterTitleConfigUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetUserStatusUseCase
import com.yy.myuko.shared.domain.auth.usecase.LoginUserUseCase
import com.yy.myuko.shared.domain.auth.usecase.LogoutUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveSessionInvalidationsUseCase
import com.yy.myuko.shared.domain.auth.usecase.RegisterUserUseCase
import com.yy.myuko.shared.domain.auth.usecase.ResetPasswordUseCase
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.domain.auth.util.DefaultLoginInputValidator
import com.yy.myuko.shared.domain.auth.util.DefaultRegisterInputValidator
import com.yy.myuko.shared.domain.auth.util.LoginInputValidator
import com.yy.myuko.shared.domain.auth.util.RegisterInputValidator
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import org.koin.dsl.module

val AuthDomainModule = module {
    // Bound under the interface type, so a get() expecting RegisterInputValidator receives this
    // default implementation; registering only the concrete class would leave that request
    // unresolved.
    single<RegisterInputValidator> { DefaultRegisterInputValidator() }
    single {
        RegisterUserUseCase(
            get(),
            get(),
            get()
        )
    }
    single<LoginInputValidator> { DefaultLoginInputValidator() }
    single {
        // Each get() is matched by the type of its parameter, so the order of entries in this
        // module does not have to follow dependency order.
        LoginUserUseCase(
            get(),
            get()
        )
    }
    single {
        ExchangeLegacyTokenUseCase(
            get()
        )
    }
    single { SendVerifyCodeUseCase(get()) }
    single { GetEmailSuffixesUseCase(get()) }
    single {
        GetPasswordPolicyUseCase(
            get()
        )
    }
    // The welfare repository is optional; it may not be registered.
    single {
        // When no WelfareRepository is registered this passes null rather than failing, so the use
        // case must handle a missing repository.
        GetRegisterTitleConfigUseCase(
            getOrNull<WelfareRepository>()
        )
    }
    single {
        ResetPasswordUseCase(
            get(),
            get(),
            get()
        )
    }
    single {
        ForgetPasswordUseCase(
            get(),
            get()
        )
    }
    single { LogoutUseCase(get()) }
    // Each of these takes one dependency resolved by type, and the module providing it must be
    // loaded before any of these use cases is first requested.
    single { AcknowledgeSessionInvalidationUseCase(get()) }
    single { ObserveSessionInvalidationsUseCase(get()) }
    single { GetUserStatusUseCase(get()) }
    single { ObserveLoginStateUseCase(get()) }
    single {
        BindingEmailUseCase(
            get()
        )
    }
}

/** The name the application module lists use. */
@get:JvmName("authDomainModule")
val authDomainModule: org.koin.core.module.Module get() = AuthDomainModule
