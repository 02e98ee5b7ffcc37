package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

// Falls back to navigateUp when no ScanRouter entry is on the back stack.
suspend fun MyukoNavigator.popScanOrNavigateUpInScope() {
    // Inclusive also removes the ScanRouter entry itself; saveState false discards its state.
    if (!popBackStack(ScanRouter::class, inclusive = true, saveState = false)) {
        navigateUp()
    }
}
