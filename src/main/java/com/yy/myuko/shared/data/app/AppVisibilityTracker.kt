package com.yy.myuko.shared.data.app

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Whether the app is in the foreground; fed from the process lifecycle (at least STARTED). */
class AppVisibilityTracker(initiallyVisible: Boolean = false) {
    private val _visible = MutableStateFlow(initiallyVisible)
    val visible: StateFlow<Boolean> = _visible.asStateFlow()

    fun update(visible: Boolean) {
        _visible.value = visible
    }
}
