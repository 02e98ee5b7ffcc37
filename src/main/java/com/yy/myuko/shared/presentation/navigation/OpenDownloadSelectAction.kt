/*
 * Opens the download selection screen for the given task id, building a new DownloadSelectRouter
 * on each call.
 */
package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.MyukoNavigator

class OpenDownloadSelectAction(
    private val navigator: MyukoNavigator
) : (Long) -> Unit {
    override fun invoke(taskId: Long) {
        navigator.navigate(router = DownloadSelectRouter(taskId = taskId))
    }
}
