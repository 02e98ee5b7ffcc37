/*
 * Delegates a single call to the view model's refreshPurgedCachesIfVisible.
 */
package com.yy.myuko.shared.presentation.screen.main.home

internal class RefreshPurgedCachesTask(private val model: HomeViewModel) {
    suspend fun run() {
        model.refreshPurgedCachesIfVisible()
    }
}
