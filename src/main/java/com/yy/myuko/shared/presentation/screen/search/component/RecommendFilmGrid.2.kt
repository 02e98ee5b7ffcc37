package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Emits nothing. As a ColumnScope extension it can only be called inside a Column.
 */
@Composable
private fun ColumnScope.renderContent() {
}
