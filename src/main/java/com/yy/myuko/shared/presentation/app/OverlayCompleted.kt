/*
 * Composition-local flag, false unless an ancestor provides another value.
 */
package com.yy.myuko.shared.presentation.app

import androidx.compose.runtime.compositionLocalOf

val LocalOverlayCompleted = compositionLocalOf { false }
