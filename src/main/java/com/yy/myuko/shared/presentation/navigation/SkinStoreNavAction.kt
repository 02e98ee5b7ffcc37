package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.skinstore.skinStoreEntryEnabled

/**
 * Open [SkinStoreRouter], but only while the skin store entry is enabled.
 */
internal class SkinStoreNavAction(private val navigator: MyukoNavigator) : () -> Unit {
    override fun invoke() {
        // When the entry is disabled, the call does nothing and callers get no signal.
        if (skinStoreEntryEnabled()) navigator.navigate(SkinStoreRouter.INSTANCE)
    }
}
