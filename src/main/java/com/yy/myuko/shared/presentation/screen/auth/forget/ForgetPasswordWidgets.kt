/*
 * The field forms the forgot-password page calls: the state and its hint.
 */
package com.yy.myuko.shared.presentation.screen.auth.forget

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.widget.InputTextField as WidgetInputTextField
import com.yy.myuko.shared.presentation.widget.PasswordTextField as WidgetPasswordTextField

/**
 * Adapts the shared input field to this page's naming: textInputState becomes state and hint
 * becomes placeholder, and nothing else is set.
 */
@Composable
internal fun InputTextField(textInputState: TextFieldState, hint: String) =
    WidgetInputTextField(state = textInputState, placeholder = hint)

/**
 * The same adapter for the password field. Visibility toggle, error and focus options are left
 * unset.
 */
@Composable
internal fun PasswordTextField(textInputState: TextFieldState, hint: String) =
    WidgetPasswordTextField(state = textInputState, placeholder = hint)
