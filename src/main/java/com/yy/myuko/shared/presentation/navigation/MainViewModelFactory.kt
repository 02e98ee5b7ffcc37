package com.yy.myuko.shared.presentation.navigation

import androidx.lifecycle.viewmodel.CreationExtras

import com.yy.myuko.shared.presentation.screen.main.MainViewModel

/** A factory producing a [MainViewModel] seeded with the router's [initialPage]. */
internal class MainViewModelFactory(private val router: MainRouter) : (CreationExtras) -> MainViewModel {
    /**
     * Creation extras are ignored. The only input is initialPage from the router given at
     * construction.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") extras: CreationExtras): MainViewModel =
        MainViewModel(router.initialPage)
}
