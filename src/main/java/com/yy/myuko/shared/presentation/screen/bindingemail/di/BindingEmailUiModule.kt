package com.yy.myuko.shared.presentation.screen.bindingemail.di

import com.yy.myuko.core.ui.foundation.overlay.OverlayProvider
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import org.koin.dsl.bind
import org.koin.dsl.module

/** The bind-email overlay: one instance, drawn by the overlay host and asked by the view models. */
val bindingEmailUiModule = module {
    single { BindEmailOverlay(get(), get()) } bind OverlayProvider::class
}
