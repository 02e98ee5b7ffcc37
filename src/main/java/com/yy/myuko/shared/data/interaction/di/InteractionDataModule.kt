package com.yy.myuko.shared.data.interaction.di

import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.interaction.api.InteractionApi
import org.koin.core.module.Module
import org.koin.dsl.module

/** The `interaction.*` client shared by episode and comment likes. */
val InteractionDataModule: Module = module {
    single { InteractionApi(getOrNull<SemanticInvoker>(), getOrNull<AuthSessionManager>()) }
}

/** The name the application module lists use. */
@get:JvmName("interactionDataModule")
val interactionDataModule: Module get() = InteractionDataModule
