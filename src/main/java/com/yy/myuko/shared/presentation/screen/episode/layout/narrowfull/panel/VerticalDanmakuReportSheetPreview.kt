/*
 * Declares a public composable whose body is empty, so it draws nothing.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.runtime.Composable

@Composable
public fun ReportSheetPreview(): Unit {
}
