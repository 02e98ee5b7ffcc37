/*
 * Pass-through decorators: each just calls the inner text field it receives.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
internal fun BoxScope.invokeStateFieldInnerTextField(innerTextField:  @Composable () -> Unit) {
    innerTextField()
}

@Composable
internal fun BoxScope.invokeValueFieldInnerTextField(innerTextField:  @Composable () -> Unit) {
    innerTextField()
}
